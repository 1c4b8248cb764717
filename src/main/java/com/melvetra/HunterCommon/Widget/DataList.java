/*
 * Extends ArrayList with lookup by a key that is read through reflection, so items of any class
 * can be matched without a shared interface.
 */
package com.melvetra.HunterCommon.Widget;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A list of server items that knows each item's key: the value of one of its fields, "id" unless
 * another field is named. Lists load pages from a key and match reloaded items by it.
 */
public class DataList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_KEY_FIELD = "id";

	private final String keyField;

	public DataList() {
		this(DEFAULT_KEY_FIELD);
	}

	public DataList(String keyField) {
		this.keyField = keyField;
	}

	/**
	 * The item's key as a string, or null when the item is null or has no such field.
	 */
	public String getItemKey(E item) {
		if (item == null)
			return null;
		// Walks up from the item's own class, so a key field declared in a superclass is still
		// found. For example, an int id 42 there gives "42".
		Class<?> c = item.getClass();
		while (c != null) {
			try {
				Field field = c.getDeclaredField(keyField);
				field.setAccessible(true);
				Object value = field.get(item);
				return value == null ? null : String.valueOf(value);
			} catch (NoSuchFieldException e) {
				// Moves on to the superclass. Past Object, c becomes null and the loop ends.
				c = c.getSuperclass();
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The item of this list with the same key as the given one, or null.
	 */
	public E findItem(E item) {
		String key = getItemKey(item);
		if (key == null)
			return null;
		for (E e : this) {
			// Compares keys as strings in list order, so the first item with an equal key wins.
			if (key.equals(getItemKey(e)))
				return e;
		}
		return null;
	}
}
