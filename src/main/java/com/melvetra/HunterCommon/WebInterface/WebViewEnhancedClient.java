/*
 * Intercepts links loaded in a WebView and turns those carrying app parameters into in-app
 * navigation. Links with the inner marker are split into key=value parameters. An _appView
 * parameter names the ViewJumper target, and the remaining parameters become its arguments.
 * Outer-marker links are parsed but not acted on. handleOuterCall separately reads an android_jump
 * parameter to launch another installed app or open its download url.
 */
package com.melvetra.HunterCommon.WebInterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.HunterCommon.util.Utility;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewEnhancedClient extends WebViewClient {

	private final static String TAG = "WebViewEnhancedClient"; 
	/**
	 * Both patterns match greedily from the start of the url up to the last occurrence of their
	 * marker.
	 */
	private final static String PATTERN_INNER_CALL = "(?:^(http(s)?://)?[^\\s]+)_appInner=whonow";
	private final static String PATTERN_OUTER_CALL = "(?:^(http(s)?://)?[^\\s]+)_appOuter=";
	
	public final static String INNER_ACTION_APP_VIEW            = "_appView";
	
	Context mContext;
	
	static Pattern innerCallPattern = Pattern.compile(PATTERN_INNER_CALL);
	static Pattern outerCallPattern = Pattern.compile(PATTERN_OUTER_CALL);
	
	public WebViewEnhancedClient(Context context) {
		super();
		mContext = context;
	}
	
	public static HashMap<String,String>getInnerParams(String url){
    	Matcher m = innerCallPattern.matcher(url);
    	if(m.find() && m.groupCount()>0){
    		// 找到以_appInner=whonow结尾的url部分，进行参数截取。_appInner=whonow将被忽略
    		String s = url.substring(m.group(0).length());
    		
    		if(s!=null){
    			HashMap<String, String> params = new HashMap<String, String>();			
        		String[] paramList = s.split("&");
        		for(String param : paramList){
        			// Only the text between the first and second = is kept as the value, so a
        			// value containing = is cut there; a pair with no value is skipped, as is the
        			// empty piece before a leading &.
        			String[] endPos = param.split("=");
        			if(endPos.length > 1){				
        				params.put(trimParam(endPos[0]), trimParam(endPos[1]));
        			}
        		}
        		if(params.size() > 0){
        			return params;
        		}
    		} 		
    	} 	
    	// Returns null, not an empty map, when the marker is absent or no pair has a value, so
    	// callers must check.
    	return null;
	}
	
	public static HashMap<String,String>getOuterParams(String url){
		Matcher m = outerCallPattern.matcher(url);
    	if(m.find() && m.groupCount()>0){
    		// 找到以_appOuter=结尾的url部分，从_appOuter=处开始进行参数截取
    		String groupStr = m.group(0) ;
    		// This is the index where _appOuter= starts, so the substring keeps the marker and the
    		// first pair parsed is _appOuter with its own value.
    		int length = groupStr.length() - "_appOuter=".length(); 
    		if(length >=0){
    			String s = url.substring(length);
        		
        		if(s!=null){
        			HashMap<String, String> params = new HashMap<String, String>();			
            		String[] paramList = s.split("&");
            		for(String param : paramList){
            			String[] endPos = param.split("=");
            			if(endPos.length > 1){				
            				params.put(trimParam(endPos[0]), trimParam(endPos[1]));
            			}
            		}
            		if(params.size() > 0){
            			return params;
            		}
        		} 
    		}   		
    	} 	
    	return null;
	}
	
	public static boolean handleJumpLink(Context context, String link){
		// Inner links take priority; a url without inner parameters is left for the WebView to
		// load.
		HashMap<String, String> paramsIn = getInnerParams(link);
    	if(paramsIn!=null&&paramsIn.size()>0){
            // 返回应用的跳转
    		return handleInnerCall(context, paramsIn, link);
    	}  
    	
    	// 外部调用的参数只做解析，不进行跳转
    	getOuterParams(link);
    	return false;
	}
	
	// 该函数在原生的WebViewClient被触发，拦截链接，并处理。
	// 如果发生内部跳转，返回true，否则返回false，继续加载
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return handleJumpLink(mContext, url);
	}
	
	private static String trimParam(String param){
		// Removes at most one leading and one trailing quote of either kind, independently, so
		// "'x'" becomes x and a lone quote becomes empty.
		if(param.startsWith("'") || param.startsWith("\"")){
			param = param.substring(1);
		}
		if(param.endsWith("'") || param.endsWith("\"")){
			param = param.substring(0, param.length() - 1);
		}
		
		return param;
	}
	
	public static boolean handleInnerCall(Context context, HashMap<String, String> params, String url){
		if(params.containsKey(INNER_ACTION_APP_VIEW)){
			// The tag is removed from params so ViewJumper receives only the remaining arguments.
			String viewTag = params.remove(INNER_ACTION_APP_VIEW);
			if(viewTag != null)
				return ViewJumper.actionGotoView(context , viewTag, params , url);
		}
		
		return false;
	}
	
	/**
	 * Intent-returning counterpart of handleInnerCall; like it, this removes _appView from params.
	 */
	public static Intent getHandleInnerIntent(Context context, HashMap<String, String> params, String url){
		if(params.containsKey(INNER_ACTION_APP_VIEW)){
			String viewTag = params.remove(INNER_ACTION_APP_VIEW);
			if(viewTag != null)
				return ViewJumper.getActionGotoViewIntent(context , viewTag, params , url);
		}
		
		return null;
	}
	
	public static boolean handleOuterCall(Context context, HashMap<String, String> params){
		// android_jump holds semicolon-separated name:value pairs, e.g.
		// "appAction:A;appPackageName:P;k:v" leaves the extras {k=v} once the app fields are
		// removed.
		String param = params.get("android_jump");
		if(param != null){
			String[] list = param.split(";");
			Bundle bundle = new Bundle();
			for(String sub : list){
				int offset = sub.indexOf(':');
				// An offset above 0 skips entries with no colon or an empty name. Only the first
				// colon splits, so a value may contain further colons.
				if(offset > 0){
					// 值从冒号之后开始
					bundle.putString(sub.substring(0, offset), sub.substring(offset + 1,sub.length()));
				}
			}
			// Action and package are both required; missing either returns false without starting
			// anything.
			String action = bundle.getString("appAction");
			if(action==null){
				return false;
			}
			bundle.remove("appAction");
		
               
			String packageName = bundle.getString("appPackageName");
			if(packageName==null){
				return false;
			}
			bundle.remove("appPackageName");
			
			String url = bundle.getString("appDownloadUrl");
			bundle.remove("appDownloadUrl");
			
			// If the package is not installed, its download url is opened instead, and without one
			// the call returns false. Otherwise the action is sent to that package with the
			// leftover pairs as string extras.
			if(!Utility.isPackageInstalled(context , packageName)){
                if(url==null){
                    return false;
                }
                Uri uri = Uri.parse(url);
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}else{
				Intent intent = new Intent(action);
				intent.setPackage(packageName);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		
			return true;
        }
		
		return false;
	}
}
