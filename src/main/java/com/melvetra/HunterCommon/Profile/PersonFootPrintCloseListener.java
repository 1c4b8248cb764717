/*
 * Close handler of the personal footprint screen: a click finishes PersonFootPrintActivity without
 * setting a result.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class PersonFootPrintCloseListener
  implements View.OnClickListener
{
  final PersonFootPrintActivity activity;

  PersonFootPrintCloseListener(PersonFootPrintActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
