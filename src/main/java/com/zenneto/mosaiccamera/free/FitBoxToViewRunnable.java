/*
 * Passes the given view's width and height to layout.setLimitsTopLeft when run.
 */
package com.zenneto.mosaiccamera.free;

import android.widget.ImageView;

final class FitBoxToViewRunnable implements Runnable {

    final EditorActivity activity;

    private final BoxLayout layout;
    private final ImageView view;

    FitBoxToViewRunnable(EditorActivity activity, BoxLayout layout, ImageView view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    // Sets limits of box to the boundaries of given view.
    @Override
    public final void run() {
        // getWidth and getHeight return 0 until the view has been laid out, so this must run after
        // layout.
        layout.setLimitsTopLeft(view.getWidth(), view.getHeight());
    }

}
