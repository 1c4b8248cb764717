/*
 * Carries one report in public mutable fields. A new event reports a change, unless state is
 * reassigned, and item and extra start as null. The state constants are plain ints, so any other
 * number can also be assigned to state.
 */
package com.melvetra.HunterCommon.Widget;

/**
 * What an item screen did to its item, reported back to the list it was opened from. state 0
 * means the item changed, 1 that it was removed, 2 that one was added and 3 that the flow is done
 * and nothing needs reporting.
 */
public class ItemEvent {
	public static final int STATE_CHANGED = 0;
	public static final int STATE_REMOVED = 1;
	public static final int STATE_ADDED = 2;
	public static final int STATE_DONE = 3;

	public int state = STATE_CHANGED;
	/**
	 * The item as the item screen left it.
	 */
	public Object item;
	/**
	 * Anything more the screen reports; not sent with the state broadcast.
	 */
	public Object extra;
	/**
	 * The list position of the item, set by the list when it passes the event on.
	 */
	public int position = -1;
}
