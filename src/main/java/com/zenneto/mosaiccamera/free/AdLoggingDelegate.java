/*
 * Logs each Chartboost ad callback at info level under the tag "EditorActivity", for
 * interstitials, More Apps and rewarded video. The SDK calls these methods itself once the
 * delegate is registered, and none of them changes a field. Each should* query logs and then
 * returns true, so nothing is ever vetoed here. A null location is logged as the text "null",
 * either through the ternary guards or through String.format, which prints a null argument that
 * way.
 */
package com.zenneto.mosaiccamera.free;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

/**
 * Subclassing ChartboostDelegate means only the callbacks overridden here change behavior; the
 * rest keep the SDK's default implementations.
 */
final class AdLoggingDelegate extends ChartboostDelegate {

    final EditorActivity activity;

    AdLoggingDelegate(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void didCacheInterstitial(String location) {
        Log.i("EditorActivity", "DID CACHE INTERSTITIAL '" + ((location != null) ? location : "null"));
    }

    @Override
    public final void didCacheMoreApps(String location) {
        // With location "Home" the message reads DID CACHE MORE APPS: Home, and a null location
        // gives DID CACHE MORE APPS: null.
        Log.i("EditorActivity", "DID CACHE MORE APPS: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didCacheRewardedVideo(String location) {
        // String.format wraps the location in single quotes, for example DID CACHE REWARDED VIDEO:
        // 'Home'.
        Log.i("EditorActivity", String.format("DID CACHE REWARDED VIDEO: '%s'",
                (location != null) ? location : "null"));
    }

    @Override
    public final void didClickInterstitial(String location) {
        Log.i("EditorActivity", "DID CLICK INTERSTITIAL: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didClickMoreApps(String location) {
        Log.i("EditorActivity", "DID CLICK MORE APPS: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didClickRewardedVideo(String location) {
        Log.i("EditorActivity", String.format("DID CLICK REWARDED VIDEO '%s'",
                (location != null) ? location : "null"));
    }

    @Override
    public final void didCloseInterstitial(String location) {
        Log.i("EditorActivity", "DID CLOSE INTERSTITIAL: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didCloseMoreApps(String location) {
        Log.i("EditorActivity", "DID CLOSE MORE APPS: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didCloseRewardedVideo(String location) {
        Log.i("EditorActivity", String.format("DID CLOSE REWARDED VIDEO '%s'",
                (location != null) ? location : "null"));
    }

    @Override
    public final void didCompleteRewardedVideo(String location, int reward) {
        // The %d slot takes the reward amount the SDK passes, so location "Home" with reward 10
        // logs DID COMPLETE REWARDED VIDEO 'Home' FOR REWARD 10.
        Log.i("EditorActivity", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
                (location != null) ? location : "null", reward));
    }

    @Override
    public final void didDismissInterstitial(String location) {
        Log.i("EditorActivity", "DID DISMISS INTERSTITIAL: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didDismissMoreApps(String location) {
        Log.i("EditorActivity", "DID DISMISS MORE APPS " + ((location != null) ? location : "null"));
    }

    @Override
    public final void didDismissRewardedVideo(String location) {
        Log.i("EditorActivity", String.format("DID DISMISS REWARDED VIDEO '%s'",
                (location != null) ? location : "null"));
    }

    @Override
    public final void didDisplayInterstitial(String location) {
        Log.i("EditorActivity", "DID DISPLAY INTERSTITIAL: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didDisplayMoreApps(String location) {
        Log.i("EditorActivity", "DID DISPLAY MORE APPS: "
                + ((location != null) ? location : "null"));
    }

    @Override
    public final void didDisplayRewardedVideo(String location) {
        // Location is passed without the null guard; String.format still renders a null argument
        // for %s as null, so the output matches the guarded calls.
        Log.i("EditorActivity", String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD",
                location));
    }

    @Override
    public final void didFailToLoadInterstitial(String location, CBImpressionError error) {
        // error.name() appends the declared name of the CBImpressionError constant, so the log
        // shows which load failure occurred next to the location.
        Log.i("EditorActivity", "DID FAIL TO LOAD INTERSTITIAL '" + ((location != null) ? location : "null")
                + " Error: " + error.name());
    }

    @Override
    public final void didFailToLoadMoreApps(String location, CBImpressionError error) {
        Log.i("EditorActivity", "DID FAIL TO LOAD MOREAPPS " + ((location != null) ? location : "null")
                + " Error: " + error.name());
    }

    @Override
    public final void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
        Log.i("EditorActivity", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                (location != null) ? location : "null", error.name()));
    }

    @Override
    public final void didFailToRecordClick(String location, CBClickError error) {
        // Follows the same pattern for click-recording failures, naming the CBClickError constant
        // after the location.
        Log.i("EditorActivity", "DID FAILED TO RECORD CLICK " + ((location != null) ? location : "null")
                + ", error: " + error.name());
    }

    @Override
    public final boolean shouldDisplayInterstitial(String location) {
        Log.i("EditorActivity", "SHOULD DISPLAY INTERSTITIAL '" + ((location != null) ? location : "null"));
        // Returning true lets the SDK go ahead and show the interstitial; returning false here
        // would suppress it at this location.
        return true;
    }

    @Override
    public final boolean shouldDisplayMoreApps(String location) {
        Log.i("EditorActivity", "SHOULD DISPLAY MORE APPS: "
                + ((location != null) ? location : "null"));
        return true;
    }

    @Override
    public final boolean shouldDisplayRewardedVideo(String location) {
        Log.i("EditorActivity", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
                (location != null) ? location : "null"));
        return true;
    }

    @Override
    public final boolean shouldRequestInterstitial(String location) {
        Log.i("EditorActivity", "SHOULD REQUEST INTERSTITIAL '" + ((location != null) ? location : "null"));
        // Returning true lets the SDK request and cache an interstitial for this location, and the
        // More Apps variant below does the same.
        return true;
    }

    @Override
    public final boolean shouldRequestMoreApps(String location) {
        Log.i("EditorActivity", "SHOULD REQUEST MORE APPS: "
                + ((location != null) ? location : "null"));
        return true;
    }

    @Override
    public final void willDisplayVideo(String location) {
        // Like didDisplayRewardedVideo, this passes location straight to String.format, where a
        // null prints as null.
        Log.i("EditorActivity", String.format("WILL DISPLAY VIDEO '%s", location));
    }

}
