/*
 * Follows one movie from a recognised target to full screen and back. The test logs in, opens the
 * scanner with jump id 9, makes Vuforia report a target, and waits until one of the scanner's
 * items is PLAYING. It then opens FullscreenPlayback from the paused scanner, feeds the surface
 * callbacks by hand, lets two more seconds pass and finishes it. Last, it hands the result back
 * and checks that the item resumed at the returned position. The positions checked follow from the
 * spans that idleFor adds to the main looper clock.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.qualcomm.vuforia.Vuforia;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import cn.talvevia.VideoPlayback.app.VideoPlayback.MoviePlayer.PlaybackState;
import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.Scanner.ScannerMainActivity;

/** A scanned target's movie: played on the target, then full screen, and on again where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
	AppRun run;

	@After
	public void stop() {
		// The recognised target is set through a static call, so it is cleared here before the
		// next test.
		Vuforia.setRecognisedTarget(null);
		run.stop();
	}

	@Test
	public void movieOfATargetPlaysThenFullScreenAndGoesOnWhereItStopped() throws Exception {
		run = new AppRun();
		// The login must follow new AppRun, which points ApiConfig at the test server. The 60 s
		// media provider below must also follow it, because AppRun's constructor installs 500 ms
		// clips.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// the device plays every movie it is given, each 60 s long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ScannerMainActivity scanner = (ScannerMainActivity) run.open(ScannerMainActivity.class,
				AppBasic.getApp().getJumpIntent(9));
		// Twenty settle rounds, each ending only after a second of looper time with no request in
		// flight, let the scanner's startup work finish before a target appears.
		for (int i = 0; i < 20; i++)
			run.settle();

		// the camera sees the poster whose part has a movie: it plays on the target
		Vuforia.setRecognisedTarget("外滩海报");
		// Polls at most 20 times, with 50 ms of real sleep plus a settle each time. If no item
		// plays by then, item is null on the next line.
		for (int i = 0; i < 20 && playing(scanner) == null; i++) {
			Thread.sleep(50);
			run.settle();
		}
		VideoPlayItem item = playing(scanner);
		// The movie name is also the failure message, so a wrong movie shows which one played.
		assertTrue(item.getMovieName(), item.getMovieName().endsWith("/topic/t1"));
		// Three seconds of looper time let the player advance, and the full-screen check of at
		// least 3000 ms depends on that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// full screen (a tap on the target, which the stand-in renderer can't place, toggles it)
		Instrumentation host = ReflectionHelpers.getField(scanner, "mInstrumentation");
		// start(true, -1) is called directly in place of the tap. Pausing the scanner afterwards
		// leads it to start FullscreenPlayback, which run.next opens.
		item.getPlayer().start(true, -1);
		host.callActivityOnPause(scanner);
		FullscreenPlayback full = (FullscreenPlayback) run.next(scanner);
		// The SurfaceView is the first child of the content view's first child, so this line
		// depends on that exact nesting in FullscreenPlayback's layout.
		SurfaceView surface = (SurfaceView) ((ViewGroup) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
		// Robolectric never creates a real surface, so surfaceCreated is sent to every registered
		// callback by hand to let playback begin.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		run.settle();
		assertTrue(full.isPlaying());
		// At least 3000 ms shows that full screen took over the position reached on the target
		// instead of restarting at 0.
		assertTrue(String.valueOf(full.getCurrentPosition()), full.getCurrentPosition() >= 3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// back: a device's back press ends in finish() (Robolectric's own back handling skips the screen's finish)
		full.finish();
		assertTrue(full.isFinishing());
		int position = shadowOf(full).getResultIntent().getIntExtra("currentSeekPosition", 0);
		// 3 s on the target plus 2 s in full screen gives at least 5000 ms, carried back in the
		// currentSeekPosition extra.
		assertTrue(String.valueOf(position), position >= 5000);

		// back on the target, the movie goes on from there
		shadowOf(scanner).receiveResult(full.getIntent(), shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
		host.callActivityOnResume(scanner);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlaybackState.PLAYING, item.getPlayer().getState());
		// idle() runs pending work without moving the clock, so the player must sit at exactly the
		// returned position.
		assertEquals(position, item.getPlayer().getPosition());
		run.settle();
	}

	/** The scanner's movie that plays now, or null. */
	static VideoPlayItem playing(VideoPlayback screen) {
		for (VideoPlayItem item : screen.mVideoPlayItems)
			if (item.getPlayer().getState() == PlaybackState.PLAYING)
				return item;
		return null;
	}
}
