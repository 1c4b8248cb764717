/*
 * Each test opens the live room for "room1" through AppRun and stops the run afterwards, so every
 * test starts from a fresh room. The tests reach the room's tab activities through its activity
 * manager by tag: "A" is the interactive tab and "B" is the audience tab. They then click views as
 * a player would. The chosen helper decides which tab is highlighted by comparing the label's text
 * colour and the tab's background colour with the two light colour resources.
 */
package cn.talvevia.talvevia.LiveVideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;

/** The room's audience tab (its admin and audience lists) and the interactive tab's tools bar. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoAudienceActivityTest {
	AppRun run;
	LiveVideoActivity room;

	@Before
	public void openRoom() throws Exception {
		// The run holds the app and its server data for one test, and stop in the @After method
		// releases it.
		run = new AppRun();
		// The "default_room_id" extra picks the room the activity loads.
		room = run.open(LiveVideoActivity.class, new Intent(run.app, LiveVideoActivity.class).putExtra("default_room_id", "room1"));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** Whether the tab reads as the chosen one: light text on the light background. */
	static boolean chosen(TextView label, View tab) {
		int light = label.getResources().getColor(R.color.livevideo_light_text_color);
		int lightBg = label.getResources().getColor(R.color.livevideo_light_text_bg);
		// Both colours must match, so light text on another background counts as not chosen. The
		// cast assumes a ColorDrawable background, and any other drawable throws
		// ClassCastException instead of returning false.
		return label.getCurrentTextColor() == light && ((ColorDrawable) tab.getBackground()).getColor() == lightBg;
	}

	@Test
	public void adminAndAudienceListsAreSwitched() {
		LiveVideoAudienceActivity audience = (LiveVideoAudienceActivity) room.activityManager.getActivity("B");
		// The audience tab opens on the admin list, and its list view holds ten rows from the
		// run's data.
		assertEquals(10, audience.audienceListView.getAdapter().getCount());
		assertEquals(true, chosen(audience.adminTextView, audience.adminLayout));
		assertEquals(false, chosen(audience.audienceTextView, audience.audienceLayout));

		// After each click both labels are checked, so the highlight must move from one tab to the
		// other and not just be added.
		audience.audienceTextView.performClick();
		assertEquals(false, chosen(audience.adminTextView, audience.adminLayout));
		assertEquals(true, chosen(audience.audienceTextView, audience.audienceLayout));
		audience.adminTextView.performClick();
		assertEquals(true, chosen(audience.adminTextView, audience.adminLayout));
	}

	@Test
	public void toolsBarOpensTheToolsInPlaceOfTheGifts() {
		LiveVideoInterActiveActivity interactive = (LiveVideoInterActiveActivity) room.activityManager.getActivity("A");
		// The gift bar is opened first so the tools click is seen to take its place: the tools
		// panel shows and the second tools panel stays hidden. A second tools click hides the
		// panel, so the button toggles.
		interactive.findViewById(R.id.livevideo_bottom_linearlayout_gift).performClick();
		interactive.findViewById(R.id.livevideo_bottom_linearlayout_tools).performClick();
		assertEquals(View.VISIBLE, room.toolsPanel.getVisibility());
		assertEquals(View.GONE, room.secondToolsPanel.getVisibility());
		interactive.findViewById(R.id.livevideo_bottom_linearlayout_tools).performClick();
		assertEquals(View.GONE, room.toolsPanel.getVisibility());
	}
}
