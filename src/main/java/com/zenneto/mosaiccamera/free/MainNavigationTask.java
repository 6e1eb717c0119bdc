/*
 * Starts one of four screens from a command string. "GO_PREVIEW" opens the camera preview with
 * request code 1, and "GO_ALBUM" opens the system image picker with code 5. "FROM_PREVIEW" and
 * "FROM_ALBUM" open the editor with code 6, passing the preview image path or the picked image
 * URI. The spinner is shown before the work and hidden only on cancel, and onPostExecute does
 * nothing.
 */
package com.zenneto.mosaiccamera.free;

import android.content.Intent;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

final class MainNavigationTask extends AsyncTask<String, String, String> {
	final MainActivity mainActivity;
	
	MainNavigationTask(MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	protected final String doInBackground(String... params) {
		// The activities are started from doInBackground, on the AsyncTask worker thread. An
		// unrecognized command starts nothing and returns null.
		if (params[0].equals("GO_PREVIEW")) {
			Intent intent = new Intent(mainActivity, PreviewActivity.class);
			mainActivity.startActivityForResult(intent, 1);
		}
		else if (params[0].equals("GO_ALBUM")) {
			Intent intent =  new Intent(Intent.ACTION_PICK);
			intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
			mainActivity.startActivityForResult(intent, 5);
		}
		else if (params[0].equals("FROM_PREVIEW")) {
			Intent intent = new Intent(mainActivity, EditorActivity.class);
			// FROM_WHERE tells the two editor launches apart. This one passes a file path extra,
			// while the album case passes the image through the intent's data URI.
			intent.putExtra("FROM_WHERE", "FROM_PREVIEW");
			intent.putExtra("BITMAP_IMAGE_PATH", mainActivity.previewImagePath);
			Log.d("MainActivity", "path : " + mainActivity.previewImagePath);
			mainActivity.startActivityForResult(intent, 6);
		}
		else if (params[0].equals("FROM_ALBUM")) {
			Intent intent = new Intent(mainActivity, EditorActivity.class);
			intent.putExtra("FROM_WHERE", "FROM_ALBUM");
			// imageUri must already hold the image picked from the album.
			intent.setDataAndType(mainActivity.imageUri, "image/*");
			mainActivity.startActivityForResult(intent, 6);
		}
		
		return null;
	}
	
	@Override
	protected final void onCancelled() {
		mainActivity.progressSpinner.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected final void onPostExecute(String result) {
		
	}
	
	@Override
	protected final void onPreExecute() {
		mainActivity.progressSpinner.setVisibility(View.VISIBLE);
	}
}
