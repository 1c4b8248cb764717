/*
 * Rebuilds a saved item event from a Bundle and hands it to the restorer's activity. The event and
 * its item are stored as separate Gson JSON strings, and the item's concrete class name is stored
 * alongside them.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Widget.ItemEvent;

class RestoreStateRunnable implements Runnable {
    final StateRestoreHandler restorer;
    private final Bundle state;

    RestoreStateRunnable(StateRestoreHandler restorer, Bundle state) {
        this.restorer = restorer;
        this.state = state;
    }

    public void run() {
        Gson serializer = new Gson();

        ItemEvent itemEvent = serializer.fromJson(state.getString("_state_gson"), ItemEvent.class);
        Class itemClass;
        try {
            // Gson needs a concrete class token to build the item, so the class is loaded by name.
            // If it cannot be found, the method returns without delivering any event.
            itemClass = Class.forName(state.getString("_item_class"));
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        itemEvent.item = serializer.fromJson(state.getString("_item_gson"), itemClass);
        // The event reaches the activity only after its item has been filled in.
        restorer.activity.handleItemEvent(itemEvent);
    }
}
