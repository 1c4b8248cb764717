/*
 * Opens WeiboLinkActivity, passing weibo_type 1 and the activity's qqShareUrl under _id.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Widget.Activity.WeiboLinkActivity;

class WeiboLinkClickListener
  implements View.OnClickListener
{
  final ProfileInfoActivity activity;

  WeiboLinkClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // With no URL set, the click does nothing, so the link screen is never opened from here with a
    // null URL.
    if (this.activity.qqShareUrl != null)
    {
      Intent intent = new Intent();
      intent.setClass(this.activity, WeiboLinkActivity.class);
      intent.putExtra("weibo_type", 1);
      intent.putExtra("_id", this.activity.qqShareUrl);
      this.activity.startActivity(intent);
    }
  }
}
