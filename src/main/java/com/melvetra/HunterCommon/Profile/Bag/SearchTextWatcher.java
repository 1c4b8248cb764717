/*
 * Text watcher for the bag's search field; only afterTextChanged does anything.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the bag's keyword in step with the search field and runs the search once typing pauses:
 * each change restarts the one-second wait that BarHideTask counts down before calling isXList.
 */
class SearchTextWatcher implements TextWatcher {
    final BagMainActivity activity;

    SearchTextWatcher(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.keyword = s.toString();
        // Removing the queued runnable first keeps only one pending. delayMillis is reset to 1000
        // before the post, so every keystroke starts the wait over.
        activity.handler.removeCallbacks(activity.runnable);
        activity.delayMillis = 1000;
        activity.handler.post(activity.runnable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
