/*
 * Renders the editor's cover as a full-screen mosaic at the default level and moves the seek bar
 * to that level.
 */
package com.zenneto.mosaiccamera.free;

import android.graphics.Bitmap;

final class EditorImageUpdater implements Runnable {
	final EditorActivity editorActivity;
	
	EditorImageUpdater(EditorActivity activity) {
		editorActivity = activity;
	}
	
	@Override
	public final void run() {
		// The level is scaled by pixelCount; for example, level 3 with pixelCount 10 gives a value
		// of 30.
		int cellSize = AppConfig.defaultMosaicLevel * AppConfig.pixelCount;
		Bitmap bitmap = editorActivity.buildMosaic(cellSize, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		editorActivity.coverImage.setImageBitmap(bitmap);
		editorActivity.setSeekProgress(AppConfig.defaultMosaicLevel);
	}
}
