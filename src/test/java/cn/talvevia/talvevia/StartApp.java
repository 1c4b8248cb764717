/*
 * Runs the app from the splash screen onward, following each screen it starts and dumping each one
 * under the start folder of the build directory. Each dump is named by its step and class, for
 * example 1-SplashScreenActivity.
 */
package cn.talvevia.talvevia;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: the app in Robolectric with the stand-in game server. HunterApp, then
 * SplashScreenActivity, then each screen that the app starts, each written under target/start (or the -DbuildDir folder).
 * -Daccount=name:password stores an account first, as an earlier login would have.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		String account = System.getProperty("account");
		// The split is at the first colon, so the password may itself contain colons; a value
		// without any colon stores nothing.
		if (account != null && account.contains(":"))
			run.storeAccount(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		File dir = new File(System.getProperty("buildDir", "target"), "start");
		Activity screen = run.open(SplashScreenActivity.class);
		// At most ten screens are followed, and the walk stops early when a screen starts no
		// other.
		for (int i = 1; screen != null && i <= 10; i++) {
			AppRun.dump(screen, dir, i + "-" + screen.getClass().getSimpleName());
			System.out.println("start: " + i + " " + screen.getClass().getName());
			screen = run.next(screen);
		}
		run.stop();
	}
}
