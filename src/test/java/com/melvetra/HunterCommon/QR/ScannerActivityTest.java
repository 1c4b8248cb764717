/*
 * Tests the QR scanner by feeding its preview callback a made-up camera frame. A QR bit matrix is
 * drawn into the frame's luminance plane and handed over through Robolectric's camera shadow, so
 * the scanner's own decoding runs on it. Call surfaceReady before showCode, because showCode reads
 * the camera from the scanner's camera manager. showCode then settles until the status text shows
 * success or it runs out of tries. Each test starts logged in, with a media info provider so the
 * beep can play, and reads the outcome from the scanner's result code and result intent.
 */
package com.melvetra.HunterCommon.QR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Store.StoreActivity;
import com.melvetra.HunterCommon.Store.StoreSigninActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.location.LocationService;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** The QR scanner: codes read by zxing from the camera's preview frames, and what comes of them. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
	/**
	 * Fresh per test; it supplies the app, the server and the helpers that open screens.
	 */
	AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// Logs in through the server handler with this device's client info, so server calls in
		// the tests run as a signed-in player.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// the device plays the scanner's beep
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The preview's surface comes up, as Android tells the holder's callbacks. */
	static void surfaceReady(ScannerActivity scanner) {
		// Robolectric's fake holder keeps the callbacks the activity registered; no real surface
		// exists.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// Loops over a copy, so a callback that adds or removes callbacks during surfaceCreated
		// does not break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
	}

	/**
	 * The camera sees the QR code of text (none for null): one preview frame (NV21, its luminance
	 * first) to the preview callback.
	 */
	void showCode(ScannerActivity scanner, String text) throws Exception {
		// The camera is a private field of the camera manager, so it is read by reflection.
		Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A null text gives a 1 by 1 empty matrix, so the whole luminance plane comes out white.
		// Otherwise the code is a square as tall as the preview and sits at the frame's left edge.
		BitMatrix code = text == null ? new BitMatrix(1)
				: new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// NV21 holds width times height luminance bytes followed by half as many chroma bytes. A 4
		// by 2 preview takes 8 plus 4, so 12 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Every byte starts at 128. Only the luminance plane is overwritten below, so the chroma
		// bytes keep that value.
		java.util.Arrays.fill(frame, (byte) 128);
		// Dark modules become luminance 0. Everything else becomes 255, including the pixels to
		// the right of the code.
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = x < code.getWidth() && y < code.getHeight() && code.get(x, y) ? 0 : (byte) 255;
		// Delivers the frame as if the camera had produced it.
		shadowOf(camera).invokePreviewCallback(frame);
		String read = scanner.getString(R.string.scan_succeeded);
		TextView status = (TextView) scanner.findViewById(R.id.status_view);
		// Settles until the status reads scan_succeeded: up to 20 times for a code, and only 2 for
		// a blank frame, which is expected never to succeed.
		for (int i = 0; i < (text == null ? 2 : 20) && !read.equals(status.getText().toString()); i++)
			run.settle();
	}

	@Test
	public void aStoresCheckInCodeReadByTheCameraChecksThePlayerIn() throws Exception {
		// Location permission is granted before the store and its sign-in screen open.
		shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Clears the static instance so the location service is built anew in this run.
		ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
		// a store that wants its code scanned to check in (as the guild lists open it)
		StoreActivity store = run.open(StoreActivity.class, AppBasic.getInstance().getJumpIntent(2).putExtra("_id", "s1")
				.putExtra("enableTCodeSignIn", true));
		// The sign tab's content intent, as the store page set it up, opens the sign-in screen
		// directly.
		Intent tab = shadowOf(shadowOf(store.getTabHost()).getSpecByTag("radio_sign")).getContentAsIntent();
		StoreSigninActivity sign = run.open(StoreSigninActivity.class, tab);
		// Passes the store's signText, read by reflection; the next line expects the scanner to be
		// started as a result.
		sign.handleScanResult(true, ReflectionHelpers.getField(store, "signText"));
		ScannerActivity scanner = (ScannerActivity) run.next(sign);

		surfaceReady(scanner);
		// The scanned text comes back unchanged as the scanner's result.
		showCode(scanner, "CHECKIN-S001");
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("CHECKIN-S001", shadowOf(scanner).getResultIntent().getStringExtra(ScannerActivity.EXTRA_SCAN_RESULT));

		// Hands the scanner's result back to the sign-in screen, matched to the request that
		// screen started.
		shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(scanner).getResultIntent());
		// The check-in waits for a position: after the refresh, the shadow location manager
		// reports a GPS fix and settle lets the request run.
		sign.requestRefreshData();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2397);
		fix.setLongitude(121.4903);
		shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		run.settle();
		// The server side now records a check-in at store s1 today, with the Npc source.
		assertTrue(CityConfig.getSignIn().hadSignedInToday(th.ellazo.service2.dto.enums.DtoSignInSource.Npc, "s1", "").value);
	}

	/** As the activity check-in screen opens it (ActivitiesSignActivity): for the code alone. */
	ScannerActivity openForCode() {
		// The scanner is started directly, with no store or sign-in screen in front of it.
		return run.open(ScannerActivity.class, new Intent(run.app, ScannerActivity.class).putExtra("SCAN_RESULT", true));
	}

	@Test
	public void framesWithoutACodeArePassedOverUntilOneShowsACode() throws Exception {
		ScannerActivity scanner = openForCode();
		surfaceReady(scanner);
		// A blank frame must leave the screen open with its default status text.
		showCode(scanner, null);
		assertFalse(scanner.isFinishing());
		assertEquals(scanner.getString(R.string.msg_default_status),
				((TextView) scanner.findViewById(R.id.status_view)).getText().toString());

		// The same scanner then reads a real code, which shows that a blank frame does not stop it
		// from taking the next one.
		showCode(scanner, "HAPPY-2026");
		assertEquals("HAPPY-2026", shadowOf(scanner).getResultIntent().getStringExtra(ScannerActivity.EXTRA_SCAN_RESULT));
	}

	@Test
	public void backLeavesWithoutACodeAndFreesTheCamera() throws Exception {
		// Built with a controller rather than run.open, so the test can drive pause itself.
		ActivityController<ScannerActivity> screen = Robolectric.buildActivity(ScannerActivity.class,
				new Intent(run.app, ScannerActivity.class).putExtra("SCAN_RESULT", true)).setup();
		ScannerActivity scanner = screen.get();
		surfaceReady(scanner);
		Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
		// Back is sent straight to onKeyDown as a key-down event.
		scanner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		// Android pauses the finishing screen
		screen.pause();
		// The release is checked only after pause, the step the finishing screen goes through.
		assertTrue(shadowOf(camera).isReleased());
	}
}
