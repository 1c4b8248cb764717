/*
 * The main screen is opened first through the splash with a stored account, and then the exchange
 * screen is opened by its jump intent. The tests drive the item list, the search, the filter
 * dialog and the card screen, and they read the list's items through getItems. List rows are
 * offset by two: the list's header and the search bar come before the first item.
 */
package cn.talvevia.talvevia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.SplashScreenActivity;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExchangeItemWithTitleTest {
	/**
	 * The main screen kept from setup lets a test reach the exchange through the left menu as well
	 * as through the directly opened screen.
	 */
	private AppRun run;
	private MainActivity main;
	private ExchangeItemWithTitle exchange;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// The stored account makes the splash log in on its own before it starts the main screen.
		run.storeAccount("alice", "alice123");
		// The main screen signs the exchange calls (its key exchange); jump id 23 opens this screen.
		main = (MainActivity) run.next(run.open(SplashScreenActivity.class));
		exchange = run.open(ExchangeItemWithTitle.class, AppBasic.getApp().getJumpIntent(23));
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Reads the gold amount shown on the given market screen.
	 */
	private static String gold(ExchangeItemWithTitle market) {
		return ((TextView) market.findViewById(R.id.gold_num)).getText().toString();
	}

	@Test
	public void theLeftMenusMarketOpensTheCardsAndItemsAreExchangedForTheGoldItShows() {
		main.findViewById(R.id.layout_leftframe_market).performClick();
		run.settle();
		// The market chosen from the left menu runs inside the content panel under the tag "i3".
		ExchangeItemWithTitle market = (ExchangeItemWithTitle) main.contentPanel.activityManager.getActivity("i3");
		assertEquals("体力药水", market.getItems().get(0).name);
		assertEquals("500", gold(market));

		// Row 2, under the list's header and the search bar, is the first item.
		((ListView) market.findViewById(R.id.list)).performItemClick(null, 2, 0);
		// The card screen opens at the clicked item, so "1/3" means the first of three items.
		CardGroupActivity cards = (CardGroupActivity) run.next(market);
		assertEquals("1/3", ((TextView) cards.findViewById(R.id.tv_current_num)).getText().toString());
		// The action button opens a count dialog. The count is set to 2 and the right button
		// confirms.
		cards.findViewById(R.id.btn_item_action).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num)).setText("2");
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		assertEquals("兑换成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// Closing the success dialog with its right button returns to the market.
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();
		// The market's list patches the count in place and reads the gold at its next load: the market chosen again.
		main.findViewById(R.id.layout_leftframe_market).performClick();
		run.settle();
		// The gold drops from 500 to 440, so the two items cost 60 together.
		assertEquals("440", gold(market));
	}

	@Test
	public void listsTheExchangeAndSearchNarrowsItByName() {
		// Before any search, all three items are listed.
		assertEquals(3, exchange.getItems().size());

		((EditText) exchange.searchText).setText("药水");
		// The search starts a second after the typing stops.
		run.settle();
		run.settle();
		assertEquals(1, exchange.getItems().size());
		assertEquals("体力药水", exchange.getItems().get(0).name);

		// The cancel button clears the search, and after the same two settles the full list of
		// three comes back.
		exchange.findViewById(R.id.tv_cancle).performClick();
		run.settle();
		run.settle();
		assertEquals(3, exchange.getItems().size());
	}

	@Test
	public void filterDialogShowsOnlyShelvedItems() {
		// The title bar's right button opens the filter dialog. Choosing hot_exchange leaves two
		// of the three items and closes the dialog.
		exchange.findViewById(R.id.head_layout_showRight).performClick();
		exchange.dialog.findViewById(R.id.hot_exchange).performClick();
		run.settle();
		assertEquals(2, exchange.getItems().size());
		assertTrue(!exchange.dialog.isShowing());
	}

	@Test
	public void theLastRowOpensItsOwnCard() {
		// The list's own header and the search bar stand above the three items.
		((ListView) exchange.findViewById(R.id.list)).performItemClick(null, 4, 0);
		// Row 4 minus the two rows above the items is item index 2, the third item, which is
		// passed on as "currentIndex".
		assertEquals(2, shadowOf(exchange).getNextStartedActivity().getIntExtra("currentIndex", -1));
	}
}
