/*
 * Tests the circle screen opened by jump id 4, after a login made straight through
 * ServerErrorHandler without the splash. Footprints are made by posting topic comments as other
 * accounts, either before the screen opens or while it is shown. The egg circle page is reached
 * through its radio button and taken by tag from the screen's private activityManager field.
 */
package com.melvetra.HunterCommon.Cricle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.LocalActivityManager;
import android.view.View;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Guild.Shown;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;

/** The player's circle (jump id 4): the egg circle page lists what friends did. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMainActivityTest {
	private AppRun run;
	private PersonalMainActivity circle;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// Logs in directly with the device's client info, so the screens opened below make their
		// requests as the main account.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	void comment(String name, String password, String topic, String text) {
		// The order matters: the comment is posted as whichever account is logged in at that
		// moment. The last login puts the main account back for the screens' own requests.
		ServerErrorHandler.login(name, password, DeviceInfo.collectClientInfo(run.app));
		CityConfig.getComment().insertComment(DtoCommentTargetType.Topic, topic, text);
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	EggCricleActivity eggCircle() {
		circle = run.open(PersonalMainActivity.class, AppBasic.getApp().getJumpIntent(4));
		circle.findViewById(R.id.radio_egg).performClick();
		run.settle();
		// The page is looked up only after settle, once the radio click has created it and its
		// list request has come back.
		return (EggCricleActivity) ((LocalActivityManager) ReflectionHelpers.getField(circle, "activityManager"))
				.getActivity("egg_cricle");
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void anIntTabExtraOpensThatTab() {
		// The tab extra is an int view id, and the screen checks that radio button in its group.
		circle = run.open(PersonalMainActivity.class, AppBasic.getApp().getJumpIntent(4).putExtra("_sub_id", R.id.radio_egg));
		assertEquals(R.id.radio_egg, ((android.widget.RadioGroup) circle.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
	}

	@Test
	public void theEggCircleListsTheFriendsFootprints() {
		// Bob, Alice's friend, and Carol, who is not, each leave a footprint
		comment("bob", "bob123", "t1", "外滩见");
		comment("carol", "carol123", "t2", "西湖见");
		// Both comments exist before the screen opens, so its first fetch already includes them.
		EggCricleActivity eggs = eggCircle();
		// The nickname view shows the logged-in account's name once the | characters are taken
		// out.
		assertEquals("Alice", Shown.texts(eggs.findViewById(R.id.nickname)).replace("|", ""));
		String shown = Shown.rows(eggs.findViewById(R.id.list));
		assertTrue(shown, shown.contains("发表了评论：外滩见"));
		assertTrue(shown, !shown.contains("西湖见"));
	}

	@Test
	public void withoutFootprintsItSaysSoAndTheTitleButtonFetchesNewOnes() {
		EggCricleActivity eggs = eggCircle();
		View warning = eggs.findViewById(R.id.warning_info);
		assertEquals(View.VISIBLE, warning.getVisibility());
		assertEquals(eggs.getString(R.string.egg_cricle_no_data), ((TextView) warning).getText().toString());

		comment("bob", "bob123", "t1", "外滩见");
		// The title bar's right button asks the server again. settle waits for the answer, which
		// hides the warning and fills the list.
		circle.findViewById(R.id.right).performClick();
		run.settle();
		assertEquals(View.GONE, warning.getVisibility());
		String shown = Shown.rows(eggs.findViewById(R.id.list));
		assertTrue(shown, shown.contains("发表了评论：外滩见"));
	}
}
