package com.elvivik.geoscene;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.elvivik.geoscenes.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * Shows the device's first Google account name and a read-only screen-name field; sets up location
 * updates the same way MainActivity does.
 */
public class account extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
		ActionBar.TabListener {

	private LocationRequest mLocationRequest;
	private AccountManager mAccountManager;
	private LocationClient mLocationClient;
	private Location mCurrentLocation;
	private static EditText empID;
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	
	private AdLayout adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);

		// Amazon Ad Setup
		String appKey = "YOUR_AMAZON_APP_KEY";
		AdRegistration.setAppKey(appKey);
		adView = new AdLayout(this);
		
		// Call an ad
		adView = (AdLayout) findViewById(R.id.adview);
		adView.loadAd(new AdTargetingOptions());
		
		TextView AccountNameget = (TextView) findViewById(R.id.accountName);
		// getAccountNames gives "" when there is no Google account.
		AccountNameget.setText(getAccountNames());

		EditText screenname = (EditText) findViewById(R.id.screenname);
		// Removing the key listener keeps the field visible but stops typing into it.
		screenname.setKeyListener(null);

		String splitString[] = getAccountNames().split("\\@");
		String screennameget = splitString[0];
		screenname.setText(screennameget);

		// Check something connects
		servicesConnected();

		// Setup Location manager
		mLocationClient = new LocationClient(this, this, this);
		mLocationRequest = LocationRequest.create();
		// Use high accuracy
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only itemid_0 and itemid_1 start an activity; for itemid_2 an intent is built but never
		// started. Always returns true.
		Intent notNewActivity;
		switch (item.getItemId()) {
		case R.id.itemid_0:
			Intent openMain = new Intent(this, MainActivity.class);
			startActivity(openMain);
			break;
		case R.id.itemid_1:
			Intent openUpload = new Intent(this, uploadScene.class);
			startActivity(openUpload);
			break;
		case R.id.itemid_2:
			notNewActivity = new Intent(this, uploadScene.class);
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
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
	protected void onStop() {
		// End Google Services connection
		if (mLocationClient.isConnected()) {
			mLocationClient.removeLocationUpdates(this);
		}
		mLocationClient.disconnect();
		super.onStop();
	}

	/**
	 * Returns true only for SUCCESS; any other result returns false.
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

	/**
	 * Failures are ignored here, unlike MainActivity, which shows a toast.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Each successful connect requests updates with mLocationRequest, delivered to
	 * onLocationChanged below.
	 */
	@Override
	public void onConnected(Bundle dataBundle) {
		if (servicesConnected()) {
			if (mLocationClient.isConnected()) {
				// Get Location
				Location currentLocation = mLocationClient.getLastLocation();
				// Turn on location updates
				mLocationClient.requestLocationUpdates(mLocationRequest, this);
				// Do something with current location, once there is a fix
				if (currentLocation != null) {
					double locationLat = currentLocation.getLatitude();
					double locationLong = currentLocation.getLongitude();
				}
			}
		}

	}

	@Override
	public void onDisconnected() {
		Toast.makeText(this, "Disconnected. Please re-connect.",
				Toast.LENGTH_SHORT).show();
	}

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
	}

	/**
	 * Unlike MainActivity's version this does not store the name. With no Google account it
	 * returns "".
	 */
	public String getAccountNames() {
		mAccountManager = AccountManager.get(this);
		Account[] accounts = mAccountManager
				.getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = accounts[i].name;
		}
		return names.length > 0 ? names[0] : "";
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
				// Back moves the task to the background; the event still goes to super.
				this.moveTaskToBack(true);
				break;
		}
		return super.onKeyDown(keycode, e);
	}
}
