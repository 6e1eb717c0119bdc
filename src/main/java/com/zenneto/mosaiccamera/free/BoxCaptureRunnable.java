package com.zenneto.mosaiccamera.free;

/**
 * Captures the crop for the current box, then syncs the seek bar to defaultMosaicLevel.
 */
final class BoxCaptureRunnable implements Runnable {

    final EditorActivity activity;
    private final BoxLayout layout;

    BoxCaptureRunnable(EditorActivity activity, BoxLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // The crop is captured first, so the rebuild started by setSeekProgress works from the box
        // just captured.
        layout.captureCrop();
        activity.setSeekProgress(AppConfig.defaultMosaicLevel);
    }

}
