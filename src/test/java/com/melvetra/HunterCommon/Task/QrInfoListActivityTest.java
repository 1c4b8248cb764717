/*
 * Opens the QR code calendar screen for the guild "g1" after a login, then checks what it renders
 * and where its right-hand button leads. The @Before method builds a fresh AppRun and logs in
 * through ServerErrorHandler. The test drives the activity that run.open returns, and @After stops
 * the run so nothing carries into the next test. The list checks go through Ui.rows, so they cover
 * only the rows the ListView has laid out.
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.Scanner.ScannerMainActivity;

/** A guild's QR code calendar: its header and entries, and the way on to the scanner. */
@RunWith(RobolectricTestRunner.class)
public class QrInfoListActivityTest {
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

	@Test
	public void guildCalendarListsItsCodesAndLeadsToTheScanner() throws Exception {
		QrInfoListActivity calendar = run.open(QrInfoListActivity.class, new Intent(run.app, QrInfoListActivity.class)
				.putExtra("_id", "g1").putExtra("_type", "guild"));

		assertEquals("上海寻宝会扫码日历", Ui.text(calendar, R.id.title));
		ListView list = (ListView) calendar.findViewById(R.id.list);
		assertEquals("外滩海报,书店书签", Ui.rows(list, R.id.title));
		assertEquals("3,1", Ui.rows(list, R.id.num));
		// Only the second row (child index 1) is checked for its time text.
		assertEquals("全天", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());

		calendar.findViewById(R.id.right).performClick();
		// The scanner is only requested, not opened: getNextStartedActivity reads the intent the
		// click queued.
		assertEquals(ScannerMainActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
	}
}
