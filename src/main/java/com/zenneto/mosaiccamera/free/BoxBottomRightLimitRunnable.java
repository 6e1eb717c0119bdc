package com.zenneto.mosaiccamera.free;

import android.widget.ImageView;

/**
 * A runnable for use with Activity.runOnUiThread.
 */
final class BoxBottomRightLimitRunnable implements Runnable {
	final EditorActivity activity;
	private final BoxLayout layout;
	private final ImageView view;
	
	/**
	 * @param activity Enclosing activity
	 * @param layout Frame layout containing the crop box
	 * @param view Image view containing the original image
	 */
	BoxBottomRightLimitRunnable(final EditorActivity activity, final BoxLayout layout, final ImageView view) {
		// References only; the size is sampled at run time so it reflects the current layout.
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}
	
	/**
	 * Must run after the image view is laid out. Before that, getWidth() and getHeight() return 0,
	 * and the box would get zero bottom-right limits.
	 */
	@Override
	public final void run() {
		/*
		 * Pass the image view size to the crop box layout
		 */
		layout.setLimitsBottomRight(view.getWidth(), view.getHeight());
	}
	
}
