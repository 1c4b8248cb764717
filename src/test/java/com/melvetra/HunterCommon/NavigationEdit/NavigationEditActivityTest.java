/*
 * Drives the column editor as alice. The grid shows her columns as tiles, and the list below
 * offers categories with chips to add. A long press drags a tile, and the back key leaves the
 * screen and stores the order on the server. Helpers read the screen back as joined strings. tiles
 * orders the grid's children by position on screen. kept reads what the server stores through
 * CityConfig.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.CategoryDto;

/** The main screen's column editor: columns added from the chips, moved and removed by dragging, kept on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NavigationEditActivityTest {
	AppRun run;
	NavigationEditActivity edit;

	@Before
	public void open() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// as the main frame's edit button starts it (MainFrameController.onClick)
		edit = run.open(NavigationEditActivity.class);
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The column tiles as they stand on the screen, row by row. */
	List<View> tiles() {
		// The tiles are children of the first child of the gridview container. Only children
		// holding a tv_column_name count as tiles, which leaves out the remove bar.
		ViewGroup grid = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.gridview)).getChildAt(0);
		List<View> tiles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i).findViewById(R.id.tv_column_name) != null)
				tiles.add(grid.getChildAt(i));
		// Sorting by top and then by left reads the grid row by row, left to right. After a drag,
		// the string follows positions on screen rather than child order.
		tiles.sort(Comparator.comparingInt((View v) -> v.getTop()).thenComparingInt(View::getLeft));
		return tiles;
	}

	String shown() {
		StringBuilder out = new StringBuilder();
		for (View tile : tiles())
			out.append(out.length() == 0 ? "" : ",").append(((TextView) tile.findViewById(R.id.tv_column_name)).getText());
		return out.toString();
	}

	/** The chips offered under each category, "category:chip chip|...". */
	String offered() {
		ListView list = (ListView) edit.findViewById(R.id.lv_column_list);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, so every category is read even if it is not
			// laid out.
			View row = list.getAdapter().getView(i, null, list);
			out.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(':');
			ViewGroup chips = (ViewGroup) row.findViewById(R.id.layout_subcategorys);
			for (int j = 0; j < chips.getChildCount(); j++)
				out.append(((TextView) chips.getChildAt(j).findViewById(R.id.tv_column_name)).getText()).append(' ');
			out.append('|');
		}
		return out.toString();
	}

	/**
	 * Clicks every chip with that title in any category, then settles so the grid and the prompt
	 * update.
	 */
	void tapChip(String title) {
		ListView list = (ListView) edit.findViewById(R.id.lv_column_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup chips = (ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.layout_subcategorys);
			for (int j = 0; j < chips.getChildCount(); j++)
				if (title.equals(((TextView) chips.getChildAt(j).findViewById(R.id.tv_column_name)).getText().toString()))
					chips.getChildAt(j).performClick();
		}
		run.settle();
	}

	/** A long press on the tile, then the finger moved to (x, y) of the grid and lifted. */
	void drag(View tile, int x, int y) {
		ViewGroup grid = (ViewGroup) tile.getParent();
		// The long press must be accepted, or the move and lift that follow would drag nothing.
		assertTrue(tile.performLongClick());
		long now = SystemClock.uptimeMillis();
		// The events are sent to the grid, so x and y are in the grid's coordinates.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		run.settle();
	}

	String prompt() {
		return ((TextView) edit.findViewById(R.id.tv_bottom)).getText().toString();
	}

	/**
	 * Reads the player's categories from the server through CityConfig. It shows what leaving the
	 * screen stored, not what the screen shows.
	 */
	static String kept() {
		StringBuilder out = new StringBuilder();
		for (CategoryDto.PlayerCategoryDto c : CityConfig.getCategory().getMyCategories())
			out.append(out.length() == 0 ? "" : ",").append(c.title);
		return out.toString();
	}

	@Test
	public void aChipAddedAndATileDraggedOverAnotherAreKeptInTheirNewOrder() {
		assertEquals("头条,推荐,上海寻宝会", shown());
		// The prompt counts the tiles shown against 20, so three tiles give 3/20 and four give
		// 4/20.
		assertEquals("栏目编辑(3/20)", prompt());
		tapChip("西湖茶友");
		assertEquals("头条,推荐,上海寻宝会,西湖茶友", shown());
		assertEquals("栏目编辑(4/20)", prompt());

		View over = tiles().get(1);
		// Dropping the fourth tile on the centre of the second makes the two change places. 推荐 and
		// 西湖茶友 swap, and 上海寻宝会 stays where it is.
		drag(tiles().get(3), over.getLeft() + over.getWidth() / 2, over.getTop() + over.getHeight() / 2);
		assertEquals("头条,西湖茶友,上海寻宝会,推荐", shown());

		// Leaving with back is what stores the order, so kept is read only after settle.
		edit.onBackPressed();
		run.settle();
		assertTrue(edit.isFinishing());
		// the fixed first column is not the player's to keep
		assertEquals("西湖茶友,上海寻宝会,推荐", kept());
	}

	@Test
	public void aTileDroppedOnTheRemoveBarGoesBackAmongTheChips() {
		// At first, 推荐 offers 热门 and 公会 offers only 西湖茶友, since 上海寻宝会 is already a tile.
		assertEquals("推荐:热门 |公会:西湖茶友 |", offered());
		ViewGroup grid = (ViewGroup) tiles().get(0).getParent();
		View removeBar = null;
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i) instanceof RemoveIconView)
				removeBar = grid.getChildAt(i);
		// The third tile, 上海寻宝会, is dropped at x 10 and at the vertical middle of the remove bar.
		drag(tiles().get(2), 10, (removeBar.getTop() + removeBar.getBottom()) / 2);

		assertEquals("头条,推荐", shown());
		assertEquals("栏目编辑(2/20)", prompt());
		// The removed column returns to its category's chips, listed ahead of 西湖茶友.
		assertEquals("推荐:热门 |公会:上海寻宝会 西湖茶友 |", offered());
	}
}
