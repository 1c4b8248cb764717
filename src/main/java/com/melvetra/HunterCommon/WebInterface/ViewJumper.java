/*
 * Finds the registry entry whose flag matches the view tag, ignoring case, and turns the link
 * parameters into an Intent for that entry's activity. actionGotoView starts the Intent and
 * reports success, while getActionGotoViewIntent only builds and returns it. The two bodies repeat
 * the same steps and must be kept in step, except that only the starting path adds the back extra.
 * Both remove the parameters they use from the caller's map, so the map is changed by the call.
 */
package com.melvetra.HunterCommon.WebInterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.JumpItemRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于处理视图间的跳转。
 * 对于跳转参数，则根据跳转配置表来进行参数的替换。也就是跳转到A视图时，get参数是B，传递的时候需要改为C
 */

public class ViewJumper
{
    private final static String TAG = "ViewJumper";
    
    /**
     * Overload for jumps that come from no link; it passes an empty url.
     */
    public static boolean actionGotoView(Context context, String viewTag,HashMap<String, String> parms) {
   	 return actionGotoView( context,  viewTag,  parms,"");
   }

    // 与actionGotoView的处理相同，但只构造并返回Intent，不启动；无法跳转时返回null
    public static Intent getActionGotoViewIntent(Context context, String viewTag,HashMap<String, String> parms , String url)
    {
        // Created before the loop; only the first matching entry is used, because every branch
        // after a match returns.
        Intent intent = new Intent();

        for(ViewJumpItem item : JumpItemRegistry.getInstance().getJumpItems())
        {
            // Case-insensitive match: a tag of "MyBag" selects the "mybag" entry.
            if(item.viewFlag.compareToIgnoreCase(viewTag) != 0) {
                continue;
            }

            intent.setClass(context, item.viewClass);

            // Web entries pick their target from the url's _openWith inner parameter. "browser"
            // opens it externally and "webviewBlank" passes it as the URL extra to the entry's
            // activity. Any other value gives no intent.
            if(item.viewFlag.compareToIgnoreCase("web") == 0) {
           	 // Concatenating with "" turns a missing _openWith into the string "null", which
           	 // matches neither option.
           	 String openWith = WebViewEnhancedClient.getInnerParams(url).get("_openWith")+"";
           	 if(openWith!=null&&openWith.equals("browser")){
       			// The url is cut just before the _appInner=talvevia marker when that marker is
       			// present. The resulting browser intent replaces the class-bound one.
       			Uri uri = Uri.parse(url.indexOf("_appInner=talvevia")!=-1?url.substring(0,url.indexOf("_appInner=talvevia")):url);
           		 intent= new Intent(Intent.ACTION_VIEW, uri);
           		 return intent;
           	 }else if(openWith!=null&&openWith.equals("webviewBlank")){
           		 intent.putExtra("URL", url);
           		 return intent;
           	 }

            	return null;
            
            }else{
            
            // Exchange list targets open in a new task and clear any activities above an existing
            // copy rather than stacking another one.
            if(item.viewFlag.compareToIgnoreCase("exchangeList") == 0 ||
            		item.viewFlag.compareToIgnoreCase("guild_ExchangeList") == 0 ||
            	item.viewFlag.compareToIgnoreCase("activity_ExchangeList") == 0){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if(item.viewFlag.compareToIgnoreCase("imageScanner") == 0) {
                intent.putExtra("_sub_id",1);
            }
            
            // Each switch key moves one parameter out of parms and onto the intent under its new
            // name. A key absent from parms puts a null extra in the generic branch.
            if(item.switchKeys != null) {
                for(Pair<String, String> key : item.switchKeys) {
                	
                	 // For exchangeItemDetail, itemType becomes a numeric code and id is wrapped
                	 // in a one-element JSON list at index 0, e.g. id "42" gives requestList
                	 // ["42"]. This entry's other keys are dropped.
                	 if(item.viewFlag.compareToIgnoreCase("exchangeItemDetail") == 0){
                       if(key.first.compareToIgnoreCase("itemType") == 0) {
                           intent.putExtra(key.second, getItemType(parms.remove(key.first)));
                       }
                       if(key.first.compareToIgnoreCase("id") == 0) {
                          List<String> list = new java.util.ArrayList<String>();
                           list.add(parms.remove(key.first));
                           intent.putExtra("requestList", new Gson().toJson(list));
                           intent.putExtra("currentIndex", 0);
                       }
                }else if(item.viewFlag.compareToIgnoreCase("itemDefinitionDetail") == 0
                		&& key.first.compareToIgnoreCase("itemType") == 0){
                        // itemDefinitionDetail uses the award code table for itemType instead.
                        intent.putExtra(key.second, getAwardItemType(parms.remove(key.first)));
                }else if(item.viewFlag.compareToIgnoreCase("mybag") == 0
                		&& key.first.compareToIgnoreCase("sub_id") == 0){
                		String type = parms.remove(key.first);
                		// A missing sub_id adds no extra at all, unlike the generic branch.
                		if(type != null){
                			intent.putExtra(key.second, getBagItemType(type));
                		}
                }else{
                             intent.putExtra(key.second, parms.remove(key.first));
                         }
                    }
                }
            

            // Fixed extras are added last, so one sharing a name with a switched key overwrites
            // it.
            for(Map.Entry<String, String> e : item.extraParams.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
          
            return intent;
            }
        }

        return null;
    }

    public static boolean actionGotoView(Context context, String viewTag,HashMap<String, String> parms , String url)
    {
        Intent intent = new Intent();
       
        for(ViewJumpItem item : JumpItemRegistry.getInstance().getJumpItems())
        {
            if(item.viewFlag.compareToIgnoreCase(viewTag) != 0) {
                continue;
            }

            intent.setClass(context, item.viewClass);
            Log.i("test", "class:"+item.viewClass);
            
            if(item.viewFlag.compareToIgnoreCase("web") == 0) {
           	 String openWith = WebViewEnhancedClient.getInnerParams(url).get("_openWith")+"";
           	 if(openWith!=null&&openWith.equals("browser")){
       			Uri uri = Uri.parse(url.indexOf("_appInner=talvevia")!=-1?url.substring(0,url.indexOf("_appInner=talvevia")):url);
           		 context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
           		 return true;
           	 }else if(openWith!=null&&openWith.equals("webviewBlank")){
           		 intent.putExtra("URL", url);
           	     context.startActivity(intent);
           		 return true;
           	 }
           	 
           	 
            	return false;
            
            }else{
            
            if(item.viewFlag.compareToIgnoreCase("exchangeList") == 0 ||
            		item.viewFlag.compareToIgnoreCase("guild_ExchangeList") == 0 ||
            	item.viewFlag.compareToIgnoreCase("activity_ExchangeList") == 0){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                	// Only the starting path marks exchange lists with back=true.
                	intent.putExtra("back", true);
            }
            if(item.viewFlag.compareToIgnoreCase("imageScanner") == 0) {
                intent.putExtra("_sub_id",1);
            }
            
            if(item.switchKeys != null) {
                for(Pair<String, String> key : item.switchKeys) {
                	
                	 if(item.viewFlag.compareToIgnoreCase("exchangeItemDetail") == 0){
                       if(key.first.compareToIgnoreCase("itemType") == 0) {
                           intent.putExtra(key.second, getItemType(parms.remove(key.first)));
                       }
                       if(key.first.compareToIgnoreCase("id") == 0) {
                          List<String> list = new java.util.ArrayList<String>();
                           list.add(parms.remove(key.first));
                           intent.putExtra("requestList", new Gson().toJson(list));
                           intent.putExtra("currentIndex", 0);
                       }
                }else if(item.viewFlag.compareToIgnoreCase("itemDefinitionDetail") == 0
                		&& key.first.compareToIgnoreCase("itemType") == 0){
                        intent.putExtra(key.second, getAwardItemType(parms.remove(key.first)));
                }else if(item.viewFlag.compareToIgnoreCase("mybag") == 0
                		&& key.first.compareToIgnoreCase("sub_id") == 0){
                		String type = parms.remove(key.first);
                		if(type != null){
                			intent.putExtra(key.second, getBagItemType(type));
                		}
                }else{
                             intent.putExtra(key.second, parms.remove(key.first));
                         }
                    }
                }
            

            for(Map.Entry<String, String> e : item.extraParams.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
          
            context.startActivity(intent);
            return true;
            }
        }

        // Reached only when no registry entry matches the tag.
        Log.e(TAG, "actionGotoView not find view:" + viewTag);
        return false;

    }

    /**
     * Maps item type names to exchangeItemDetail codes, e.g. "Treasure" gives 13, while null or an
     * unknown name gives -1. The match is case-sensitive.
     */
    private static int getItemType(String str) {
        if(str == null) {
            return -1;
        }
        if("Coupon".compareTo(str) == 0) {
            return 12;
        } else if("Treasure".compareTo(str) == 0) {
            return 13;
        } else if("TaskTool".compareTo(str) == 0) {
            return 19;
        }
        return -1;
    }

    /**
     * Codes for mybag's sub_id, e.g. "Coupon" gives 5. The caller filters out null first, because
     * compareTo throws on a null argument.
     */
    private static int getBagItemType(String type){
    	if(("Coupon").compareTo(type) == 0){
    		return 5;
    	} else if ("Treasure".compareTo(type) == 0){
    		return 3;
    	} else if ("TaskTool".compareTo(type) == 0){
    		return 4;
    	}
    	
    	return -1;
    }
    
    /**
     * Award codes for itemDefinitionDetail, e.g. "Coupon" gives 10 and an unknown name gives -1.
     */
    private static int getAwardItemType(String str) {
        if("Coupon".compareTo(str) == 0) {
            return 10;
        } else if("Treasure".compareTo(str) == 0) {
            return 9;
        } else if("TaskTool".compareTo(str) == 0) {
            return 8;
        }
        return -1;
    }
}
