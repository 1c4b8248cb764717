/*
 * Opens a store page the way the app's jump intents do, and checks it through Robolectric's tab
 * host shadow. It checks the intent each tab is set up with, the title's right button, and the
 * signed-in flag that the sign tab reports back. login and openStore are shared with other store
 * tests. login stores the player's id, name and avatar in prefs, so screens that read them find a
 * signed-in player.
 */
package com.melvetra.HunterCommon.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSignInSource;

/** A store's page (jump id 2): its tabs, its title button, and what the tab screens tell it. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		login(run, "alice", "alice123");
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Logs in as the splash does, with the prefs that the splash (id) and the main screen's left
	 * frame (name, avatar) keep for the player.
	 */
	static void login(AppRun run, String name, String password) {
		// The data in the login reply is the player.
		PlayerDto me = ServerErrorHandler.login(name, password, DeviceInfo.collectClientInfo(run.app)).data;
		AppPrefs.setUserId(run.app, me.id);
		AppPrefs.setUserName(run.app, me.nickname);
		// When the player has no avatar, the string noAvater is saved instead of null.
		AppPrefs.setUserAvatar(run.app, me.user.avatar != null ? me.user.avatar : "noAvater");
	}

	/** As the store list opens a store. */
	static StoreActivity openStore(AppRun run, String storeId) {
		// Jump id 2 gives the store page's intent; only the store id is added to it.
		Intent intent = AppBasic.getInstance().getJumpIntent(2).putExtra("_id", storeId);
		return run.open(StoreActivity.class, intent);
	}

	/** The screen a tab shows, started with the intent the store page gave it. */
	static Intent tab(StoreActivity store, String tag) {
		// Reads the intent a tab was built with, without switching to that tab.
		return shadowOf(shadowOf(store.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void theCommentTabsButtonOpensTheCommentScreenForThisStore() {
		StoreActivity store = openStore(run, "s1");
		assertEquals("s1", tab(store, "radio_comment").getStringExtra("_id"));
		assertEquals("s1", tab(store, "radio_sign").getStringExtra("_id"));
		// The sign tab also carries the page's signText under signExtraKey.
		assertEquals(store.signText, tab(store, "radio_sign").getStringExtra(GuildActivity.signExtraKey));
		// The right button stays hidden until the comment tab is chosen.
		assertEquals(View.GONE, store.rightButton.getVisibility());

		((RadioButton) store.findViewById(R.id.radio_comment)).setChecked(true);
		assertEquals("radio_comment", store.getTabHost().getCurrentTabTag());
		assertEquals(View.VISIBLE, store.rightButton.getVisibility());
		store.rightButton.performClick();
		// The button starts the reply screen as a comment for this store.
		Intent reply = shadowOf(store).getNextStartedActivity();
		assertEquals(GuildCommentReplyActvity.class.getName(), reply.getComponent().getClassName());
		assertEquals("s1", reply.getStringExtra("_id"));
		assertEquals(GuildCommentReplyActvity.EXTRA_COMMENT, reply.getStringExtra(GuildCommentReplyActvity.EXTRA_REPLY));
	}

	@Test
	public void theSignTabTellsThePageWhetherThePlayerCheckedInToday() {
		StoreActivity store = openStore(run, "s1");
		// Opening the sign tab's screen makes it report the day's state back to the page.
		run.open(StoreSigninActivity.class, tab(store, "radio_sign"));
		assertFalse(store.signedIn);

		// The sign-in is made directly on the server, and then a new page is opened so its sign
		// tab sees it.
		CityConfig.getSignIn().signIn("s1", new PointDto(31.2397, 121.4903), DtoSignInSource.Npc);
		StoreActivity again = openStore(run, "s1");
		run.open(StoreSigninActivity.class, tab(again, "radio_sign"));
		assertTrue(again.signedIn);
		// The first page stays false, because the second sign screen's report carries only the
		// second page's key.
		assertFalse("the broadcast carries this page's own key", store.signedIn);
	}
}
