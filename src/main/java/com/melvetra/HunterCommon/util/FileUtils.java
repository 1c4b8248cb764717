/*
 * Helpers for bytes and streams across app-private files, raw resources, assets and the download
 * cache directory, plus MD5 hex digests. Most methods catch their errors, log them and return
 * null, false or an empty string instead of throwing, so callers must check results. The
 * cache-copy methods share copyStream, which closes both streams it is given. md5File and
 * md5FileHex reach the same 32-character lowercase hex string, through md5Stream and md5Bytes
 * respectively.
 */
package com.melvetra.HunterCommon.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.melvetra.HunterCommon.download.FileCacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

	public static final String TAG = "FileUtils";

    /**
     * Reads the whole file one byte at a time. Returns null when the file cannot be opened or a
     * read fails, otherwise the bytes (zero-length for an empty file).
     */
    public static byte[] readFileBytes(String fileName)
    {
    	byte[] data = null;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
    	Log.v(TAG, fileName);
    	FileInputStream fis;
        try {  
            File file = new File(fileName);
            fis = new FileInputStream(file);  
        } catch (Exception e) {
            Log.v(TAG, "file error:" + e.getMessage());
            return data;
        }  
        
        try {
            //read this file.  
            int c;  

            while((c=fis.read())!= -1){  
    			baos.write(c);
            }              

            data = baos.toByteArray();
            Log.v(TAG, new StringBuilder().append(data.length).append("bytes ").toString());    				                
        } catch (Exception e) {
            try {
                Log.v(TAG, e.getMessage());
            } catch (Exception e1) {
                Log.v(TAG, "file error:" + e1.getMessage());
            }
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                Log.v(TAG, "file error:" + e.getMessage());
            }
        }
		
		return data;
    }
    
    /**
     * Writes into the app's private files directory through openFileOutput. mode is passed
     * straight through, so Context.MODE_APPEND adds to an existing file. Errors are logged, not
     * thrown.
     */
    public static void writeFileBytes(String fileName, int mode, byte[] data, Context context)
    {
         try {  
            FileOutputStream fos = context.openFileOutput(fileName, mode);  
            try {
				fos.write(data);
	            fos.flush();  
			} catch (IOException e) {
	            Log.v(TAG, e.getMessage(), e);              
			}finally{
				 Log.v(TAG, new StringBuilder().append(data.length).append("bytes").toString());
				 try {
					 fos.close();
				 } catch (IOException e) {
					 Log.v(TAG, e.getMessage(), e);
				 }
			}  
        } catch (FileNotFoundException e) {  
            Log.v(TAG, e.getMessage(), e);          
        }
    }    
    
    /**
     * Same byte-at-a-time read as readFileBytes, for a raw resource. A bad id or read error is
     * logged and gives null.
     */
    public static byte[] readRawResource(int resourceId, Context context)
    {
    	byte[] data = null;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
        try {  
            InputStream is = context.getResources().openRawResource(resourceId);
            try {
              
            //read this file.  
            int c;  

            while((c=is.read())!= -1){  
    			baos.write(c);
            }              

            data = baos.toByteArray();                
            } finally {
                is.close();
            }
        } catch (Exception e) {
			Log.v(TAG, e.getMessage(), e);            
        }  
		
		return data;
    }
    
	/**
	 * Returns null instead of throwing when the private file does not exist. The caller owns and
	 * closes the stream.
	 */
	public static FileInputStream openInternalFile(Context context, String fileName)
	{
		FileInputStream is = null;
		try {		
			is = context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Creates dir, then copies each entry listed under the asset path into it with a 4 KB buffer.
	 * Returns false only when dir cannot be created. An existing non-directory at dir, or any copy
	 * error, throws IOException.
	 */
	public static boolean copyAssetDir(AssetManager assetMgr, String asset, String dir)  throws IOException{

		byte[] buffer = null;

		File file = new File(dir);
	   if(!file.exists()){
		   file.mkdirs();

		   if(!file.exists())
		   {
			   return false;
		   }
	   }
	   else
	   {
		   if(!file.isDirectory())
		   {
			   if (file.exists())
			   {
				   throw new IOException("Irrlicht exists and is not a directory on SD Card");
			   }

			   file.mkdirs();
		   }
	   }

	   String strList[] = assetMgr.list(asset);
	   for (String str : strList)
	   {
		   InputStream is  = assetMgr.open(asset + "/" + str);
		   OutputStream os = new FileOutputStream(dir + "/" + str);
		   buffer   = new byte[4096];
		   int readCount = 0;
			   while((readCount = is.read(buffer)) > 0){
			       os.write(buffer,0,readCount);
			   }
		   os.flush();
		   os.close();
		   is.close();
	   }
	return true;
	}
	
	/**
	 * Only the exact MEDIA_MOUNTED state counts, so read-only media (MEDIA_MOUNTED_READ_ONLY)
	 * gives false.
	 */
	public static boolean isExternalStorageMounted()
	{
		String sdStatus = Environment.getExternalStorageState();
		if(sdStatus.compareTo(Environment.MEDIA_MOUNTED) == 0)
			return true;
		else
			return false;
	}	

	/**
	 * Hashes the string's bytes in the platform default charset. Returns null if MD5 is
	 * unavailable.
	 */
	public static String md5String(String string) {
	    byte[] hash;

	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
	    } catch (NoSuchAlgorithmException e1) {
	        Log.e("MD5", e1.getMessage());
	        return null;
	    }

	    String hex = new BigInteger(1, hash).toString(16);
	    // BigInteger drops leading zeros: a digest starting with byte 0x0f prints only 31 digits
	    // and is padded back to 32 here.
	    while (hex.length() < 32) {
	    	hex = "0" + hex;
	    }
	    
	    return hex;
	}


	private static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();  
	/**
	 * Digests in 4 KB chunks and leaves the stream open. Each byte becomes two lowercase hex
	 * digits, high nibble first: 0x3a gives "3a", and -1 gives "ff" because the masks drop the
	 * sign bits. Read errors are caught here too, so they return null rather than throw.
	 */
	public static String md5Stream(InputStream is) throws IOException {   
	    try {   
	        byte[] buffer = new byte[4096];   
	        int readLen;  
	   
	        MessageDigest messagedigest = MessageDigest.getInstance("MD5");   
	        while ((readLen = is.read(buffer)) != -1) {   
	            messagedigest.update(buffer, 0, readLen);   
	        }   
	   
	        byte[] digest = messagedigest.digest();   
	        StringBuilder sb = new StringBuilder(32);   
	   
	        for (byte b : digest) {   
	            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);   
	        }   
	   
	        return sb.toString();   
	    } catch (Exception e) {   
	        e.printStackTrace();   
	    }   
	   
	    return null;   
	}  

	/**
	 * The file stream is closed in finally even when hashing fails. A missing file throws
	 * FileNotFoundException.
	 */
	public static String md5File(String path ) throws IOException{   
	    FileInputStream fis = new FileInputStream(path);
	    try {
	        return md5Stream(fis);
	    } finally {
	        try {
	            fis.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}  
	
	
    /** 
     * 获取一个文件的md5值(可处理大文件) 
     * @return md5 value 
     */  
    private static byte[] md5Bytes(String path) throws Exception{  
            String str = path;  
            // Reads in 1 KB chunks until end of stream and returns the raw 16-byte digest.
            InputStream fis = new FileInputStream(str);    
            byte[] buffer = new byte[1024];    
            MessageDigest md5 = MessageDigest.getInstance("MD5");   
            int numRead;   
            do {    
                numRead = fis.read(buffer);    
                if (numRead > 0) {    
                    md5.update(buffer, 0, numRead);    
                }    
            } while (numRead != -1);   
            fis.close();    
            return md5.digest();    
    }    
    
	/**取文件的16进制MD5值**/
	public static String md5FileHex(String path) throws Exception{    
	    int i;  
	    byte[] b = md5Bytes(path);   
	    String result = "";
	    // Adding 256 to a byte in 0..255 gives three hex digits starting with 1, and dropping that
	    // digit leaves a zero-padded pair: 0x0a becomes 266, then "10a", then "0a".
	    for(int offset=0; offset<b.length; offset++){    
	        i = b[offset];    
	        if(i<0) i+= 256;    
	        result += Integer.toString(i + 256, 16).substring(1);
	    }
	    return result;    
	}  
	
    /**
     * Decodes all bytes with the platform default charset and leaves the stream open. A read
     * failure gives an empty string, not null.
     */
    public static String readStreamAsString(InputStream in){  
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();  
            int c = in.read();  
            while(c != -1){  
                out.write(c);  
                c = in.read();  
            }  
            return out.toString();  
        } catch (IOException e) {  
            Log.e("ReadStream","读取文件流失败");  
        }  
        return "";  
    }  
    
	//从asset中读取输入流
	public static InputStream openAssetStream(Context context, String fileName){
		// Null when the asset cannot be opened; the caller closes the stream.
		InputStream stream = null;
	    try {
	    	stream = context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}   
	    return stream; 
	}
	
	/**
	 * Copies an asset to <cache>/asset/<fileName> and returns that path, or null when the asset
	 * cannot be opened or an IOException occurs.
	 */
	public static String copyAssetToCache(Context context, String fileName){
		
		File localFile = new File(FileCacheManager.getInstance(context).getCacheDirectory() + "/asset/" + fileName);

		File fileDir = new File(localFile.getAbsolutePath());
		if(!fileDir.exists()){
			if(!fileDir.mkdirs())
				return null;
		}		
		
	    InputStream stream = openAssetStream(context, fileName);
	    if(stream == null){
	    	return null;
	    }
	    try {
			// Size is the freshness check. If the asset's available byte count equals the cached
			// file's length (2048 and 2048, say), the copy is skipped and the stream just closed.
			// Otherwise the old file is deleted and rewritten.
			if(stream.available() != localFile.length()){
				if(localFile.exists()){
					localFile.delete();
		    	}  	
				copyStream(stream, new FileOutputStream(localFile));
			}
			else{
				stream.close();
			}
	    } catch (IOException e){
			e.printStackTrace();
			return null;
	    }
	    
	    return localFile.getAbsolutePath();
	}
	
	/**
	 * Same size-based reuse as copyAssetToCache for any stream, saved directly under the cache
	 * directory. A null stream gives null.
	 */
	public static String saveStreamToCache(Context context, InputStream stream, String fileName){
		File localFile = new File(FileCacheManager.getInstance(context).getCacheDirectory() + "/" + fileName);
		if(stream == null){
			return null;
		}
	    try {
			if(stream.available() != localFile.length()){
				if(localFile.exists()){
					localFile.delete();
		    	}  				
				copyStream(stream, new FileOutputStream(localFile));
			}
			else{
				stream.close();
			}
	    } catch (IOException e){
			e.printStackTrace();
			return null;
	    }
	    
	    return localFile.getAbsolutePath();		
	}
	
	/**
	 * Copies in 1 KB chunks and closes both streams after a successful copy. Errors are printed
	 * and give false.
	 */
	public static boolean copyStream(InputStream in, FileOutputStream os){
		try{
			byte[] buffer = new byte[1024];
			int r = 0;
			int total = 0;
	        while((r = in.read(buffer)) != -1){  
	        	total += r;
	            os.write(buffer, 0, r);  
	        }        				

			try{
				in.close();
			}
			catch(Exception e1){
				e1.printStackTrace();
			}

			try{
				os.close();
			}
			catch(Exception e1){
				e1.printStackTrace();
			}
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
}
