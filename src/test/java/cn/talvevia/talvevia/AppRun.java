package cn.talvevia.talvevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.melvetra.HunterCommon.Server.RequestDispatcher;
import com.melvetra.HunterCommon.Server.ServerRequestThread;
import com.melvetra.HunterCommon.Third.Payment.WeiXinPay.WeiXinHttpUtil;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import gameserver.GameServer;
import th.ellazo.ApiConfig;
import th.ellazo.service2.LiveClassWs;

/**
 * The host's part, for the tests and README's start: the stand-in game server on a free port of
 * this machine, the app's activities created as Android would, and their requests waited for.
 */
public class AppRun {
	public final GameServer server = new GameServer();
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<Activity> opened = new ArrayList<>();
	private final Map<Activity, Supplier<List<String>>> closers = new HashMap<>();
	private volatile boolean running = true;

	public AppRun() throws IOException {
		// HunterApp has set the host setting (127.0.0.1); this run's server has its own port.
		ApiConfig.port = server.start(0);
		// The stand-in answers the live-class host's paths and its chat socket too,
		LiveClassWs.port = LiveClassWs.giftPort = LiveClassWs.questionPort = LiveClassWs.chatPort = ApiConfig.port;
		// and WeChat's API host's (WeiXinRoutes).
		WeiXinHttpUtil.port = ApiConfig.port;
		// No SDK sandbox here: LocalActivityManager's children would ask the package manager for one, which Robolectric lacks.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// The device plays the app's sounds (res/raw): each one a short clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Thread clock = new Thread(this::frameClock, "frame clock");
		clock.setDaemon(true);
		clock.start();
	}

	public void stop() {
		running = false;
		server.stop();
		// The app's process ends with the run: its windows go, so that their views' timers (an
		// auto-scrolling gallery's) run nothing in the next run's looper.
		for (Activity activity : opened) {
			View decor = activity.getWindow().getDecorView();
			if (decor.isAttachedToWindow())
				activity.getWindowManager().removeViewImmediate(decor);
		}
	}

	/** Stores an account the way the login screen does, for the splash to log in with. */
	public void storeAccount(String name, String password) {
		AppPrefs.saveAccount(app, new Credentials(name, password));
	}

	public <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	/** Creates, starts and shows the screen, then waits for what it asked the server. */
	public <T extends Activity> T open(Class<T> screen, Intent intent) {
		// As on a device, the shown window gets the focus.
		List<BroadcastReceiver> before = receivers();
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
		T activity = controller.get();
		opened.add(activity);
		closers.put(activity, () -> {
			activity.finish();
			controller.pause().stop().destroy();
			List<String> left = new ArrayList<>();
			for (BroadcastReceiver receiver : receivers())
				if (!before.contains(receiver))
					left.add(receiver.getClass().getSimpleName());
			return left;
		});
		settle();
		return activity;
	}

	/**
	 * Closes a screen that open() opened, as its back key does, and names the receivers registered
	 * since it opened that are still registered.
	 */
	public List<String> close(Activity activity) {
		return closers.get(activity).get();
	}

	private List<BroadcastReceiver> receivers() {
		List<BroadcastReceiver> receivers = new ArrayList<>();
		shadowOf(app).getRegisteredReceivers().forEach(wrapper -> receivers.add(wrapper.broadcastReceiver));
		return receivers;
	}

	/** The next screen that the app started from this one, opened; null when it started none. */
	@SuppressWarnings("unchecked")
	public Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(app).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main thread, its clock going on 100 ms a step, until no request has been on its way
	 * for a second of that clock.
	 */
	public void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 10 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			quiet = requesting() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Robolectric's clock stands still while it runs the main looper; on a device an animation's
	 * frames take time. An animation that posts its next frame at once (a gallery's scroll, which
	 * an auto-scrolling gallery's timer starts every few seconds) would run forever: when the main
	 * thread has run the looper for half a second at one clock time, the clock goes on a frame.
	 */
	private void frameClock() {
		Thread main = Looper.getMainLooper().getThread();
		long seen = SystemClock.uptimeMillis();
		int still = 0;
		while (running) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			still = now == seen && idling(main) ? still + 1 : 0;
			seen = now;
			if (still >= 10) {
				seen = now + 16;
				SystemClock.setCurrentTimeMillis(seen);
				still = 9;
			}
		}
	}

	private static boolean idling(Thread thread) {
		for (StackTraceElement frame : thread.getStackTrace())
			if (frame.getClassName().endsWith("ShadowPausedLooper$IdlingRunnable"))
				return true;
		return false;
	}

	private static boolean requesting() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// A request queued just as its worker was about to wait runs at the worker's next one-second wake-up.
			if ((thread.getKey() instanceof ServerRequestThread || thread.getKey() instanceof RequestDispatcher)
					&& !((List<?>) ReflectionHelpers.getField(thread.getKey(), "requests")).isEmpty())
				return true;
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().startsWith("th.ellazo.url") || frame.getMethodName().equals("doRequest"))
					return true;
		}
		return false;
	}

	/** Writes the screen's view tree, and a picture of it where the graphics allow, under dir. */
	public static void dump(Activity activity, File dir, String name) throws IOException {
		dir.mkdirs();
		View root = activity.getWindow().getDecorView();
		try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
			out.println(activity.getClass().getName());
			tree(root, "", out);
		}
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
		}
	}

	private static void tree(View view, String indent, PrintWriter out) {
		if (view.getVisibility() == View.GONE)
			return;
		String id = "";
		if (view.getId() > 0) {
			try {
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = " #" + view.getId();
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tree(((ViewGroup) view).getChildAt(i), indent + "  ", out);
	}
}
