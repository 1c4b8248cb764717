/*
 * Acts only when the static selectedIds list has entries, then picks one of four outcomes by mode,
 * chatIdDefault and selection size.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;

/**
 * 选择群聊成员页面的确定按钮点击事件监听器
 */
class SelectMemberConfirmListener implements View.OnClickListener{final SelectMemberActivity activity;SelectMemberConfirmListener(SelectMemberActivity p1){activity=p1;}
				@Override
				public void onClick(View arg0) {
					if((SelectMemberActivity.selectedIds!=null)&&SelectMemberActivity.selectedIds.size()>0){
						// In mode 5 the ids and nicknames go back as result code 4, not RESULT_OK;
						// the intent's class is only set, not started.
						if(activity.mode == 5){
					    	 Intent intent = new Intent();
						     intent.setClass(activity, GuildCommentReplyActvity.class);
						     intent.putStringArrayListExtra("_add_receiver_id", SelectMemberActivity.selectedIds);
						     intent.putStringArrayListExtra("_add_sender_name", activity.selectedNicknames);
						     activity.setResult(4, intent);
						     activity.finish();
					    }
					    else{
					      // A non-empty chatIdDefault takes precedence over selection size and
					      // calls putNewRequest(0, 2033).
					      if((activity.chatIdDefault!=null)&&(!activity.chatIdDefault.equals("")))
					      {
					        activity.putNewRequest(0, 2033);
					      }
					      else if (SelectMemberActivity.selectedIds.size() == 1){
					        Intent intent = new Intent();
					        intent.setClass(activity, MessageDetailListActivity.class);
					        intent.putExtra("_receiver_id", SelectMemberActivity.selectedIds.get(0));
					        intent.putExtra("sender", activity.selectedNicknames.get(0));
					        activity.startActivity(intent);
					        activity.finish();
					      }
					      else{
					        // Two or more ids without chatIdDefault, three for example, call
					        // putNewRequest(0, 2032).
					        activity.putNewRequest(0, 2032);
					      }
					    }
					}
				}
			}
