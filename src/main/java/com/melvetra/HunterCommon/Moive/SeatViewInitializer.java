/*
 * Runnable that builds the seat view by calling SelectSeatActivity.initSeatView when run.
 */
package com.melvetra.HunterCommon.Moive;

class SeatViewInitializer implements Runnable {
  final SelectSeatActivity activity;
  SeatViewInitializer(SelectSeatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.initSeatView();
  }

}
