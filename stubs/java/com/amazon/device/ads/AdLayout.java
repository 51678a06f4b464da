// Stand-in for Amazon's ad view (not served): an empty view that shows no ad.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdLayout extends View {

	public AdLayout(Context context) {
		super(context);
	}

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This always returns false, whereas Amazon's loadAd reports whether an ad request was
	 * started.
	 */
	public boolean loadAd(AdTargetingOptions options) {
		return false;
	}
}
