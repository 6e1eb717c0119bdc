/*
 * Handles the result of a Facebook share request. It reads the post id from the graph response
 * when there is one, logs it, shows a toast for success or failure, hides the progress spinner and
 * then shows an interstitial ad.
 */
package com.zenneto.mosaiccamera.free;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback class 
 */
final class FacebookShareCallback implements Request.Callback {
	final EditorActivity activity;

	/**
	 * @param activity Enclosing activity
	 */
	FacebookShareCallback(final EditorActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Handler for Facebook share
	 */
	@Override
	public final void onCompleted(Response response) {
		// A null graph object leaves postId null.
		JSONObject graphResponse = response.getGraphObject() != null ? response.getGraphObject().getInnerJSONObject() : null;
        String postId = null;
        if (graphResponse != null) {
	        try {
	            // getString throws JSONException when "id" is absent; it is caught and logged, and
	            // postId stays null.
	            postId = graphResponse.getString("id");
	            Log.d("EditorActivity", "Facebook Registration");
	        } catch (JSONException e) {
	        	Log.d("EditorActivity", "Facebook Registration JSON error "+ e.getMessage());
	        }
        }
        FacebookRequestError error = response.getError();
        // Success or failure is decided only by the response error, so a response without an id
        // but also without an error still reports "Shared!!" and logs a null postId.
        if (error != null) {
        	Log.d("EditorActivity", "FacebookRequestError error.getErrorMessage() : " + error.getErrorMessage());
        	Toast.makeText(activity.getApplicationContext(), "Failed!!", Toast.LENGTH_LONG).show();
        } else {
        	Log.d("EditorActivity", "Facebook postId : " + postId);
            Toast.makeText(activity.getApplicationContext(), "Shared!!", Toast.LENGTH_LONG).show();
        }
        // Get rid of spinner
        activity.progressSpinner.setVisibility(View.INVISIBLE);
        // This runs on both paths after the spinner is hidden, which lets the touch listeners
        // accept input again.
        EditorActivity.showInterstitialAd();
	}	
}
