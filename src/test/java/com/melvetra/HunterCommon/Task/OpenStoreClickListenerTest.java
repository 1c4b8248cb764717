/*
 * Tests that the task screen's sponsor click listener starts StoreActivity with the sponsor
 * store's id in the "_id" extra.
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvetra.HunterCommon.Store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.ellazo.service2.dto.StoreDto;

/**
 * A task's sponsor icon opens the sponsoring store's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenStoreClickListenerTest {

	@Test
	public void sponsorIconOpensTheStore() {
		// The activity is built but not created; it is needed only as the context that starts the
		// store screen.
		TaskInfoActivity task = Robolectric.buildActivity(TaskInfoActivity.class).get();
		StoreDto sponsor = new StoreDto();
		sponsor.id = "s1";
		// Clicked with a null view; the listener uses only the activity and the store it was
		// given.
		new OpenStoreClickListener(task, sponsor).onClick(null);
		Intent opened = shadowOf(task).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("s1", opened.getStringExtra("_id"));
	}
}
