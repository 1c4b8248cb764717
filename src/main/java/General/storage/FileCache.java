/*
 * Each name maps to a file in a text folder that the constructor creates under the cache
 * directory. read and write both use UTF-8 and both swallow IO errors, turning them into an empty
 * string or false.
 */
package General.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text kept in files under the app's cache folder, one file per name.
 */
public class FileCache {
	private final File dir;

	public FileCache(Context context) {
		dir = new File(context.getCacheDir(), "text");
		// Creating the folder up front lets write open files in it directly; an existing folder is
		// left as it is.
		dir.mkdirs();
	}

	/**
	 * The stored text, or "" when none is stored or it cannot be read.
	 */
	public String read(String name) {
		File file = new File(dir, name);
		if (!file.exists())
			return "";
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until the end of the stream, so a file of any length is
			// read whole.
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public boolean write(String name, String text) {
		OutputStream out = null;
		try {
			// Opening the stream this way replaces any earlier content of the file.
			out = new FileOutputStream(new File(dir, name));
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
