/*
 * Drives the app from its splash screen to the main screen with a stored account, then checks the
 * main screen against what the server sends. setUp gives each test its own AppRun, and the
 * after-method stops it, so every test starts a new server and a new splash. Tests that depend on
 * the main screen's timers go through waitFor, which settles the run again and again. Dialogs are
 * found among those Robolectric recorded as shown, by the text of their title view.
 */
package cn.talvevia.talvevia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.SplashScreenActivity;
import cn.talvevia.talvevia.LiveVideo.LiveVideoActivity;

import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.talvevia.talvevia.frame.activity.TopInfoActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.NewsDto;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private AppRun run;
	private MainActivity main;

	/** The app's start with a stored account: the splash logs in and opens the main screen. */
	private void start() throws Exception {
		run = new AppRun();
		run.storeAccount("alice", "alice123");
		// next() opens the screen the splash started once its login requests have settled. The
		// cast takes that screen to be the main screen, and main is null if the splash started
		// none.
		main = (MainActivity) run.next(run.open(SplashScreenActivity.class));
	}

	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void stop() {
		// The flag is static, so a value one test sets would still be there for the next test's
		// main screen. It goes back to false before the run is stopped.
		MainActivity.dataLoaded = false;
		run.stop();
	}

	/** The main screen's timers (player, categories) run on their own threads: waits for what they bring. */
	private void waitFor(BooleanSupplier shown) {
		// Runs settle up to 20 times. A round in which nothing is being requested moves the main
		// looper's clock 1 s (ten quiet steps of 100 ms), so the timers get that much time between
		// checks. After the last round the condition is asserted once more.
		for (int i = 0; i < 20 && !shown.getAsBoolean(); i++)
			run.settle();
		assertTrue(shown.getAsBoolean());
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/** The shown PopupDialog2 whose title is title. */
	private static Dialog dialog(String title) {
		// Only dialogs still showing count, so a dismissed dialog with the same title is passed
		// over. The first match, in the order Robolectric recorded the dialogs, is returned.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.title) != null && title.equals(text((TextView) d.findViewById(R.id.title))))
				return d;
		return null;
	}

	@Test
	public void leftFrameShowsThePlayerTheGameAndSwitchesPagesRightFrameHoldsBagAndExchange() {
		// The player's name arrives through the left frame's timer, so the test waits for it
		// before the gold and stamina fields are checked.
		waitFor(() -> "Alice".equals(text(main.leftPanel.nameText)));
		assertTrue(text(main.leftPanel.goldText).endsWith("G"));
		assertTrue(text(main.leftPanel.staminaText).startsWith("HP "));
		assertTrue(AppPrefs.getInfo(main, "_key_egg_show_URL").endsWith("/download/eggshow.apk"));

		// The bag entry of the left frame turns the content pager to page 1, and the home entry
		// turns it back to page 0.
		main.findViewById(R.id.layout_leftframe_bag).performClick();
		assertEquals(1, main.contentPanel.pager.getCurrentItem());
		main.findViewById(R.id.layout_left_home).performClick();
		assertEquals(0, main.contentPanel.pager.getCurrentItem());

		assertEquals(2, main.rightPanel.getPager().getAdapter().getCount());
		assertTrue(main.rightPanel.activityManager.getActivity("MyLikeActivity4") instanceof ExchangeItemWithTitle);
	}

	@Test
	public void versionPromptSkipRemembersTheVersion() {
		// The prompt is already up: open() settled the main screen's start-up requests before the
		// test began.
		Dialog prompt = dialog("发现新版本");
		assertNotNull(prompt);
		assertEquals("新版本修复了若干问题", text((TextView) prompt.findViewById(R.id.message)));
		// The left button skips the update: the dialog closes and the skip flag stored in AppPrefs
		// begins with 2.1.0.
		prompt.findViewById(R.id.left).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(AppPrefs.getUpgradeAgainFlag(main).startsWith("2.1.0"));
	}

	@Test
	public void versionPromptUpdateStartsTheDownload() {
		// The shadow environment reports external storage as mounted from here on. It is set
		// before the right button is pressed, so the update handling sees it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Dialog prompt = dialog("发现新版本");
		prompt.findViewById(R.id.right).performClick();
		run.settle();
		assertFalse(prompt.isShowing());
		// The toast has its own layout, and its text is read from the view with id info. If
		// getView() held no such view, findViewById would give null and this line would fail.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.info);
		assertEquals(main.getString(R.string.upgrade_background), text(toast));
	}

	@Test
	public void backShowsTheExitDialogAndCancelKeepsTheScreen() {
		// Only the key-down event is sent, and it alone brings up the exit dialog.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = dialog("退出");
		assertNotNull(exit);
		exit.findViewById(R.id.left).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		// dialog() skips the first dialog, which is now dismissed, so this finds the one the
		// second back press showed. Its right button finishes the screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog("退出").findViewById(R.id.right).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutFromSettingsReturnsToLoginCenter() {
		// The settings entry loads the settings page into the content panel. settle lets that page
		// be created before it is looked up under tag i7.
		main.findViewById(R.id.layout_setting).performClick();
		run.settle();
		android.app.Activity more = main.contentPanel.activityManager.getActivity("i7");
		// The id is taken from HunterCommon's R, not the app's.
		more.findViewById(com.melvetra.HunterCommon.R.id.login).performClick();
		// The latest dialog is the confirmation the logout shows, and its right button confirms
		// it.
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		// next() opens what main started, which must be LoginCenter. Meanwhile main finishes and
		// the stored password is cleared.
		assertTrue(run.next(main) instanceof LoginCenter);
		assertTrue(main.isFinishing());
		assertNull(AppPrefs.loadCredentials(main).getPassword());
	}

	@Test
	public void profileUpdateBroadcastRefreshesTheLeftFrame() {
		waitFor(() -> "Alice".equals(text(main.leftPanel.nameText)));
		// The nickname is changed on the server through the web service, on the test thread.
		// Nothing on screen changes until the broadcast below makes the left frame fetch the
		// profile again.
		PlayerWs.ProfileForm form = PlayerWs.ProfileForm.fromPlayer(ServerErrorHandler.getPlayerWs().getMyInfo());
		form.nickname = "Alicia";
		ServerErrorHandler.getPlayerWs().updateProfile(form);

		ProfileMain.sendRefreshLeftFrame(main);
		// settle runs the refresh the broadcast started, so the name shown is the one now on the
		// server.
		run.settle();
		assertEquals("Alicia", text(main.leftPanel.nameText));
	}

	@Test
	public void liveVideoEntryOpensTheRoomTheServerGives() {
		main.findViewById(R.id.layout_livevideo).performClick();
		run.settle();
		// getNextStartedActivity takes the intent out of the shadow's queue without opening the
		// screen. Its extra carries room1, the room id the test expects from the server.
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("room1", live.getStringExtra("default_room_id"));
	}

	@Test
	public void categoryTabsAreRefreshedAndAddedFromThePlayersCategories() throws Exception {
		// The build's switch for the category tabs (nothing in this build sets it).
		stop();
		// The before-method's run is stopped and a second one is started with the flag already
		// set, so the new main screen is created with it. The after-method then stops this second
		// run.
		MainActivity.dataLoaded = true;
		start();
		// The first page's tag is the empty string. The tabs added from the player's categories
		// follow it with tags starting with category, and there is one pager page per tag.
		waitFor(() -> main.contentPanel.pageTags.size() > 1);
		assertEquals("", main.contentPanel.pageTags.get(0));
		assertTrue(main.contentPanel.pageTags.get(1).startsWith("category"));
		assertEquals(main.contentPanel.pageTags.size(), main.contentPanel.pager.getAdapter().getCount());

		// Only the started intent is checked here; the edit screen is not opened.
		main.findViewById(R.id.iv_nav_edit).performClick();
		assertEquals(com.melvetra.HunterCommon.NavigationEdit.NavigationEditActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// closed, the screen and its pages leave no receiver registered
		assertEquals("[]", run.close(main).toString());
	}

	@Test
	public void aTappedNewsRowIsMarkedReadAndALongPressedOneIsDeleted() {
		// The news page is the content panel's child under tag i1. Its three items arrive later,
		// so the test waits for them.
		TopInfoActivity top = (TopInfoActivity) main.contentPanel.activityManager.getActivity("i1");
		ListView list = (ListView) top.findViewById(R.id.list);
		waitFor(() -> top.getItems() != null && top.getItems().size() == 3);
		// ListView positions count header views first, so item i sits at first + i, and position
		// first + 1 is the second item.
		int first = list.getHeaderViewsCount();
		// performItemClick with a null view still runs the item click listener, and only the
		// clicked item is marked read.
		list.performItemClick(null, first + 1, 0);
		assertEquals(0, top.getItems().get(0).isRead);
		assertEquals(1, top.getItems().get(1).isRead);
		list.performItemClick(null, first + 2, 0);
		assertEquals(1, top.getItems().get(2).isRead);

		// The second item is kept before the deletion so that its absence can be checked
		// afterwards.
		NewsDto second = top.getItems().get(1);
		// The long-click listener is called directly. The delete entry in the menu dialog opens a
		// confirmation, which becomes the latest dialog, and its right button confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, first + 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();
		assertEquals(2, top.getItems().size());
		assertFalse(top.getItems().contains(second));
	}
}
