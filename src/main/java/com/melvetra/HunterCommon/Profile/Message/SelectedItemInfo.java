/*
 * Mutable holder pairing an ItemDto with a count and a selected flag.
 */
package com.melvetra.HunterCommon.Profile.Message;

import th.ellazo.service2.dto.ItemDto;

public class SelectedItemInfo {
	   public int count;

	   public boolean selected;

	   public ItemDto item;
}
