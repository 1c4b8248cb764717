/*
 * Drives the cinema seat map. Before each test a session screen is opened, and its movie icon
 * leads to the seat screen; the SeatView and the row-label column are kept. Taps and slides are
 * sent as raw touch events at seat centres computed from seatWidth. After each touch the map is
 * drawn again on an off-screen canvas. Chosen seats are read from SeatView's private selectedSeats
 * list as row*15+column indices.
 */
package com.melvetra.HunterCommon.Moive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.talvevia.talvevia.AppRun;

/** The cinema: a session's icon opens the seat map, where seats are chosen by tapping them. */
@RunWith(RobolectricTestRunner.class)
public class SelectSeatActivityTest {
	AppRun run;
	SeatView seats;
	ViewGroup rows;

	@Before
	public void openSeats() throws Exception {
		run = new AppRun();
		SelectSessionActivity sessions = run.open(SelectSessionActivity.class);
		sessions.findViewById(R.id.movie_icon).performClick();
		SelectSeatActivity seatScreen = (SelectSeatActivity) run.next(sessions);
		// The SeatView is the first child of the seatviewcont container, and the row labels sit in
		// seatraw.
		seats = (SeatView) ((ViewGroup) seatScreen.findViewById(R.id.seatviewcont)).getChildAt(0);
		rows = (ViewGroup) seatScreen.findViewById(R.id.seatraw);
		show();
	}

	/** The seat map drawn, as the screen shows it. */
	void show() {
		// Called after setup and after every touch, so each step sees the map as it was last
		// drawn.
		seats.draw(new Canvas(Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888)));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** A finger put down and lifted on the seat of that row and column (from 0). */
	void tap(int row, int column) {
		slide(row, column, row, column);
	}

	void slide(int row, int column, int toRow, int toColumn) {
		int w = seats.seatWidth;
		long now = SystemClock.uptimeMillis();
		// Both events aim at the centre of a seat cell. With seatWidth 40, row 2 column 5 gives x
		// = 5.5*40 = 220 and y = 2.5*40 = 100. An up event on a different cell turns the touch
		// into a slide.
		seats.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (column + 0.5f) * w, (row + 0.5f) * w, 0));
		seats.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (toColumn + 0.5f) * w, (toRow + 0.5f) * w, 0));
		// settle runs before the redraw, so the drawn map already holds the touch's effect.
		run.settle();
		show();
	}

	List<Integer> chosen() {
		return ReflectionHelpers.getField(seats, "selectedSeats");
	}

	@Test
	public void aFreeSeatTappedIsChosenAndTappedAgainIsFreed() {
		tap(0, 0);
		tap(2, 5);
		// Indices are row*15+column, so row 2 column 5 is 35. The list keeps the order in which
		// seats were chosen.
		assertEquals(List.of(0, 2 * 15 + 5), chosen());
		tap(0, 0);
		assertEquals(List.of(2 * 15 + 5), chosen());
	}

	@Test
	public void soldSeatsAndAFingerSlidToAnotherSeatChooseNothing() {
		// row 8 and columns 4 and 15 are sold
		tap(7, 0);
		// Rows and columns here count from 0. tap(7, 0) falls in row 8, tap(1, 3) in column 4 and
		// tap(4, 14) in column 15 of the comment above. A slide from column 0 to column 1 must
		// choose neither seat.
		tap(1, 3);
		tap(4, 14);
		slide(0, 0, 0, 1);
		assertEquals(List.of(), chosen());
	}

	@Test
	public void theMapFirstFitsTheScreenWithARowLabelEachThenATapShowsSeatsFullSize() {
		int screen = run.app.getResources().getDisplayMetrics().widthPixels;
		// At first, 15 seats fit into the screen width less 50 and 16 do not. For a 480 pixel
		// screen, 15w <= 430 < 16w gives a seatWidth of 27 or 28.
		assertTrue(seats.seatWidth * 15 <= screen - 50 && seats.seatWidth * 16 > screen - 50);
		assertEquals(15, rows.getChildCount());
		assertEquals("15", ((TextView) rows.getChildAt(14)).getText().toString());
		// Each row label is as tall as a seat, so the labels stay level with their rows.
		assertEquals(seats.seatWidth, rows.getChildAt(0).getLayoutParams().height);

		tap(0, 0);
		// After the first tap, seats are shown at full size, 70 pixels each, and the label heights
		// follow.
		assertEquals(70, seats.seatWidth);
		assertEquals(70, rows.getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void theArrowShowsAndHidesTheCover() {
		// The seat view's context is the seat screen itself.
		SelectSeatActivity screen = (SelectSeatActivity) seats.getContext();
		View cover = screen.findViewById(R.id.cover_grid);
		assertEquals(View.GONE, cover.getVisibility());
		screen.findViewById(R.id.drop_down).performClick();
		assertEquals(View.VISIBLE, cover.getVisibility());
		screen.findViewById(R.id.drop_down).performClick();
		assertEquals(View.GONE, cover.getVisibility());
	}
}
