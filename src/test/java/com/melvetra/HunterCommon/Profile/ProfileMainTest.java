/*
 * Drives the player page ProfileMain and what it opens, against AppRun's server and signed in as
 * alice. The page holds the profile tab under tag "A" and the egg tab under "B" of its
 * localActivityManager. openMine builds jump intent 8; openPlayer adds _id and "my_info" =
 * "friends_info" to show a friend's page. Each test acts through views and dialogs, lets
 * run.settle() finish the server calls, and checks the stored result through CityConfig or on
 * screen. Exchange calls are signed with the key channel() fetches, which the footprint test
 * fetches again after each login.
 */
package com.melvetra.HunterCommon.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Bag.UseToOtherTreasureActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.KeyUtil;
import com.melvetra.HunterCommon.Widget.Activity.WeiboLinkActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.RealTabs;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.AuthDto;

/** The player's page (ProfileMain with its profile and egg tabs) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMainTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The signing key of exchange calls, fetched as the main screen does at its start. */
	private void channel() {
		// The eight-character nonce is sent encrypted with the server time; the returned secret,
		// decrypted and joined with the same nonce, becomes AppBasic.channelName.
		String cnonce = KeyUtil.generateRandom(8);
		AuthDto auth = ServerErrorHandler.getAuthApi().getAuthToken(KeyUtil.encrypt(run.app, cnonce),
				ServerErrorHandler.getServerTime().getTime());
		AppBasic.channelName = KeyUtil.decrypt(run.app, auth.secret) + cnonce;
	}

	private ProfileMain openMine() {
		return (ProfileMain) run.open(ProfileMain.class, AppBasic.getApp().getJumpIntent(8));
	}

	/** A friend's page as the add-friends list opens it. */
	private ProfileMain openPlayer(String id) {
		Intent intent = AppBasic.getApp().getJumpIntent(8);
		intent.putExtra("_id", id);
		intent.putExtra("my_info", "friends_info");
		return (ProfileMain) run.open(ProfileMain.class, intent);
	}

	private static ProfileInfoActivity infoTab(ProfileMain main) {
		// Tag "A" holds the profile info tab and "B" the egg tab.
		return (ProfileInfoActivity) main.localActivityManager.getActivity("A");
	}

	private static EggInfoActivity eggTab(ProfileMain main) {
		return (EggInfoActivity) main.localActivityManager.getActivity("B");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search for the first Button whose text equals the given label; null if there is
	 * none. Used where a dialog's button is known only by its label.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void myPageShowsProfileAndEgg() {
		ProfileMain main = openMine();

		// Alice's stored profile: nickname, birthday 1990-05-01, city Shanghai, no phone bound;
		// egg: 500 gold, level 3, stamina 20 of 50.
		assertEquals("Alice", text(main, R.id.nickname));
		ProfileInfoActivity info = infoTab(main);
		assertEquals("1990-05-01", text(info, R.id.birthday));
		assertEquals("Shanghai", text(info, R.id.current_city));
		assertEquals(info.getString(R.string.un_binded), text(info, R.id.isbind));
		EggInfoActivity egg = eggTab(main);
		assertEquals("500", text(egg, R.id.gold));
		assertEquals("LV.3", text(egg, R.id.lv_num));
		assertEquals("HP 20/50", text(egg, R.id.stamina_progress_txt));
		// closed, the page and its tabs leave no receiver registered
		assertEquals("[]", run.close(main).toString());
	}

	// Native decoding of a file needs the test JVM to open java.io to Robolectric (see the report).
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
		ProfileMain main = openMine();
		main.findViewById(R.id.photo).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// The photo tap opens a chooser dialog; its album button is found by the select_photo
		// label and starts an ACTION_GET_CONTENT pick.
		button(choice.getWindow().getDecorView(), main.getString(R.string.select_photo)).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		File picture = new File(main.getCacheDir(), "album.png");
		// A 400x300 red bitmap is saved as PNG in the cache dir and returned as the picked file's
		// URI, as an album app would.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Files.write(picture.toPath(), png.toByteArray());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Activity crop = run.next(main);
		assertEquals(app.general.lib.CropImageActivity.class, crop.getClass());
		// pg_save finishes the crop screen with a result, which the test hands back to main itself
		// since no system delivers it here.
		crop.findViewById(app.general.lib.R.id.pg_save).performClick();
		ShadowActivity cropped = shadowOf(crop);
		assertTrue(crop.isFinishing());
		shadowOf(main).receiveResult(crop.getIntent(), cropped.getResultCode(), cropped.getResultIntent());
		run.settle();

		// After the upload the stored avatar points at a path containing /files/.
		String avatar = CityConfig.getPlayer().getMyInfo().user.avatar;
		assertNotNull(avatar);
		assertTrue(avatar, avatar.contains("/files/"));
	}

	@Test
	public void bindingAPhoneNumberBySmsThenUnbinding() {
		ProfileMain main = openMine();
		ProfileInfoActivity info = infoTab(main);
		// While unbound, the bind_tel tap and its confirm start an SMS compose intent to the
		// gateway number with a body starting BD.
		info.findViewById(R.id.bind_tel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("10690000", sms.getStringExtra("address"));
		assertTrue(sms.getStringExtra("sms_body").startsWith("BD"));
		// The SMS reaches the server's gateway.
		CityConfig.getPhone().receiveSms();
		// Once the gateway has the SMS, a refresh re-reads the profile, which now shows the number
		// bound.
		main.requestRefreshData();
		run.settle();
		assertEquals(info.getString(R.string.binded), text(info, R.id.isbind));
		assertEquals("13800000001", text(info, R.id.mobile));

		// Tapping bind_tel again while bound and confirming unbinds the number.
		info.findViewById(R.id.bind_tel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();
		assertFalse(CityConfig.getPlayer().getMyInfo().user.mobileBinded);
		assertEquals(info.getString(R.string.un_binded), text(info, R.id.isbind));
	}

	/**
	 * Same depth-first walk as button, matching by view class instead of label.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void birthdayIsChangedAndAFutureOneRefused() {
		ProfileMain main = openMine();
		ProfileInfoActivity info = infoTab(main);
		info.findViewById(R.id.update_birthday).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (1992, 2, 14) is stored as "1992-03-14".
		find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1992, 2, 14);
		picker.findViewById(R.id.right).performClick();
		run.settle();
		assertEquals("1992-03-14", CityConfig.getPlayer().getMyInfo().user.birthday);

		info.findViewById(R.id.update_birthday).performClick();
		picker = ShadowDialog.getLatestDialog();
		// 2999-01-01 lies in the future: a time_error message is shown and the stored birthday
		// stays 1992-03-14.
		find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2999, 0, 1);
		picker.findViewById(R.id.right).performClick();
		run.settle();
		assertEquals(info.getString(R.string.time_error), text(ShadowDialog.getLatestDialog(), R.id.message));
		assertEquals("1992-03-14", CityConfig.getPlayer().getMyInfo().user.birthday);
	}

	@Test
	public void aPublicSinaWeiboOpensFromItsRow() throws Exception {
		// The public_sina tap changes the stored setting; a fresh page is opened so its info tab
		// reads the new state.
		infoTab(openMine()).findViewById(R.id.public_sina).performClick();
		run.settle();
		ProfileInfoActivity info = infoTab(openMine());
		info.findViewById(R.id.sina_weibo).performClick();
		WeiboLinkActivity weibo = (WeiboLinkActivity) run.next(info);
		// The shadow WebView only records the URL it is given; the test fetches that URL itself
		// and expects Alice in the page.
		try (InputStream page = new URL(shadowOf(weibo.mWebView).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Alice"));
		}
	}

	@Test
	public void friendsPageRenamesTheFriend() {
		// p2 is Bob; a friend's page is titled his_document and shows the note-name row.
		ProfileMain main = openPlayer("p2");
		assertEquals("Bob", text(main, R.id.nickname));
		assertEquals(main.getString(R.string.his_document), text(main, R.id.title));
		ProfileInfoActivity info = infoTab(main);
		assertEquals(View.VISIBLE, info.findViewById(R.id.mondify_note_name).getVisibility());

		info.findViewById(R.id.mondify_note_name).performClick();
		Activity rename = run.next(info);
		assertEquals(MondityNameActivity.class, rename.getClass());
		((EditText) rename.findViewById(R.id.note_name)).setText("Bobby");
		rename.findViewById(R.id.modity_button).performClick();
		run.settle();

		// On success the rename screen finishes and Bobby becomes Bob's displayName for alice.
		assertTrue(rename.isFinishing());
		assertEquals("Bobby", CityConfig.getPlayer().getPlayer("p2").displayName);
	}

	@Test
	public void renamingAStrangerIsRefused() {
		// p3 is not alice's friend: the rename is refused with a message, the screen stays open
		// and no displayName is stored.
		Intent intent = new Intent(run.app, MondityNameActivity.class).putExtra("_id", "p3");
		MondityNameActivity rename = run.open(MondityNameActivity.class, intent);
		((EditText) rename.findViewById(R.id.note_name)).setText("Caz");
		rename.findViewById(R.id.modity_button).performClick();
		run.settle();

		assertFalse(rename.isFinishing());
		assertEquals("对方不是你的好友", text(ShadowDialog.getLatestDialog(), R.id.message));
		assertEquals(null, CityConfig.getPlayer().getPlayer("p3").displayName);
	}

	@Test
	public void footprintsOfMeAndOfAFriend() {
		// Each of them leaves a footprint first: a potion bought with gold.
		ServerErrorHandler.login("bob", "bob123", DeviceInfo.collectClientInfo(run.app));
		// The key is fetched again after each login, then e1 (体力药水) is bought once as bob and once
		// as alice.
		channel();
		CityConfig.getExchange().submitExchange("e1", 1, null, AppBasic.channelName);
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		channel();
		CityConfig.getExchange().submitExchange("e1", 1, null, AppBasic.channelName);

		ProfileMain mine = openMine();
		infoTab(mine).findViewById(R.id.person_track).performClick();
		PersonFootPrintActivity own = (PersonFootPrintActivity) run.next(infoTab(mine));
		assertEquals("Alice", text(own, R.id.nickname));
		// Alice's own footprints hold only her purchase, as p1, not Bob's.
		assertEquals(1, own.getItems().size());
		assertEquals("p1", own.getItems().get(0).userId);
		assertEquals("兑换了体力药水", own.getItems().get(0).content);

		ProfileMain his = openPlayer("p2");
		infoTab(his).findViewById(R.id.person_track).performClick();
		FriendsFootPrintActivity friends = (FriendsFootPrintActivity) run.next(infoTab(his));
		// Bob's page lists only his own footprint, as p2.
		assertEquals(1, friends.getItems().size());
		assertEquals("p2", friends.getItems().get(0).userId);
	}

	@Test
	@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
	public void infoMainOpensTheEggTab() {
		Intent intent = new Intent(run.app, InfoMainActivity.class).putExtra("_sub_id", "Egg_info");
		InfoMainActivity main = run.open(InfoMainActivity.class, intent);

		// The "_sub_id" extra "Egg_info" selects the egg tab, and the title shows that tab's
		// label.
		assertEquals("Egg_info", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof EggInfoActivity);
		assertEquals(text(main, R.id.egg_info), text(main, R.id.title));
	}

	@Test
	public void anItemIsUsedOnAFriendFromHisEggPage() {
		EggInfoActivity egg = eggTab(openPlayer("p2"));
		// A friend's egg page shows no stamina.
		assertEquals(View.GONE, egg.findViewById(R.id.stamina_layout).getVisibility());
		// click_him opens the list of alice's items usable on Bob: two, with i1, the potion,
		// first.
		egg.findViewById(R.id.click_him).performClick();
		UseToOtherTreasureActivity use = (UseToOtherTreasureActivity) run.next(egg);
		assertEquals(2, use.getItems().size());
		assertEquals("i1", use.getItems().get(0).id);

		ListView list = (ListView) use.findViewById(R.id.list);
		// Using row 0 spends one i1 on Bob: his stamina becomes 10 and alice's potion count drops
		// from 2 to 1.
		list.getAdapter().getView(0, null, list).findViewById(R.id.user_btn).performClick();
		run.settle();

		assertEquals(10, CityConfig.getPlayer().getPlayer("p2").stamina);
		assertEquals(1, CityConfig.getPlayerBag().getItemDetail("i1").count);
		assertEquals("Bob 使用了 体力药水", text(ShadowDialog.getLatestDialog(), R.id.message));
	}
}
