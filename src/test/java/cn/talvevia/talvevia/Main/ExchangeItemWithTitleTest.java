package cn.talvevia.talvevia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.SplashScreenActivity;

import com.melvetra.HunterCommon.AppBasic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeItemWithTitleTest {
	private AppRun run;
	private ExchangeItemWithTitle exchange;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		run.storeAccount("alice", "alice123");
		// The main screen signs the exchange calls (its key exchange); jump id 23 opens this screen.
		run.next(run.open(SplashScreenActivity.class));
		exchange = run.open(ExchangeItemWithTitle.class, AppBasic.getApp().getJumpIntent(23));
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void listsTheExchangeAndSearchNarrowsItByName() {
		assertEquals(3, exchange.getItems().size());

		((EditText) exchange.searchText).setText("药水");
		// The search starts a second after the typing stops.
		run.settle();
		run.settle();
		assertEquals(1, exchange.getItems().size());
		assertEquals("体力药水", exchange.getItems().get(0).name);

		exchange.findViewById(R.id.tv_cancle).performClick();
		run.settle();
		run.settle();
		assertEquals(3, exchange.getItems().size());
	}

	@Test
	public void filterDialogShowsOnlyShelvedItems() {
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
		assertEquals(2, shadowOf(exchange).getNextStartedActivity().getIntExtra("currentIndex", -1));
	}
}
