/*
 * Runs the count dialog in the two forms its extras select. With "_max", it compares a typed
 * number to the player's count and changes the info line while typing. With "_input_type" 1, it
 * takes a phone number and checks its length on OK. In both forms OK finishes only when the check
 * passes, and "_num" comes back as an int or a string respectively. open() runs the full setup
 * lifecycle, so the listeners are attached before any text is set.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The count dialog, as the item picker of a message opens it, and the phone-number form of it, as
 * a request that needs the player's number opens it: each refuses what its own check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class InputItemNumTest {

	private InputItemNum open(Intent intent) {
		return Robolectric.buildActivity(InputItemNum.class, intent).setup().get();
	}

	@Test
	public void countAboveWhatThePlayerHasIsRefused() {
		// as ItemSelectListActivity.returnItem builds it: a coupon the player holds 3 of
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputItemNum.class).putExtra("_max", 3)
				.putExtra("_name", "咖啡券").putExtra("_type", "Coupon").putExtra("_ok_name", 0);
		InputItemNum screen = open(intent);
		TextView info = (TextView) screen.findViewById(R.id.info);
		assertEquals("咖啡券", info.getText().toString());
		// max_num displays the "_max" of 3.
		assertEquals("3", ((TextView) screen.findViewById(R.id.max_num)).getText().toString());

		EditText num = (EditText) screen.findViewById(R.id.num);
		num.setText("5");
		// The warning appears on setText alone, with no tap, so the check runs as the text
		// changes.
		assertEquals(screen.getString(R.string.over_item_count_info), info.getText().toString());
		screen.findViewById(R.id.ok).performClick();
		assertFalse(screen.isFinishing());
		// a leading zero before more digits than an int holds is over the count too
		num.setText("0999999999999");
		assertEquals(screen.getString(R.string.over_item_count_info), info.getText().toString());
		screen.findViewById(R.id.ok).performClick();
		assertFalse(screen.isFinishing());
		// spaces around a count are not part of it
		num.setText(" 2");
		assertEquals(screen.getString(R.string.input_item_num_info), info.getText().toString());

		// 2 is within the 3 held, so the normal hint returns and OK is accepted.
		num.setText("2");
		assertEquals(screen.getString(R.string.input_item_num_info), info.getText().toString());
		screen.findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The count comes back as an int extra; the default of -1 would expose a missing one.
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("_num", -1));
	}

	@Test
	public void phoneNumberMustHaveElevenDigits() {
		// as RequestDispatcher opens it when the server asks for the player's number
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputItemNum.class)
				.putExtra("_name", "手机号").putExtra("_info", "请先绑定手机").putExtra("_input_type", 1);
		InputItemNum screen = open(intent);
		TextView info = (TextView) screen.findViewById(R.id.info);
		assertEquals("请先绑定手机", info.getText().toString());
		EditText num = (EditText) screen.findViewById(R.id.num);
		// "13800" has five digits. Nothing is refused while typing; the wrong-length message
		// appears only after OK.
		num.setText("13800");
		screen.findViewById(R.id.ok).performClick();
		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.regist_mobile_wrong_length), info.getText().toString());

		num.setText("13800000001");
		screen.findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());
		// The phone number comes back as a string extra, exactly as typed.
		assertEquals("13800000001", shadowOf(screen).getResultIntent().getStringExtra("_num"));
	}
}
