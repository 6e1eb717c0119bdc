package com.zenneto.mosaiccamera.free;

import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.util.Log;

/**
 * Logs that a raw picture callback arrived and ignores both the bytes and the camera.
 */
final class PreviewRawCallback implements PictureCallback {
	final PreviewActivity previewActivity;
	
	PreviewRawCallback(PreviewActivity activity) {
		previewActivity = activity;
	}
	
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		Log.d("PreviewActivity", "onPictureTaken - raw");
	}
}
