// Stand-in for the Chartboost interstitial SDK (ad service): no ad is fetched or shown; a request
// to show one asks the delegate and, when it agrees, reports the interstitial as displayed.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging.Level;

public final class Chartboost {

	private static ChartboostDelegate delegate;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setLoggingLevel(Level level) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	// No interstitial is ever open, so the back press is never handled here
	public static boolean onBackPressed() {
		return false;
	}

	public static void showInterstitial(String location) {
		// The display is reported at once, unlike the SDK, which first loads an ad.
		if (delegate != null && delegate.shouldDisplayInterstitial(location)) {
			delegate.didDisplayInterstitial(location);
		}
	}
}
