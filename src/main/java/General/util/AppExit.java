/*
 * exit runs three steps in order. It finishes the activity if one was given, brings up the home
 * screen as a new task, then kills its own process.
 */
package General.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * Leaves the app (back to the home screen, then the process ends) and names it.
 */
public class AppExit
{
	public static void exit(Context context)
	{
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// The new-task flag lets this start work when context is not an Activity.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** The application's label, as the launcher shows it. */
	public static String getAppName(Context context)
	{
		ApplicationInfo info = context.getApplicationInfo();
		return info.loadLabel(context.getPackageManager()).toString();
	}
}
