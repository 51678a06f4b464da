/*
 * Holds one static string constant, PUT_ACTIVITIES, set to null.
 */
package com.elvivik.geoscene;

public class WebConstants {

	public static final String PUT_ACTIVITIES = null;

}
