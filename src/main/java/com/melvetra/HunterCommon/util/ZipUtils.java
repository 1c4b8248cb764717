/*
 * Writes each file as one entry after another into a single ZipOutputStream, copying it in 8 KB
 * chunks.
 */
package com.melvetra.HunterCommon.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip helper: packs files into one zip archive, each under its own name.
 */
public class ZipUtils {

	public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			for (File file : files) {
				// Entries are named only by file name, so two files with the same name from
				// different folders make putNextEntry throw a duplicate-entry ZipException.
				out.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int n;
					while ((n = in.read(buffer)) > 0)
						out.write(buffer, 0, n);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			// Closed even after a failure, which leaves whatever was written so far in zipFile.
			out.close();
		}
	}
}
