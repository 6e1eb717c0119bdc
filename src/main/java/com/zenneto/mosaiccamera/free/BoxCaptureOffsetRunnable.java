package com.zenneto.mosaiccamera.free;

/**
 * A runnable for use with Activity.runOnUiThread. Captures the crop box and rebuilds the preview.
 */
final class BoxCaptureOffsetRunnable implements Runnable {
	final EditorActivity activity;
	private final BoxLayout layout;
	
	BoxCaptureOffsetRunnable(final EditorActivity activity, final BoxLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	/**
	 * The crop offset is captured before setSeekProgress, so the preview rebuilt from the seek
	 * level uses the box as it now stands.
	 */
	@Override
	public final void run() {
		// Apply crop box dimensions
		layout.captureCropOffset();
		
		/*
		 * Rebuild image for preview using the current pixel scale
		 */
		activity.setSeekProgress(AppConfig.defaultMosaicLevel);
	}
	
}
