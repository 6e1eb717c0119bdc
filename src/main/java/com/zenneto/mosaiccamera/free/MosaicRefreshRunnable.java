package com.zenneto.mosaiccamera.free;

import android.graphics.Bitmap;

/**
 * Rebuilds the mosaic over the full screen area and syncs the seek bar to defaultMosaicLevel.
 */
final class MosaicRefreshRunnable implements Runnable {

    final EditorActivity activity;

    MosaicRefreshRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The block size is defaultMosaicLevel times pixelCount. The defaults give 4 * 4 = 16.
        int multiplierFactor = AppConfig.defaultMosaicLevel * AppConfig.pixelCount;

        Bitmap updatedMosaic = activity.buildMosaic(multiplierFactor, 0, 0,
                AppConfig.screenWidth, AppConfig.screenHeight);
        activity.coverImage.setImageBitmap(updatedMosaic);

        activity.setSeekProgress(AppConfig.defaultMosaicLevel);
    }

}
