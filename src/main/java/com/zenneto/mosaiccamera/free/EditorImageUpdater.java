package com.zenneto.mosaiccamera.free;

import android.graphics.Bitmap;

final class EditorImageUpdater implements Runnable {
	final EditorActivity editorActivity;
	
	EditorImageUpdater(EditorActivity activity) {
		editorActivity = activity;
	}
	
	@Override
	public final void run() {
		int pixelScale = AppConfig.pixelScale * AppConfig.pixelCount;
		Bitmap bitmap = editorActivity.buildMosaic(pixelScale, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		editorActivity.coverImage.setImageBitmap(bitmap);
		editorActivity.setSeekProgress(AppConfig.pixelScale);
	}
}
