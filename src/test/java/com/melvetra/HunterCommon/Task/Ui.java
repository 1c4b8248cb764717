/*
 * Static helpers that the task and treasure tests share. They read texts from activities, dialogs
 * and toasts, list or tap the rows a ListView has laid out, and feed the device a location fix.
 * Every read casts the found view to TextView, so a missing id ends in an exception instead of an
 * empty string. The row helpers see only laid-out children, so rows scrolled out of view are
 * neither listed nor tappable.
 */
package com.melvetra.HunterCommon.Task;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the task and treasure tests do as the player and the device: read, tap a row, give a location fix. */
public final class Ui {
	private Ui() {
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A text of the dialog shown last. */
	public static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** The text of the app's toast shown last. */
	public static String toastText() {
		// The app's toasts use their own view, so the text is read from its info view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.melvetra.HunterCommon.R.id.info)).getText()
				.toString();
	}

	/** Taps the shown row whose view textId reads text. */
	public static void tapRow(ListView list, int textId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView label = (TextView) row.findViewById(textId);
			// Rows that have no view for textId are passed over.
			if (label != null && text.equals(label.getText().toString())) {
				// getPositionForView turns the child into its adapter position, and the two differ
				// once the list has scrolled.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The texts of textId in the shown rows. */
	public static String rows(ListView list, int textId) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = (TextView) list.getChildAt(i).findViewById(textId);
			if (label != null)
				out.append(out.length() == 0 ? "" : ",").append(label.getText());
		}
		return out.toString();
	}

	/** The device's part: a GPS fix. */
	public static void locate(Application app, double latitude, double longitude) {
		// Grants the fine-location permission that the GPS provider needs before the provider is
		// enabled and the fix delivered.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// The fix carries the current time so it reads as fresh.
		fix.setTime(System.currentTimeMillis());
		// Delivers the fix to the listeners registered for the GPS provider.
		shadowOf(manager).simulateLocation(fix);
	}
}
