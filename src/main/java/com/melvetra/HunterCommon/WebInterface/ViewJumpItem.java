/*
 * Describes one entry of the jump table. It holds the flag a link names, the activity class to
 * open, and optional key pairs that rename incoming parameters (first is the incoming name, second
 * the extra name). It also holds fixed extras added on every jump. ViewJumper reads these fields
 * directly.
 */
package com.melvetra.HunterCommon.WebInterface;

import android.util.Pair;

import java.util.HashMap;

public class ViewJumpItem
{
    HashMap<String, String> extraParams = new HashMap<String, String>();
    String viewFlag;
    Pair<String, String>[] switchKeys;
    Class<?> viewClass;

    public ViewJumpItem(String flag, Class<?> view)
    {
        this.viewFlag= flag;
        this.switchKeys = null;
        this.viewClass = view;
    }

    public ViewJumpItem(String flag, Class<?> view, Pair<String, String>... keys)
    {
        this.viewFlag = flag;
        this.switchKeys = keys;
        this.viewClass = view;
    }

    /**
     * Returns this so several extras can be chained onto one entry.
     */
    public ViewJumpItem addExtra(String key, String value)
    {
        extraParams.put(key, value);
        return this;
    }
    
    public HashMap<String, String> getExtra(){
   	 return extraParams;
   }
    public String getFlag(){
   	 return viewFlag;
   }
   
   public Pair<String, String>[] getSwitchKeys(){
   	return switchKeys;
   }
}
