/*
 * Runs the app once for a person to read, not to check anything. The device is seeded from system
 * properties, which fall back to alice and the same fix the tests use, and launch lets the first
 * search finish. The toast count, the last toast and each visible row are then printed. Nothing is
 * asserted, so it passes whatever the screen shows.
 */
package com.elvivik.geoscene;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the README's run command. Starts the app as its launcher does, on a device with the
 * account and fix given by -Daccount, -Dlat and -Dlong, and prints what the screen shows once the
 * first search is done.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		MainActivityTest.device(System.getProperty("account", "alice@gmail.com"),
				Double.parseDouble(System.getProperty("lat", "37.7749")),
				Double.parseDouble(System.getProperty("long", "-122.4194")));
		Activity activity = MainActivityTest.launch();
		System.out.println("Toasts shown: " + ShadowToast.shownToastCount() + ", the last: "
				+ ShadowToast.getTextOfLatestToast());
		System.out.println("List rows (title|artist|duration|image loaded):");
		for (String row : MainActivityTest.rows(activity))
			System.out.println("  " + row);
	}
}
