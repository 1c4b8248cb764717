package com.melvetra.HunterCommon;

import android.util.Pair;

import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;
import com.melvetra.HunterCommon.Profile.Exchange.ExchangeItemActivity;
import com.melvetra.HunterCommon.WebInterface.ViewJumpItem;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a web page can jump to, by the view flag the page names. Each item gives the
 * screen and which of the page's parameters go into which extra of the screen's intent.
 */
public class JumpItemRegistry {
	private static JumpItemRegistry instance = null;

	private final List<ViewJumpItem> jumpItems = new ArrayList<ViewJumpItem>();

	/**
	 * The unchecked warning comes from passing generic Pair values through a varargs parameter.
	 * The list is filled only here, once, when the single instance is built.
	 */
	@SuppressWarnings("unchecked")
	private JumpItemRegistry() {
		// web pages open in the app's web detail screen, which reads the "URL" that ViewJumper puts
		// (or in the browser, as the link asks)
		jumpItems.add(new ViewJumpItem("web", LinkDetailActivity.class));
		// an exchange item: its type and id, which ViewJumper turns into the screen's list
		jumpItems.add(new ViewJumpItem("exchangeItemDetail", ExchangeItemActivity.class,
				new Pair<String, String>("itemType", ExchangeItemActivity.TYPE_KEY),
				new Pair<String, String>("id", "requestList")));
		// the player's bag, opened on the category of the given item type
		jumpItems.add(new ViewJumpItem("mybag", BagMainActivity.class,
				new Pair<String, String>("sub_id", "_sub_id")));
	}

	/**
	 * synchronized makes two threads calling at the same time for the first time get the same
	 * instance instead of building two.
	 */
	public static synchronized JumpItemRegistry getInstance() {
		if (instance == null)
			instance = new JumpItemRegistry();
		return instance;
	}

	public List<ViewJumpItem> getJumpItems() {
		// Returns the same mutable list, not a copy, so anything a caller adds or removes changes
		// the registry for every later caller.
		return jumpItems;
	}
}
