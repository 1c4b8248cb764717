package com.melvetra.HunterCommon.Widget;

/**
 * The same drag events as ScrollDragListener, under the name the bag screen uses.
 */
public interface DragListener extends ScrollDragListener {
}
