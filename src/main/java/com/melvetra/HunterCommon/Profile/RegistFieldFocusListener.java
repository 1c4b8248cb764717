/*
 * When focus leaves, passes the field itself to checkPassword. Attach it only to EditText views,
 * because the view is cast.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;
import android.widget.EditText;

class RegistFieldFocusListener implements View.OnFocusChangeListener {
    final RegistActivity activity;

    RegistFieldFocusListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.checkPassword((EditText) v);
        }
    }
}
