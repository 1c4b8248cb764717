/*
 * Reads build settings (a debug flag, a product string and a channel string) from the init.xml
 * asset once and caches them in static fields. Each getter that takes a Context calls loadConfig
 * first, and only the first of those calls parses the file. isDebug does not load anything, so it
 * reports the default true until one of the other getters has run. Values are found by a plain
 * substring search for <tag>...</tag>, not by an XML parser. A device-id helper sits alongside.
 */
package General.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AppConfig {
	private static final String configFileName = "init.xml";
	private static final String productKey = "product";
	private static final String channelKey = "chanel";
	private static final String debugKey = "debug";

	/**
	 * Set after the first attempt even when reading or parsing failed, so a broken asset is never
	 * retried and the defaults remain.
	 */
	private static boolean loaded = false;
	/**
	 * Stays at this default when the asset has no debug tag or loading fails.
	 */
	private static boolean debugMode = true;
	private static String channel = "";
	private static String product = "";
	
	public static String getChannel(Context mContext) {
		loadConfig(mContext);
		return channel;
	}
	
	public static String getProduct(Context mContext) {
		loadConfig(mContext);
		return product;
	}
	
	public static boolean isDebugMode(Context mContext) {
		loadConfig(mContext);
		return debugMode;
	}
	
	/**
	 * Does not trigger loading. LogUtils.debugLog gates on this value.
	 */
	public static boolean isDebug() {
		return debugMode;
	}

	
	/**
	 * Copies the asset into memory one byte at a time, decodes it as UTF-8, then extracts each key
	 * from the text.
	 */
	private static void loadConfig(Context mContext) {
		if (loaded) {
			return;
		}
		
		try {
			InputStream stream;
			stream = mContext.getAssets().open(configFileName);
			
            BufferedInputStream in = new BufferedInputStream(stream);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int data;
            while ((data = in.read()) != -1) {
                out.write(data);
            }
            
            byte[] data_array = out.toByteArray();
            in.close();
            stream.close();
            
            String xmlContent = org.apache.http.util.EncodingUtils.getString(data_array, "UTF-8");
            String debugValue = extractXmlValue(xmlContent, debugKey);
            // A value such as "1" turns debug on and "0" turns it off. A non-numeric value throws
            // into the catch below, which leaves debugMode unchanged and skips the product and
            // channel assignments.
            if (debugValue != null && debugValue.length() > 0) {
            	if(Integer.parseInt(debugValue) > 0) {
        			debugMode = true;
            	} else {
            		debugMode = false;
            	}
            }
            // extractXmlValue returns null when a tag is absent, so product or channel can become
            // null here.
            product = extractXmlValue(xmlContent, productKey);
            channel = extractXmlValue(xmlContent, channelKey);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		loaded = true;
	}
	
	/**
	 * Uses the first start tag and the first end tag, so tag "debug" on "<debug>1</debug>" yields
	 * "1". Returns null when either tag is missing. Returns "" when the end tag comes before the
	 * start tag, because substring throws and the exception is swallowed.
	 */
	public static String extractXmlValue(String xml,String tag) {
		String value = "";
		String startTag = "<" + tag + ">";
		String endTag = "</" + tag + ">";
		
		if ((xml.indexOf(startTag) != -1) && (xml.indexOf(endTag) != -1)) {
			try {
				value = xml.substring(xml.indexOf(startTag) + startTag.length(), xml.indexOf(endTag));
			} catch (Exception e) {
			}
		} else {
			value = null;
		}
		
		return value;
	}
	
	/**
	 * Falls back to the fixed string "imeitest" when the telephony service reports no id.
	 */
	public static String getDeviceId2(Context aContet) {
		TelephonyManager tm = (TelephonyManager)aContet.getSystemService(Context.TELEPHONY_SERVICE);  
	    String deviceId = tm.getDeviceId();
	    if (deviceId == null) {
	    	deviceId = "imeitest";
	    }
	    
	    return deviceId;
	}
}
