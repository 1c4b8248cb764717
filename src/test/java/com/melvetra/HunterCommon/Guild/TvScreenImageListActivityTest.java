/*
 * Checks the TV screenshot picker reached from the guild comment writer. Alice opens the comment
 * screen with the extras the comment tab passes and taps its TV image button, and the picker must
 * list three screenshots. Picking the second one updates the confirm button's count. Confirming
 * returns result code 6 with that screenshot's URL on the local server.
 */
package com.melvetra.HunterCommon.Guild;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

@RunWith(RobolectricTestRunner.class)
public class TvScreenImageListActivityTest {
	AppRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void aPickedTvScreenGoesBackToTheComment() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// as the guild's comment tab opens the comment screen (StoreCommentActivity.initFooter)
		Intent intent = new Intent().putExtra("_id", "g1").putExtra("_name", "上海寻宝会").putExtra("select_photos", "")
				.putExtra(GuildCommentReplyActvity.EXTRA_REPLY, GuildCommentReplyActvity.EXTRA_COMMENT);
		GuildCommentReplyActvity write = run.open(GuildCommentReplyActvity.class, intent);
		write.findViewById(R.id.btn_reply_tv_img).performClick();
		TvScreenImageListActivity screens = (TvScreenImageListActivity) run.next(write);
		assertEquals(3, screens.getItems().size());

		ListView list = (ListView) screens.findViewById(R.id.list);
		// Positions count the list's header views, so the second screenshot sits at the header
		// count plus one. Its row is built by the adapter and passed to the click.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		list.performItemClick(row, list.getHeaderViewsCount() + 1, 0);
		Button confirm = (Button) screens.findViewById(R.id.btn_right);
		// The expected label counts the one pick, and its trailing space is part of the text.
		assertEquals("确定(1) ", confirm.getText().toString());
		confirm.performClick();

		assertEquals(6, shadowOf(screens).getResultCode());
		Intent picked = shadowOf(screens).getResultIntent();
		// The expected list holds a single path: shot2.png under the local server's port.
		assertEquals(Arrays.asList(run.server == null ? "" : "http://127.0.0.1:" + run.server.getPort() + "/img/shot2.png"),
				picked.getStringArrayListExtra("select_tv_images_paths"));
	}
}
