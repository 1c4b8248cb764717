/*
 * Opens SelectSeatActivity from the session screen with an explicit intent that carries no extras,
 * so the seat screen gets no data from the session.
 */
package com.melvetra.HunterCommon.Moive;

import android.content.Intent;
import android.view.View;

class SessionClickListener implements View.OnClickListener {
  final SelectSessionActivity activity;
  SessionClickListener(SelectSessionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(activity, SelectSeatActivity.class);
    activity.startActivity(intent);
  }

}
