package com.zenneto.mosaiccamera.free;

import android.widget.ImageView;

/**
 * A runnable for use with Activity.runOnUiThread.
 */
final class BoxTopLeftLimitRunnable implements Runnable {
	final EditorActivity activity;
	private final BoxLayout layout;
	private final ImageView view;

	/**
	 * @param activity Enclosing activity
	 * @param layout Frame layout containing the crop box
	 * @param view Image view containing the original image
	 */
	BoxTopLeftLimitRunnable(final EditorActivity activity, final BoxLayout layout, final ImageView view) {
		// Only the references are stored; the view size is read later, when run() executes, not at
		// construction.
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}
	
	/**
	 * Must run after layout, or the image view reports 0 by 0. The same view size goes to
	 * setLimitsBottomRight in the bottom-right runnable.
	 */
	@Override
	public final void run() {
		/*
		 * Pass the image view size to the crop box layout
		 */
		layout.setLimitsTopLeft(view.getWidth(), view.getHeight());
	}
}
