/*
 * Downloads a configuration body from a URL on a background thread and logs it as UTF-8 text. The
 * constructor starts a UrlFetchThread, which resolves the URL and calls fetch on that thread.
 * fetch retries until it reads a non-empty body or has counted three failed attempts.
 */
package General.net;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import General.util.LogUtils;

public class ConfigFetcher {

	private Context context;

	public ConfigFetcher( Context aContext, String aUrl, int urlNameResId ) {
		context = aContext;
		Thread t = new UrlFetchThread( this, aUrl, context, urlNameResId );
		t.start();
	}

	public void fetch( String url ) {
		int tryTimes = 0;
		boolean lv = false;
		while ( !lv ) {
 			InputStream is = null;
			BufferedInputStream in = null;
			try {
 				HttpURLConnection conn =HttpUtils.openConnection( context, url );
 				is =  conn.getInputStream();
				in = new BufferedInputStream( is );
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] data;
				int b = -1;
				while ( ( b = in.read() ) != -1 )
					baos.write( b );
 				LogUtils.debugLog( ConfigFetcher.class, "httpmode end" );
				data = baos.toByteArray();
 				in.close();
				is.close();
  				String cah = org.apache.http.util.EncodingUtils.getString( data, "UTF-8" );
 				if ( cah != null && cah.length() > 0 )
					lv = true;
				LogUtils.debugLog( ConfigFetcher.class, "cah:" + cah );
				if(!lv){
					tryTimes++;
				}
				 // The 5 s pause also runs after a successful read, so fetch returns only after
				 // the delay. A thrown exception skips the pause, so a failed connection is
				 // retried at once.
				 Thread.sleep( RETRY_DELAY_MS );
			} catch ( Exception e ) {
				LogUtils.debugLog( ConfigFetcher.class, "http:+" + e.getMessage() );
 				 tryTimes++;
					e.printStackTrace();
 			} finally {
 				// This check sits in finally so that empty bodies and exceptions both count. Three
 				// failures (tryTimes 0 to 3) end the loop after three attempts.
 				if ( tryTimes >= MAX_RETRIES ) {   
					break;
				}
			}
		}
	}

	public final static int MAX_RETRIES = 3;
	public final static long RETRY_DELAY_MS = 5000;  
}
