/*
 * Static helpers for external-storage paths, stream copying and recursive deletion. ensureFile
 * anchors relative paths under the storage root and creates missing directories and the empty
 * file, and copyStream calls it before writing. The three delete methods call one another to
 * remove a tree depth first, skipping the contents of symlinked directories.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	public static boolean isExternalStorageMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static String getExternalStorageRoot(){
		// Returns the root with a trailing slash so relative paths can be appended directly, or
		// null when storage is not mounted.
		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().toString()  + "/" : null;
	}
	public static String ensureFile(String targetPath) throws IOException{
		// Example: "/sdcard/a/b.jpg" with root "/sdcard/" gives directory "/sdcard/a/" plus name
		// "b.jpg", so the rebuilt path equals the input.
		String p = ensureDirectory(getDirectory(targetPath)) + getFileName(targetPath);
		File file = new File(p);
		if(!file.exists()) file.createNewFile();
		return p;
	}
	public static String ensureDirectory(String directoryPath){
		File directory = new File(directoryPath);
		if(!directory.exists()) directory.mkdirs();
		return directoryPath;
	}
	private static String getFileName(String p){
		String fileName = "";
		int pos = p.lastIndexOf("/");
		if(pos != -1) fileName = p.substring(pos + 1);
		// Names without a dot count as directories, so "a/b" yields an empty name and ensureFile
		// creates the whole path as a directory.
		if(!fileName.contains(".")) fileName = "";
		return fileName;
	}
	private static String getDirectory(String p){
		return p.startsWith(getExternalStorageRoot()) 
			? p.replace(getFileName(p), "") 
			: getExternalStorageRoot() + p.replace(getFileName(p), "");
	}
	public static void copyStream(InputStream is, String outPath) {  
  
        BufferedInputStream bis = null;  
        BufferedOutputStream bos = null;  
        
        // IOExceptions, including any from ensureFile, are printed rather than thrown, so the
        // method returns normally on failure.
        try {  
        	FileUtils.ensureFile(outPath);
        	bis = new BufferedInputStream(is);  
            bos = new BufferedOutputStream(new FileOutputStream(new File(outPath)));  
            
            // Reads up to 2048 bytes at a time and writes only the count actually read, stopping
            // when read returns -1.
            byte[] buffer = new byte[2048];  
            while(true){  
              int count = bis.read(buffer);  
              if( count == -1 )  
                break;  
              else  
                bos.write(buffer, 0, count);  
            }  
              
            bos.flush();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
              if (bos != null) bos.close();  
              if (bis != null) bis.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
  
    }
	public static void deleteRecursively(File directory) throws IOException {
	    if (directory.exists()) {
	      // A symlinked directory is removed as a link without first emptying its target.
	      if (!isSymlink(directory)) {
	        deleteContents(directory);
	      }
	    } else {
	      return;
	    }

	    if (!directory.delete()) {
	      final String message = "Unable to delete directory " + directory + ".";
	      throw new IOException(message);
	    }
	}
	
	// A file is a symlink when its canonical path differs from its path with a canonical parent
	public static boolean isSymlink(File file) throws IOException {
	    if (file == null)
	      throw new NullPointerException("File must not be null");
	    File canon;
	    if (file.getParent() == null) {
	      canon = file;
	    } else {
	      File canonDir = file.getParentFile().getCanonicalFile();
	      canon = new File(canonDir, file.getName());
	    }
	    // Example: if /a/link points to /b, canon is /a/link, its canonical form is /b, and the
	    // mismatch marks it a symlink.
	    return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
	}
	public static void deleteContents(File dir) throws IOException {
	    if (!dir.exists()) {
	      throw new IllegalArgumentException(dir + " does not exist");
	    }
	    if (!dir.isDirectory()) {
	      throw new IllegalArgumentException(dir + " is not a directory");
	    }
	    File[] files = dir.listFiles();
	    if (files == null) {
	      throw new IOException("Failed to list contents of " + dir);
	    }
	    IOException exception = null;
	    // Every entry is attempted even after a failure; only the last IOException is rethrown.
	    for (File file : files) {
	      try {
	        deleteFile(file);
	      } catch (IOException io) {
	        exception = io;
	      }
	    }
	    if (exception != null) {
	      throw exception;
	    }
	}
	
	public static void deleteFile(File file) throws IOException {
	    if (file.isDirectory()) {
	      deleteRecursively(file);
	    } else {
	      final boolean fileExisted = file.exists();
	      if (!file.delete()) {
	          // Separates a file that was already gone from one that exists but could not be
	          // removed.
	          if (!fileExisted) {
	            throw new FileNotFoundException("File does not exist: " + file);
	          }
	          final String message = "Unable to delete file: " + file;
	          throw new IOException(message);
	      }
	    }
	}
}
