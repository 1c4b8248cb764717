/*
 * Runnable wrapper that calls the activity's routeAfterSplash when run.
 */
package cn.talvevia.talvevia;

class SplashStarter implements Runnable {
	final SplashScreenActivity activity;
	
	SplashStarter(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.routeAfterSplash();
	}
}
