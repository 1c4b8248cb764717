/*
 * Builds DialogActivity straight from Robolectric with only a message and a right-button label,
 * without AppRun or a login. It checks that the unlabelled left button is hidden and that tapping
 * the right one sets RESULT_RIGHT and finishes the screen.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
	@Test
	public void layoutFromResourcePackageAndRightTapAnswersRight() {
		Intent intent = new Intent().putExtra(DialogActivity.EXTRA_MSG, "dig here?")
				.putExtra(DialogActivity.EXTRA_RIGHT, "Yes");
		Activity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();

		assertEquals("dig here?", ((TextView) activity.findViewById(R.id.msg)).getText().toString());
		// No EXTRA_LEFT is given, and the left button is GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.left).getVisibility());
		Button right = (Button) activity.findViewById(R.id.right);
		assertEquals("Yes", right.getText().toString());
		right.performClick();
		// getResultCode returns what the click passed to setResult.
		assertEquals(DialogActivity.RESULT_RIGHT, Shadows.shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
