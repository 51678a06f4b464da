/*
 * Drives the main screen end to end under Robolectric. device seeds the account manager and a GPS
 * fix, launch starts whatever the manifest names as the launcher and lets the first search finish,
 * and rows flattens the visible list into strings for comparison. AsyncTask work runs on the
 * calling thread, while results still arrive through the main looper. For that reason every helper
 * idles the main looper before returning, so dialog dismissals, list updates and thumbnails are in
 * place when a test asserts.
 */
package com.elvivik.geoscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.elvivik.geoscenes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen against the Picasa stand-in in stubs/picasa (started by surefire). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** A device with one Google account (none for null) and one fix (none for NaN); AsyncTasks run at once. */
	static LocationManager device(String account, double lat, double lng) {
		Context app = RuntimeEnvironment.getApplication();
		if (account != null)
			shadowOf(AccountManager.get(app)).addAccount(new Account(account, "com.google"));
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// NaN means no fix. The location manager then has no last known GPS location, which is the
		// only one LocationClient.getLastLocation reads.
		if (!Double.isNaN(lat))
			shadowOf(locationManager).simulateLocation(fix(lat, lng));
		// From here on, every AsyncTask's background work, including LazyAdapter's downloads, runs
		// on the calling thread. onPostExecute is still posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return locationManager;
	}

	static Location fix(double lat, double lng) {
		// GPS_PROVIDER is used because LocationClient reads and subscribes to that provider only.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Starts the activity that the launcher starts. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Asks the package manager for the launch intent, so tests exercise whichever activity the
		// manifest marks as the launcher instead of naming one.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// Runs what setup posted, such as the connect callback and the first search it triggers.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Each shown row as "title|artist|duration|image loaded". */
	static List<String> rows(Activity activity) {
		// Idles first, so thumbnails decoded in the meantime are set on their rows.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) activity.findViewById(R.id.geoscenelist);
		List<String> rows = new ArrayList<String>();
		// Only rows the ListView has laid out are children, so a list longer than the screen would
		// be cut short here.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(text(row, R.id.title) + "|" + text(row, R.id.artist) + "|" + text(row, R.id.duration) + "|"
					+ (((ImageView) row.findViewById(R.id.list_image)).getDrawable() != null));
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idled so that the search the click starts, its list update and its dialog dismissal are
		// done before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void launchShowsScreenAndConnects() throws Exception {
		LocationManager locationManager = device("alice@gmail.com", 37.7749, -122.4194);
		Activity activity = launch();
		assertTrue(activity instanceof MainActivity);
		assertTrue(activity.findViewById(R.id.adview) instanceof AdLayout);
		assertEquals("My Scenes", ((Button) activity.findViewById(R.id.buttonmyscenes)).getText());
		assertEquals("Geo Scenes", ((Button) activity.findViewById(R.id.buttongeoscenes)).getText());
		assertNotNull(activity.findViewById(R.id.geoscenelist));
		assertTrue(activity.getActionBar().isShowing());
		// The dialog is looked up by order, so any dialog shown before the progress dialog would
		// break this.
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertEquals("Getting My Scenes ...", shadowOf((ProgressDialog) progress).getMessage());
		// 5000 is the interval in milliseconds of the one GPS request made while connecting.
		assertEquals(5000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0)
				.getIntervalMillis());
	}

	@Test
	public void firstSearchOnConnectListsMyScenes() throws Exception {
		device("alice@gmail.com", 37.7749, -122.4194);
		Activity activity = launch();
		assertEquals("Your current lat / long: 37.7749 -122.4194", ShadowToast.getTextOfLatestToast());
		// alice's own photos list with an empty artist column.
		assertEquals(List.of("Fog over the bridge||Bridge|true", "Paris at night||Tower|true"), rows(activity));
		// The latest dialog is the progress dialog, which must be dismissed once the search ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void firstSearchWithNoFixYetStillListsMyScenes() throws Exception {
		device("alice@gmail.com", Double.NaN, Double.NaN);
		Activity activity = launch();
		// With no fix there is no lat / long toast at all, yet My Scenes still lists, since it
		// needs no position.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(activity).size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myScenesListsOwnPhotosWithThumbnails() throws Exception {
		device("bob@gmail.com", 37.7749, -122.4194);
		Activity activity = launch();
		// Geo Scenes is pressed first, so the result shows My Scenes replacing another list and
		// not just leaving the first search's rows.
		click(activity, R.id.buttongeoscenes);
		click(activity, R.id.buttonmyscenes);
		assertEquals(List.of("Boats at the pier||Pier|true", "Morning in Tokyo||Shrine|true"), rows(activity));
	}

	@Test
	public void geoScenesListsPhotosInsideTheBoxWithAuthors() throws Exception {
		device("alice@gmail.com", 37.7749, -122.4194);
		Activity activity = launch();
		click(activity, R.id.buttongeoscenes);
		// Unlike My Scenes, the geo search fills the artist column with each photo's author. All
		// three photos lie inside the box around the seeded fix.
		assertEquals(List.of("Fog over the bridge|alice@gmail.com|Bridge|true",
				"Boats at the pier|bob@gmail.com|Pier|true", "Sunset on the bay|carol@gmail.com|Bay|true"),
				rows(activity));
	}

	@Test
	public void locationUpdateMovesTheNextGeoSearch() throws Exception {
		LocationManager locationManager = device("alice@gmail.com", 37.7749, -122.4194);
		Activity activity = launch();
		shadowOf(locationManager).simulateLocation(fix(48.8584, 2.2945));
		ShadowLooper.idleMainLooper();
		// A new fix toasts at once but does not search again, so the list keeps alice's two rows
		// until Geo Scenes is pressed.
		assertEquals("Updated Location: 48.8584,2.2945", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(activity).size());
		click(activity, R.id.buttongeoscenes);
		// The box now surrounds the new fix, so only the photo near it is left.
		assertEquals(List.of("Paris at night|alice@gmail.com|Tower|true"), rows(activity));
	}

	@Test
	public void tappingARowShowsItsImageAndOkCloses() throws Exception {
		device("alice@gmail.com", 37.7749, -122.4194);
		Activity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.geoscenelist);
		// This is the second row; performItemClick gets 1 as both position and id.
		View row = list.getChildAt(1);
		list.performItemClick(row, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// assertSame shows that the dialog reuses the row's own drawable instead of downloading
		// the image again.
		assertSame(((ImageView) row.findViewById(R.id.list_image)).getDrawable(),
				((ImageView) dialog.findViewById(R.id.fullimage)).getDrawable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void menuOpensUploadAndAccountAndAccountsFirstItemOpensMain() throws Exception {
		device("alice@gmail.com", 37.7749, -122.4194);
		Activity activity = launch();
		// itemid_1 opens uploadScene and itemid_2 opens account. getNextStartedActivity pops each
		// started intent in turn.
		shadowOf(activity).clickMenuItem(R.id.itemid_1);
		Intent upload = shadowOf(activity).getNextStartedActivity();
		assertEquals(uploadScene.class.getName(), upload.getComponent().getClassName());
		Activity uploadScreen = Robolectric.buildActivity(uploadScene.class, upload).setup().get();
		// The upload layout's root is a single TextView reading Upload.
		assertEquals("Upload", ((TextView) shadowOf(uploadScreen).getContentView()).getText().toString());
		shadowOf(activity).clickMenuItem(R.id.itemid_2);
		Intent account = shadowOf(activity).getNextStartedActivity();
		assertEquals(account.class.getName(), account.getComponent().getClassName());
		Activity accountScreen = Robolectric.buildActivity(account.class, account).setup().get();
		// On the account screen, itemid_0 goes back to MainActivity.
		shadowOf(accountScreen).clickMenuItem(R.id.itemid_0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(accountScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backKeyMovesTheTaskToTheBackInBothScreens() throws Exception {
		device("alice@gmail.com", 37.7749, -122.4194);
		for (Class<? extends Activity> screen : List.of(MainActivity.class, account.class)) {
			// Each screen is built directly rather than through launch, so it is tested whether or
			// not it is the launcher.
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Back must call moveTaskToBack on both screens.
			assertTrue(shadowOf(activity).isTaskMovedToBack());
		}
	}

	@Test
	public void connectionFailedAndDisconnectedShowToasts() throws Exception {
		device("alice@gmail.com", 37.7749, -122.4194);
		MainActivity activity = (MainActivity) launch();
		// A null ConnectionResult is enough, which shows the toast does not depend on the result.
		activity.onConnectionFailed(null);
		assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast());
		activity.onDisconnected();
		assertEquals("Disconnected. Please re-connect.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchThatFailsKeepsTheListAndDismissesTheDialog() {
		device("nobody@gmail.com", Double.NaN, Double.NaN);
		// Only create() is called, so nothing after onCreate runs before the clicks.
		Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		ListView list = (ListView) activity.findViewById(R.id.geoscenelist);
		// No fix yet, so the bbox is empty; then an account that Picasa does not know.
		for (int button : new int[] { R.id.buttongeoscenes, R.id.buttonmyscenes }) {
			click(activity, button);
			// A failed search sets no adapter, so the list stays as it was, which here is empty.
			assertNull(list.getAdapter());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void withNoGoogleAccountSearchesFindNothing() throws Exception {
		// With no account at all, searches find nothing, but location updates still arrive.
		LocationManager locationManager = device(null, 37.7749, -122.4194);
		Activity activity = launch();
		shadowOf(locationManager).simulateLocation(fix(48.8584, 2.2945));
		click(activity, R.id.buttonmyscenes);
		// The toast comes from the update, which was posted before the click and run by the
		// click's idling.
		assertEquals("Updated Location: 48.8584,2.2945", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) activity.findViewById(R.id.geoscenelist)).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
