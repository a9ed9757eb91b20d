/*
 * Stand-in for the Tap for Tap ad SDK, which no registry serves: it keeps the key and the
 * location that the app hands on, for AdView's placeholder banner. No ad is fetched.
 */
package com.tapfortap;

import android.content.Context;
import android.location.Location;

public class TapForTap {

	static String apiKey;
	static Location location;

	public static void initialize(Context context, String key) {
		apiKey = key;
	}

	public static void setLocation(Location lastKnown) {
		location = lastKnown;
	}
}
