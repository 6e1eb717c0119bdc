/*
 * Decodes the captured JPEG, rotates it 90 degrees, shows it in the after-shutter image view and
 * starts a background save of the picture.
 */
package com.zenneto.mosaiccamera.free;

import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.util.Log;
import android.view.View;

final class PreviewJpegCallback implements PictureCallback {
	final PreviewActivity previewActivity;
	
	PreviewJpegCallback(PreviewActivity activity) {
		previewActivity = activity;
	}
	
	@Override
	public final void  onPictureTaken(byte[] data, Camera camera) {
		previewActivity.capturedBitmap = Utils.decodeBytes(data);
		// The rotated bitmap replaces the decoded one in capturedBitmap, so the view and the save
		// task both get the rotated image.
		previewActivity.capturedBitmap = Utils.rotateBitmap(previewActivity.capturedBitmap, 90);
		previewActivity.shutterAfter.setImageBitmap(previewActivity.capturedBitmap);
		previewActivity.shutterAfter.setVisibility(View.VISIBLE);
		
		// The save task receives the "saveFile" command.
		new SaveFileTask(previewActivity).execute(new String[]{"saveFile"});
		
		Log.d("PreviewActivity", "onPictureTaken - jpeg");
	}
}
