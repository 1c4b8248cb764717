/*
 * Callbacks for a selection changing, being cleared, or being confirmed.
 */
package com.melvetra.HunterCommon.Profile.Message;

public interface MessageSelectionListener {

    public void onSelectionChanged(boolean hasSelection);

    public void onSelectionCleared();

    public void onSelectionConfirmed();

}
