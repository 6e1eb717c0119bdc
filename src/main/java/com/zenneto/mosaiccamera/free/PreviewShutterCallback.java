package com.zenneto.mosaiccamera.free;

import android.hardware.Camera.ShutterCallback;
import android.util.Log;

/**
 * Only logs the shutter moment; it changes no state in the preview activity.
 */
final class PreviewShutterCallback implements ShutterCallback {
	final PreviewActivity previewActivity;
	
	PreviewShutterCallback(PreviewActivity activity) {
		previewActivity = activity;
	}
	
	@Override
	public final void onShutter() {
		Log.d("PreviewActivity", "onShutter");
	}
}
