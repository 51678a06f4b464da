/*
 * Shows the uploadyourphoto layout and does nothing else; it reads nothing from the intent that
 * opens it.
 */
package com.elvivik.geoscene;

import android.app.Activity;
import android.os.Bundle;

import com.elvivik.geoscenes.R;

/**
 * The upload screen, opened from the menu of MainActivity and account.
 */
public class uploadScene extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadyourphoto);
	}
}
