/*
 * Close handler of the friends footprint screen: a click finishes FriendsFootPrintActivity without
 * setting a result.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class FriendsFootPrintCloseListener
  implements View.OnClickListener
{
  final FriendsFootPrintActivity activity;

  FriendsFootPrintCloseListener(FriendsFootPrintActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
