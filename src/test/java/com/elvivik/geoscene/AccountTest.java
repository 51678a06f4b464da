/*
 * Checks the account screen under Robolectric. The screen shows the device's Google account and a
 * read-only screen name, toasts each new fix, and drops its location listener when stopped and
 * registers one again when resumed. Each test first seeds the device through
 * MainActivityTest.device.
 */
package com.elvivik.geoscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvivik.geoscenes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void showsTheAccountAndItsReadOnlyScreenName() {
		MainActivityTest.device("alice@gmail.com", 37.7749, -122.4194);
		account activity = Robolectric.buildActivity(account.class).setup().get();
		assertEquals("alice@gmail.com", ((TextView) activity.findViewById(R.id.accountName)).getText().toString());
		EditText screenname = (EditText) activity.findViewById(R.id.screenname);
		// The expected screen name is the part of the account name before the at sign.
		assertEquals("alice", screenname.getText().toString());
		// A null key listener is what makes the EditText read-only.
		assertNull(screenname.getKeyListener());
	}

	@Test
	public void locationUpdateShowsToast() {
		LocationManager locationManager = MainActivityTest.device("alice@gmail.com", 37.7749, -122.4194);
		Robolectric.buildActivity(account.class).setup();
		shadowOf(locationManager).simulateLocation(MainActivityTest.fix(48.8584, 2.2945));
		// The update reaches the listener through the main looper, so the looper must be idled
		// before the toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Updated Location: 48.8584,2.2945", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheScreenStopsLocationUpdatesAndReturningRestartsThem() {
		LocationManager locationManager = MainActivityTest.device("alice@gmail.com", 37.7749, -122.4194);
		ActivityController<account> screen = Robolectric.buildActivity(account.class).setup();
		screen.pause().stop();
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		screen.restart().start().resume();
		// Idled so that whatever the restart posted to the main looper has run before the
		// listeners are counted.
		ShadowLooper.idleMainLooper();
		// Expecting exactly one listener also catches a second registration on resume.
		assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
	}

	@Test
	public void opensWithNoGoogleAccountAndNoFix() {
		MainActivityTest.device(null, Double.NaN, Double.NaN);
		account activity = Robolectric.buildActivity(account.class).setup().get();
		ShadowLooper.idleMainLooper();
		// With no account and no fix, both fields come out empty rather than failing.
		assertEquals("", ((TextView) activity.findViewById(R.id.accountName)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.screenname)).getText().toString());
	}
}
