/*
 * Passes the given view's width and height to layout.setLimitsBottomRight when run.
 */
package com.zenneto.mosaiccamera.free;

import android.widget.ImageView;

final class SyncBoxToViewRunnable implements Runnable {

    final EditorActivity activity;

    private final BoxLayout layout;
    private final ImageView view;

    SyncBoxToViewRunnable(EditorActivity activity, BoxLayout layout, ImageView view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    // Sets limits of box to the boundaries of given view.
    @Override
    public final void run() {
        // The view reports 0 by 0 before its first layout pass, so this should run only after the
        // view has been measured.
        layout.setLimitsBottomRight(view.getWidth(), view.getHeight());
    }

}
