/*
 * Toggles the cell size menu on a one-finger tap that is released inside the button, and ignores
 * input while the activity's progress spinner is visible. The press state lives in the activity's
 * touchInside field, which the other button listeners also write.
 */
package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that performs the release action when the pointer is released inside the view
 */
final class EditorCellSizeButtonTouchListener implements View.OnTouchListener {
	final EditorActivity activity;
		
	EditorCellSizeButtonTouchListener(final EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean b = false;
        // When this check fails, false is returned, so the event is not consumed.
        if (!Utils.isMultiTouch(event) && activity.progressSpinner.getVisibility() != View.VISIBLE) {
            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
		            activity.touchInside = true;
		            break;
	            case MotionEvent.ACTION_UP:
		            /**
		             * If the pointer has left the view, do nothing
		             */
		            if (activity.touchInside) {
		            	EditorActivity.toggleCellSizeMenu(activity);
		            }
		            break;
	            case MotionEvent.ACTION_MOVE:
		            if (activity.touchInside) {
			            // Coordinates are raw screen positions because Utils.isPointInView gets
			            // the view itself to test against.
			            activity.touchInside = Utils.isPointInView(v, (int)event.getRawX(), (int)event.getRawY());
		            }
		            break;
	            default:
		            break;
            }
            // Returning true on ACTION_DOWN keeps later MOVE and UP events coming to this
            // listener.
            b = true;
        }
        return b;
    }
}
