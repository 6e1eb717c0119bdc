/*
 * When autofocus ends, whether or not it succeeded, shows the shutter background and takes a
 * picture with only the activity's JPEG callback.
 */
package com.zenneto.mosaiccamera.free;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;

final class PreviewAutoFocusCallback implements AutoFocusCallback {
	final PreviewActivity previewActivity;
	
	PreviewAutoFocusCallback(PreviewActivity activity) {
		previewActivity = activity;
	}
	
	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		previewActivity.showShutterBackground();
		camera.takePicture(null, null, previewActivity.pictureCallback);
    }
}
