package com.zenneto.mosaiccamera.free;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * Saves the edited image off the UI thread while the progress spinner is shown. Afterwards it
 * hides the spinner, shows an interstitial ad, scans the saved file and shows the returned message
 * as a toast.
 */
final class EditorSaveTask extends AsyncTask<String, String, String> {
	final EditorActivity editorActivity;
	
	EditorSaveTask(EditorActivity activity) {
		editorActivity = activity;
	}
	
	@Override
	protected final String doInBackground(String... params) {
		// params[0] must be present; calling execute with no arguments would throw
		// ArrayIndexOutOfBoundsException here.
		if (params[0].equals("saveFile")) {
			return editorActivity.saveImage();
		}
		// Sharing requests are not implemented and end with the failure message.
		return "Save Failed!!";
	}
	
	@Override
	protected final void onCancelled() {
		// On cancel the spinner is only hidden; no ad, scan or toast follows.
		editorActivity.progressSpinner.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected final void onPostExecute(String result) {
		editorActivity.progressSpinner.setVisibility(View.INVISIBLE);
		EditorActivity.showInterstitialAd();
		EditorActivity.scanSavedFile(editorActivity);
		Toast.makeText(editorActivity.getApplicationContext(), result, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected final void onPreExecute() {
		editorActivity.progressSpinner.setVisibility(View.VISIBLE);
	}
}
