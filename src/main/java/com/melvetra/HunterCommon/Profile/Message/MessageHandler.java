/*
 * Passes the obj of messages whose what is 3 to the activity's updateList and ignores every other
 * message code.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler{
	final MessageListActivity activity;
		MessageHandler(MessageListActivity a){
			this.activity=a;
		}
			@Override
		    public void handleMessage(Message msg)
		    {
		      switch (msg.what)
		      {
		      case 3:
		    	  activity.updateList(msg.obj);
		        break;
		      }
		      
		    }
    
	}
