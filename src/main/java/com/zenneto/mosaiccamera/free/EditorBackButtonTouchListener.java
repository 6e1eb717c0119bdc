package com.zenneto.mosaiccamera.free;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that finishes the activity when the view is tapped,
 * fading the view out while it is pressed and back in when released.
 */
final class EditorBackButtonTouchListener implements View.OnTouchListener {
	/**
	 * touchInside lives on the activity, so all editor buttons share one press state. A down on
	 * any button overwrites it.
	 */
	final EditorActivity activity;
	
	/**
	 * @param activity Enclosing activity
	 */
	EditorBackButtonTouchListener(final EditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean b = false;
        // Touches are ignored while multi-touch is active or the spinner is showing, and false is
        // returned so the event is not consumed.
        if (!Utils.isMultiTouch(event) && activity.progressSpinner.getVisibility() != View.VISIBLE) {
            // ACTION_CANCEL has no case, so touchInside keeps its value and no fade-in is started
            // for a cancelled press.
            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
		            // The touchInside flag is shared through the activity by every touch listener and
		            // marks that the press started on this view.
		            activity.touchInside = true;
		            activity.startViewAnimation(v, false, true, activity.homeFadeOut);
		            break;
	            case MotionEvent.ACTION_UP:
		            /**
		             * If the pointer has left the view, do nothing
		             */
		            if (activity.touchInside) {
			            // The activity is finished first; the fade-in still runs so the view is
			            // restored if it stays on screen.
			            activity.finish();
			            activity.startViewAnimation(v, true, false, activity.homeFadeIn);
		            }
		            else {
			            // No fade-in here. It may already have started on an earlier move outside
			            // the view while viewFillAfterFlag was set.
			            Log.d("EditorActivity", "TouchInside out");
		            }
		            break;
	            case MotionEvent.ACTION_MOVE:
		            if (activity.touchInside) {
			            /**
			             * Check if the point is still within the view.
			             * If not, then don't do the click operation
			             */
			            activity.touchInside = Utils.isPointInView(v, (int)event.getRawX(), (int)event.getRawY());
			            // touchInside has just been updated, so the fade-out can still restart on
			            // the very move that leaves the view. The fade-in comes on the next move.
			            if (activity.viewVisibleFlag) {
				            activity.startViewAnimation(v, false, true, activity.homeFadeOut);
			            }
		            } else {
			            /**
			             * Pointer is outside the view: fade the view back in
			             */
			            if (activity.viewFillAfterFlag)
			            	activity.startViewAnimation(v, true, false, activity.homeFadeIn);
		            }
		            break;
            }
            // Any accepted single-touch event is consumed, including actions the switch does not
            // handle.
            b = true;
        }
        return b;
    }

}
