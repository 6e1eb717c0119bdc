package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that performs the tap action when the pointer is released inside the view
 */
final class EditorBlockButtonTouchListener implements View.OnTouchListener {
	final EditorActivity activity;
		
	EditorBlockButtonTouchListener(final EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean b = false;
        // Multi-touch or a visible spinner returns false, so the event is not consumed and
        // touchInside is left unchanged.
        if (!Utils.isMultiTouch(event) && activity.progressSpinner.getVisibility() != View.VISIBLE) {
            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
		            // No animation here; this listener only tracks whether the press stays inside
		            // the view.
		            activity.touchInside = true;
		            break;
	            case MotionEvent.ACTION_UP:
		            /**
		             * If the pointer has left the view, do nothing
		             */
		            if (activity.touchInside) {
		            	// Fires on release only when touchInside survived every move check.
		            	EditorActivity.toggleBlockMenu(activity);
		            }
		            break;
	            case MotionEvent.ACTION_MOVE:
		            if (activity.touchInside) {
			            // Once false, touchInside is not set again until the next ACTION_DOWN.
			            activity.touchInside = Utils.isPointInView(v, (int)event.getRawX(), (int)event.getRawY());
		            }
		            break;
	            // ACTION_CANCEL lands here and leaves touchInside as it was.
	            default:
		            break;
            }
            // Consumed even when the release is outside the view, so no click handling on the view
            // runs.
            b = true;
        }
        return b;
    }
}
