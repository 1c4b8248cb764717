/*
 * Opens a scratch card from the bag, starts the lottery and scratches the card until its prize
 * button appears. Pressing the card's receive button makes the server draw a prize. The lottery
 * screen gets that prize's item id as its EXTRA_ID, and the test looks the id up in the bag
 * through CityConfig. Native graphics mode gives the scratch view real drawing for the touch
 * strokes of scratch to act on. After the strokes the view-items button is visible, and it leads
 * to CardGroupActivity with the prize id and closes the lottery.
 */
package com.melvetra.HunterCommon.Treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Task.Ui;
import com.melvetra.HunterCommon.Widget.View.ScratchView;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.ItemDto;

/** A scratch card of the bag: scratching it shows the prize that the server drew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserLotteryActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("carol", "carol123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** A finger drawn over the card row by row. */
	private static void scratch(ScratchView card) {
		long now = SystemClock.uptimeMillis();
		// Strokes run every 60 px down the card, and each sweeps x from 0 to the full width in 30
		// px steps, so a card 300 px wide gets 11 moves per stroke. A card of zero height gets no
		// strokes.
		for (int y = 0; y < card.getHeight(); y += 60) {
			card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
			for (int x = 0; x <= card.getWidth(); x += 30)
				card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
		}
	}

	@Test
	public void scratchedCardRevealsThePrizeTheServerGave() throws Exception {
		TreasureInfoActivity card = run.open(TreasureInfoActivity.class, new Intent(run.app, TreasureInfoActivity.class)
				.putExtra("_id", "i10").putExtra("_type", 5));
		assertEquals("刮开", Ui.text(card, R.id.receive));
		card.findViewById(R.id.receive).performClick();
		// The prize is drawn on the server, and settle lets it answer before the lottery is looked
		// for.
		run.settle();

		EraserLotteryActivity lottery = (EraserLotteryActivity) run.next(card);
		String prizeId = lottery.getIntent().getStringExtra(EraserLotteryActivity.EXTRA_ID);
		ItemDto prize = CityConfig.getPlayerBag().getItemDetail(prizeId);
		// Either of two prizes is accepted because the draw is left to the server.
		assertTrue(prize.name.equals("体力药水") || prize.name.equals("藏宝图残片"));
		// Checked right after the draw, before any scratching.
		assertEquals(0, CityConfig.getPlayerBag().findItemsFiltered("is7", null).size());
		assertEquals("幸运刮刮卡", lottery.eraserView.titleView.getText().toString());
		// The view-items button stays hidden until the card has been scratched.
		assertEquals(View.INVISIBLE, lottery.eraserView.viewItemsButton.getVisibility());

		scratch(lottery.eraserView.topView);
		assertEquals(View.VISIBLE, lottery.eraserView.viewItemsButton.getVisibility());
		lottery.eraserView.viewItemsButton.performClick();
		Intent prizeCard = org.robolectric.Shadows.shadowOf(lottery).getNextStartedActivity();
		assertEquals(CardGroupActivity.class.getName(), prizeCard.getComponent().getClassName());
		// requestList is a JSON array holding only the prize id.
		assertEquals("[\"" + prizeId + "\"]", prizeCard.getStringExtra("requestList"));
		assertTrue(lottery.isFinishing());
	}
}
