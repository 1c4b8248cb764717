/*
 * The scanner's QR mode, TV mode, scan ads and TV hint screen are tested, each test after a direct
 * login. cameraSees builds a QR frame with ZXing and feeds it to the scanner until the decoder
 * posts to the main looper. TV-mode timing is driven by idling the main looper for set durations.
 * The ad test starts the ad service itself and polls until its data is ready. Results are checked
 * against started intents, visible views, Ui.toastText and the run's server data.
 */
package cn.talvevia.talvevia.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Task.Ui;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.Utility;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.talvevia.VideoPlayback.app.VideoPlayback.ScreenshotListener;
import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.HunterApp;
import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.ScannerAdService;

/** The scanner's QR and TV modes, its ads and the TV hint. */
@RunWith(RobolectricTestRunner.class)
public class ScannerModesTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// the device plays every sound it is given (the scan beep)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@After
	public void stop() {
		run.stop();
	}

	ScannerMainActivity open(int jumpId) {
		// Opens the scanner in the mode the given jump id selects.
		return (ScannerMainActivity) run.open(ScannerMainActivity.class, AppBasic.getApp().getJumpIntent(jumpId));
	}

	/** The camera's frame holding the QR code of text, handed to the scanner as its renderer does. */
	void cameraSees(ScannerMainActivity scanner, String text) throws Exception {
		// The 240 by 240 matrix is turned into ARGB pixels in row-major order: black for a set
		// module and white otherwise. matrix.get takes the column first.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		int[] pixels = new int[240 * 240];
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				pixels[y * 240 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
		// the decoder waits for a frame; one decoded posts its result to the main thread
		for (int i = 0; i < 20 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			scanner.onScreenshotImage(pixels, 240, 240, ScreenshotListener.PixelFormat.COLOR_ARGB);
			Thread.sleep(100);
		}
		for (int i = 0; i < 3; i++)
			run.settle();
	}

	@Test
	public void qrCodeOfATreasureOpensTheCardWon() throws Exception {
		ScannerMainActivity scanner = open(24);
		cameraSees(scanner, "TP-BUND-001");
		Intent card = shadowOf(scanner).getNextStartedActivity();
		assertEquals(CardGroupActivity.class.getName(), card.getComponent().getClassName());
		String item = card.getStringExtra("requestList").replaceAll("[\\[\\]\"]", "");
		// The card is the item the server stored with specId "is4" and ownerId "p1".
		assertTrue(run.server.held("items").contains("\"id\":\"" + item + "\",\"specId\":\"is4\",\"ownerId\":\"p1\""));
	}

	@Test
	public void qrCodeOfAnotherSiteOpensItsPage() throws Exception {
		// the server knows no such code: the scanned address is opened as a web page
		ScannerMainActivity scanner = open(24);
		cameraSees(scanner, "http://shop.example/spring");
		Intent web = shadowOf(scanner).getNextStartedActivity();
		assertEquals(WebHomeActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.example/spring", web.getStringExtra("_id"));
	}

	@Test
	public void tvModeShowsItsFrameHintAndFallsBackToTheServersCode() {
		// The server settings are refreshed before the TV mode opens.
		HunterServerSetting.updatSetting();
		ScannerMainActivity scanner = open(37);
		int width = Utility.dpToPx(scanner, 260);
		assertEquals(View.VISIBLE, scanner.findViewById(R.id.tv).getVisibility());
		// The framing height follows the mode's aspect ratio with integer division. For a 260-px
		// width, 16:9 gives 146 and the second radio button's 4:3 gives 195.
		assertEquals(width * 9 / 16, scanner.mTVFinder.getFramingRect().height());
		((android.widget.RadioGroup) scanner.findViewById(R.id.model_radio)).getChildAt(1).performClick();
		assertEquals(width * 3 / 4, scanner.mTVFinder.getFramingRect().height());

		scanner.findViewById(R.id.scanner_tv_bottom_btn).performClick();
		ScannerTvHintActivity hint = (ScannerTvHintActivity) run.next(scanner);
		Spanned text = (Spanned) hint.hintText.getText();
		// The first colour span in the hint must be text_orange and must cover exactly "full".
		ForegroundColorSpan orange = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(hint.getResources().getColor(R.color.text_orange), orange.getForegroundColor());
		assertEquals("full", text.subSequence(text.getSpanStart(orange), text.getSpanEnd(orange)).toString());
		hint.findViewById(R.id.close).performClick();
		assertTrue(hint.isFinishing());

		// no screen is recognised here (that needs the native image library): after 6 s a hint, after 12 s
		// the server's fallback code
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("没有认出电视画面，请对准整个屏幕", Ui.toastText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		run.settle();
		Intent card = shadowOf(scanner).getNextStartedActivity();
		assertEquals(CardGroupActivity.class.getName(), card.getComponent().getClassName());
		String item = card.getStringExtra("requestList").replaceAll("[\\[\\]\"]", "");
		assertTrue(run.server.held("items").contains("\"id\":\"" + item + "\",\"specId\":\"is2\""));
	}

	@Test
	public void scanAdsFromTheServerShowPerMode() throws Exception {
		// the splash starts the ad service
		Robolectric.buildService(ScannerAdService.class).create().startCommand(0, 1);
		// The loop polls up to 50 times, 50 ms apart, until this call returns non-null, and idles
		// the main looper each time so posted work runs.
		for (int i = 0; i < 50 && HunterApp.destroyBaiduMap().initWeixin() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ScannerMainActivity scanner = open(24);
		TextView ad = (TextView) scanner.findViewById(R.id.scanner_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The QR mode's ad shows the server's text. A click opens the link screen with a URL
		// ending in "/topic/t1".
		assertEquals("扫码有奖", ad.getText().toString());
		ad.performClick();
		Intent link = shadowOf(scanner).getNextStartedActivity();
		assertEquals(LinkDetailActivity.class.getName(), link.getComponent().getClassName());
		assertTrue(link.getStringExtra("URL").endsWith("/topic/t1"));

		// the server has no ad for the image scanner
		scanner.findViewById(R.id.image_scanner).performClick();
		assertEquals(View.GONE, ad.getVisibility());
	}
}
