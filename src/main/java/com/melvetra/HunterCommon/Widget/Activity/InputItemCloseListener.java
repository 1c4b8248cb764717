/*
 * Click handler that closes the given InputItemNum activity. It sets RESULT_CANCELED before
 * finishing, so the caller's onActivityResult sees a cancel.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.view.View;

class InputItemCloseListener implements View.OnClickListener {
    final InputItemNum inputItemNum;

    InputItemCloseListener(InputItemNum inputItemNum) {
        this.inputItemNum = inputItemNum;
    }

    @Override
    public void onClick(View v) {
        inputItemNum.setResult(Activity.RESULT_CANCELED);
        inputItemNum.finish();
    }
}
