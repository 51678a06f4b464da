/*
 * Declares an Activity subclass with no members of its own, so it only inherits Activity behavior.
 */
package com.elvivik.geoscene.scenelist;

import android.app.Activity;

public class openDetails extends Activity {
}
