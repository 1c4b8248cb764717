/*
 * Click handler in GuildMemberActicity that hides the soft keyboard and hides the cancel button.
 * It then empties the search field and issues putNewRequest(0, 3840).
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GuildMemberSendListener implements View.OnClickListener {

    final GuildMemberActicity activity;

    GuildMemberSendListener(GuildMemberActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags set to 0 the keyboard is hidden whether it was opened explicitly or
        // implicitly.
        imm.hideSoftInputFromWindow( activity.searchEditText.getWindowToken(), 0);
        activity.cancelButton.setVisibility(View.INVISIBLE);
        // The field is cleared before the request is queued, so the request starts after the
        // search text is already empty.
        activity.searchEditText.setText("");
        activity.putNewRequest( 0, 3840 );
    }
}
