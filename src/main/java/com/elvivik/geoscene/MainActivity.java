/*
 * Shows a list of Picasa Web Albums photos, either from the device's first Google account or from
 * all users inside a small box around the current location. The LocationClient connects in onStart
 * and onResume. onConnected turns the last fix into a bounding-box string, reads the account name
 * and starts a startPicasa task, and the two buttons start the same task after setting SearchType.
 * The task reads SearchType, accountName and BuildBoundryBox on a worker thread and turns each
 * feed entry into a map keyed by the KEY_ constants. onPostExecute hands the list to a
 * LazyAdapter, and tapping a row opens its image in a dialog.
 */
package com.elvivik.geoscene;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.elvivik.geoscene.scenelist.LazyAdapter;
import com.elvivik.geoscenes.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gdata.client.Query;
import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.data.Person;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.GphotoEntry;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.util.ServiceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity passes itself to LocationClient as connection callback, failure listener and
 * location listener, so onConnected, onConnectionFailed, onDisconnected and onLocationChanged
 * below are driven by that client.
 */
public class MainActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
		ActionBar.TabListener {

	private AdLayout adView;
	private LocationRequest mLocationRequest;
	private AccountManager mAccountManager;
	private LocationClient mLocationClient;
	private Location mCurrentLocation;
	LazyAdapter adapter;
	private static EditText empID;
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	WebView mWebView;
	ListView scenelist;
	/**
	 * Holds the search box as four comma-separated numbers, longitude before latitude and the
	 * minimum corner before the maximum. onConnected and onLocationChanged write it on the main
	 * thread, and startPicasa reads it on its worker thread. It keeps its initial value until a
	 * fix arrives.
	 */
	String BuildBoundryBox = "";
	/**
	 * Each button press replaces the dialog held here, and onPostExecute dismisses whichever
	 * dialog the field holds when it runs.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Picks the feed URL and whether KEY_ARTIST is filled. It starts as "myScenes", so the search
	 * that onConnected launches lists the user's own photos until the other button is pressed.
	 */
	String SearchType = "myScenes";
	/**
	 * Used as the user segment of the own-photos feed URL; refreshed by getAccountNames before
	 * each own-photos search.
	 */
	String accountName = "";
	private boolean exit = true;
	private int photoNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geosceneview);

		// Amazon Ad Setup
		String appKey = "YOUR_AMAZON_APP_KEY";
		AdRegistration.setAppKey(appKey);
		adView = new AdLayout(this);

		// Call an ad
		adView = (AdLayout) findViewById(R.id.adview);
		adView.loadAd(new AdTargetingOptions());

		// Loading box
		progressDialog = ProgressDialog.show(this, "", "Getting My Scenes ...");

		Button button = (Button) findViewById(R.id.buttonmyscenes);
		Button button2 = (Button) findViewById(R.id.buttongeoscenes);

		// The own-photos button refreshes accountName before the task reads it, so a newly added
		// account is picked up.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(MainActivity.this, "",
						"Getting My Scenes...");
				SearchType = "myScenes";
				accountName = getAccountNames();
				new startPicasa().execute("");
			}
		});

		// The geo button does not touch the box, so it searches around whichever fix onConnected
		// or onLocationChanged last recorded.
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(MainActivity.this, "",
						"Getting Scenes near this location ...");
				Log.d("geo", "geopushed");
				SearchType = "geoScenes";
				new startPicasa().execute("");
			}
		});

		scenelist = (ListView) findViewById(R.id.geoscenelist);

		// Location
		// Check something connects
		servicesConnected();

		// Setup Location manager
		mLocationClient = new LocationClient(this, this, this);
		// This request only takes effect in onConnected, where it is passed to
		// requestLocationUpdates. From then on, fixes arrive in onLocationChanged.
		mLocationRequest = LocationRequest.create();
		// Use high accuracy
		mLocationRequest
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Set the update interval to 5 seconds
		mLocationRequest.setInterval(5000);
		// Set the fastest update interval to 60 seconds
		mLocationRequest.setFastestInterval(60000);

		final ActionBar actionBar = getActionBar();

		// Set Home Button Behaviour
		actionBar.setHomeButtonEnabled(true);

		// Set Tab Template
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.show();

	}

	// Creating Menu through xml resource
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only itemid_1 and itemid_2 start another screen, uploadScene and account respectively.
	 * itemid_0 starts nothing and leaves this activity showing. The method returns true for every
	 * item id, including unknown ones.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent notNewActivity;
		switch (item.getItemId()) {
		case R.id.itemid_0:
			notNewActivity = new Intent(this, MainActivity.class);
			break;
		case R.id.itemid_1:
			Intent openUpload = new Intent(this, uploadScene.class);
			startActivity(openUpload);
			break;
		case R.id.itemid_2:
			Intent openAccount = new Intent(this, account.class);
			startActivity(openAccount);
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// onPause disconnects the client, so connecting again here restores updates when the
		// activity returns to the foreground. Each resulting onConnected also starts a fresh
		// search.
		super.onResume();
		// Connect the location client
		mLocationClient.connect();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connect the location client
		mLocationClient.connect();

	}

	@Override
	protected void onPause() {

		// End Google Services connecton
		if (mLocationClient.isConnected()) {
			mLocationClient.removeLocationUpdates(this);
		}
		mLocationClient.disconnect();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// End Google Services connecton
		if (mLocationClient.isConnected()) {
			mLocationClient.removeLocationUpdates(this);
		}
		mLocationClient.disconnect();
		super.onStop();
	}

	/**
	 * Returns true only when Google Play services reports SUCCESS. Otherwise it shows the
	 * library's error dialog, if one is provided, and returns false. onCreate ignores the result,
	 * but onConnected does nothing unless it is true.
	 */
	private boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// If Google Play services is available
		if (resultCode == ConnectionResult.SUCCESS) {
			// Log the status
			Log.d("Location Updates", "Google Play services is available.");
			return true;
		} else {
			// Get the error dialog from Google Play services
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
					resultCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
			// Show the error dialog
			if (errorDialog != null) {
				errorDialog.show();
			}
		}
		return false;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only a toast is shown here, with no retry or resolution, so no location-driven search
		// starts after this failure.
		Toast toast = Toast.makeText(this, "Connection Failed",
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onConnected(Bundle dataBundle) {

		// Check that Google Play services is available, If so Connect
		if (servicesConnected()) {
			// The last known fix is read before updates are requested. If it is null, the box
			// keeps its earlier value and the search below still runs.
			if (mLocationClient.isConnected()) {
				// Get Location
				Location currentLocation = mLocationClient.getLastLocation();
				// Turn on location updates
				mLocationClient.requestLocationUpdates(mLocationRequest, this);

				// With no fix yet there is no toast and the box stays as it was
				if (currentLocation != null) {
					// Do something with current location
					double locationLat = currentLocation.getLatitude();
					double locationLong = currentLocation.getLongitude();

					CharSequence text = "Your current lat / long: "
							+ Double.toString(locationLat) + " "
							+ Double.toString(locationLong);
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(this, text, duration);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();

					// Setup boundryBox for later
					double LatBoundryBox1 = locationLat - .01;
					double LatBoundryBox2 = locationLat + .01;
					double LongBoundryBox1 = locationLong - .1;
					double LongBoundryBox2 = locationLong + .1;

					// Build the box
					BuildBoundryBox = Double.toString(LongBoundryBox1)
							+ ","
							+ Double.toString(LatBoundryBox1)
							+ ","
							+ Double.toString(LongBoundryBox2)
							+ ","
							+ Double.toString(LatBoundryBox2);
				}

				// accountName is refreshed here because the default "myScenes" search below builds
				// its URL from it.
				accountName = getAccountNames();

				// Connect to Picasa
				new startPicasa().execute("");

			}
		}

	}

	/**
	 * The popup's full-size ImageView is given the same drawable object as the tapped row, so it
	 * shows the image already loaded in the list without fetching it again.
	 */
	private void loadScenePopup(ImageView imageView, int width, int height) {

		// Build the DIalogBox and Inflate Custom View
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.scenepopup,
				(ViewGroup) findViewById(R.id.layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
		image.setImageDrawable(imageView.getDrawable());

		imageDialog.setView(layout);

		imageDialog.setPositiveButton(getString(R.string.ok_button),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		imageDialog.create();
		imageDialog.show();
	}

	// Keeps page loads inside the WebView
	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

	@Override
	public void onDisconnected() {
		Toast.makeText(this, "Disconnected. Please re-connect.",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * This method rebuilds the box with the same offsets as onConnected but starts no search, so
	 * the new box is used at the next geo button press or reconnect.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Report to the UI that the location was updated
		String msg = "Updated Location: "
				+ Double.toString(location.getLatitude()) + ","
				+ Double.toString(location.getLongitude());
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(this, msg, duration);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();

		// Setup boundryBox for later
		double LatBoundryBox1 = location.getLatitude() - .01;
		double LatBoundryBox2 = location.getLatitude() + .01;
		double LongBoundryBox1 = location.getLongitude() - .1;
		double LongBoundryBox2 = location.getLongitude() + .1;

		// Build the box
		BuildBoundryBox = Double.toString(LongBoundryBox1)
				+ "," + Double.toString(LatBoundryBox1) + ","
				+ Double.toString(LongBoundryBox2) + ","
				+ Double.toString(LatBoundryBox2);

		Log.d("Lat / Long", msg);
		Log.d("BoundryBox", BuildBoundryBox);

		// Access Account info via AccountManager
		accountName = getAccountNames();

	}

	/**
	 * Runs the feed query off the UI thread and returns one map per photo, or null when the query
	 * throws. onPostExecute then updates the list on the UI thread.
	 */
	public class startPicasa extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Each task builds its own service object, so no query state is shared between searches.
		 */
		PicasawebService myService = new PicasawebService("geoscenes");
		URL baseSearchUrl = null;
		URL baseSearchUrl2 = null;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... urls) {
			try {
				// The own-photos URL is built first as the default, allowing up to 500 results. A
				// "geoScenes" search replaces it below with the all-users feed, capped at 25
				// results and filtered by BuildBoundryBox.
				baseSearchUrl = new URL(
						"https://picasaweb.google.com/data/feed/api/user/"
								+ accountName
								+ "?kind=photo&max-results=500&key="
								+ OAuth2ClientCredentials.API_KEY);

				// Change the call depending on how they press the button
				if (SearchType == "myScenes") {
					baseSearchUrl = new URL(
							"https://picasaweb.google.com/data/feed/api/user/"
									+ accountName
									+ "?kind=photo&max-results=500&key="
									+ OAuth2ClientCredentials.API_KEY);
				}
				if (SearchType == "geoScenes") {
					baseSearchUrl = new URL(
							"https://picasaweb.google.com/data/feed/api/all?kind=photo&max-results=25&bbox="
									+ BuildBoundryBox + "&key="
									+ OAuth2ClientCredentials.API_KEY);
				}

				Log.d("baseurl", "baseurl: " + baseSearchUrl + SearchType);
			} catch (MalformedURLException e) {
				Log.d("url", "urlfailed");
				e.printStackTrace();
			}
			Query myQuery = new Query(baseSearchUrl);
			try {

				AlbumFeed searchResultsFeed = myService.query(myQuery,
						AlbumFeed.class);
				ArrayList<HashMap<String, String>> scenes = new ArrayList<HashMap<String, String>>();

				// The keys do not match the content: KEY_TITLE holds the photo summary,
				// KEY_DURATION holds the photo title, and KEY_THUMB_URL holds the first media
				// content's URL.
				for (GphotoEntry photo : searchResultsFeed.getEntries()) {
					HashMap<String, String> map = new HashMap<String, String>();

					// Wrapping the generic entry as a PhotoEntry gives access to its media
					// contents, and the first one supplies the image URL.
					PhotoEntry p = new PhotoEntry(photo);
					String sPhotoUrl = p.getMediaContents().get(0).getUrl();

					// Map the photo fields onto the list adapter keys
					map.put(KEY_TITLE, photo.getSummary().getPlainText());

					// Only geo results get KEY_ARTIST, taken from the first author. Own-photo maps
					// lack the key, so HashMap.get returns null for it.
					if (SearchType == "geoScenes") {
						map.put(KEY_ARTIST,
								((Person) photo.getAuthors().get(0))
										.getName());
					}

					map.put(KEY_DURATION, p.getTitle().getPlainText());
					map.put(KEY_THUMB_URL, sPhotoUrl);

					scenes.add(map);

				}
				return scenes;
			} catch (IOException e) {
				Log.d("fail", "Albums ran.");
				e.printStackTrace();
			} catch (ServiceException e) {
				Log.d("fail", "Albums ran.");
				e.printStackTrace();
			}
			// Reached only after an IOException or ServiceException. onPostExecute handles null
			// the same way as an empty list.
			return null;

		}

		protected void onPostExecute(
				final ArrayList<HashMap<String, String>> result) {
			// The dialog is dismissed before the result check, so the spinner goes away even when
			// the query failed or found nothing.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// On null or empty results the previous list and adapter remain.
			if (result == null || result.isEmpty()) {
				return;
			}

			// Create our Adapting Listbox / Scrollview to show photos
			adapter = new LazyAdapter(MainActivity.this, result);
			scenelist.setAdapter(adapter);

			// The click listener is set again after every successful search, replacing the earlier
			// one.
			scenelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d("Image Pushed", String.valueOf(view.getTag(0)));
					// The row's list_image view is passed on so the popup can reuse its drawable.
					ImageView imageView = ((ImageView) view
							.findViewById(R.id.list_image));
					loadScenePopup(imageView, 100, 100);
				}
			});

		}

	}

	/**
	 * Returns the first Google account's name and also stores it in accountName; with no such
	 * account, both are "".
	 */
	public String getAccountNames() {
		mAccountManager = AccountManager.get(this);
		Account[] accounts = mAccountManager
				.getAccountsByType("com.google");
		// Every account name is copied, but only the first one is used. For example, accounts "a"
		// then "b" give "a".
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = accounts[i].name;
		}

		accountName = names.length > 0 ? names[0] : "";

		return accountName;
	}

	/**
	 * Keys for the per-photo maps built by startPicasa. Only title, artist, duration and thumb_url
	 * are written there; KEY_ID and KEY_SONG are not.
	 */
	static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	static final String KEY_SONG = "song";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String USER_ID = "";
	public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

	/**
	 * Back moves the whole task to the background instead of finishing, so this activity and its
	 * list stay alive. The key event is still passed to super.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			moveTaskToBack(true);
			break;
		}
		return super.onKeyDown(keycode, e);
	}

}
