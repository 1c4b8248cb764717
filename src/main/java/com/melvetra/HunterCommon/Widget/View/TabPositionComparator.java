/*
 * Comparator that orders CardViewPager.PageItem objects by ascending position. Both arguments are
 * cast, so other types throw ClassCastException.
 */
package com.melvetra.HunterCommon.Widget.View;

import java.util.Comparator;

class TabPositionComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {

		return comparePosition((CardViewPager.PageItem) o1, (CardViewPager.PageItem) o2);

	}

	public int comparePosition(CardViewPager.PageItem first, CardViewPager.PageItem second) {
		// The sign of the difference gives the order. For example, 2 against 5 gives -3, so 2
		// sorts first.
		return first.position - second.position;
	}
}
