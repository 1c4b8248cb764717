/*
 * Click listener that opens the link stored as the clicked view's tag; a tag that is not a String
 * makes the cast throw.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.View;

import com.melvetra.HunterCommon.util.Utility;

class TagClickListener implements View.OnClickListener {
  final ScannerMainActivity activity;

  TagClickListener(ScannerMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Utility.openLink(this.activity, (String)view.getTag());
  }
}
