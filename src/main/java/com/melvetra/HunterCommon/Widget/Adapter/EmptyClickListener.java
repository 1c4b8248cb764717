package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

/**
 * Does nothing; set on the player's own avatar.
 */
class EmptyClickListener
  implements View.OnClickListener
{
  EmptyClickListener(){
	  
  }
  
  /**
   * Replaces any listener a recycled row carried, so a tap does nothing.
   */
  public void onClick(View paramView)
  {
	  
  }
}
