/*
 * Splits file paths into file name, base name and extension position, treating both '/' and '\' as
 * separators; each method gives null or -1 for null input.
 */
package com.melvetra.HunterCommon.SelectPhoto;

public class FilePathUtils {

	public static String removeExtension(String fileName) {
		if (fileName == null) {
			return null;
		} else {
			int index = indexOfExtension(fileName);
			return index == -1 ? fileName : fileName.substring(0, index);
		}
	}

	public static int indexOfExtension(String fileName) {
		if (fileName == null) {
			return -1;
		} else {
			int extensionPos = fileName.lastIndexOf(46);
			int lastSeparator = lastSeparatorIndex(fileName);
			// A dot before the last separator belongs to a directory, so "a.b/c" gives -1 while
			// "a/b.c" gives 3.
			return lastSeparator > extensionPos ? -1 : extensionPos;
		}
	}

	public static int lastSeparatorIndex(String fileName) {
		return fileName == null ? -1 : Math.max(fileName.lastIndexOf(47),
				fileName.lastIndexOf(92));
	}

	public static String getFileName(String fileName) {
		return fileName == null ? null : fileName
				.substring(lastSeparatorIndex(fileName) + 1);
	}

	public static String getBaseName(String filename) {
		return removeExtension(getFileName(filename));
	}
}
