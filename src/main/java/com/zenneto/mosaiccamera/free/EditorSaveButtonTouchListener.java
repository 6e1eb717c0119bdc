package com.zenneto.mosaiccamera.free;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that opens the popup menu when the view is tapped,
 * fading the view out while it is pressed and back in when released.
 */
final class EditorSaveButtonTouchListener implements View.OnTouchListener {
	/**
	 * Shares touchInside with the other editor buttons through the activity, but uses the
	 * otherVisibleFlag and otherFillAfterFlag pair rather than the home ones.
	 */
	final EditorActivity activity;
		
	EditorSaveButtonTouchListener(final EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean b = false;
        if (!Utils.isMultiTouch(event) && activity.progressSpinner.getVisibility() != View.VISIBLE) {
            // ACTION_CANCEL has no case, so touchInside and the faded state stay as they were.
            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
		            activity.touchInside = true;
		            // Same press pattern as the home handler, but with the save button fades and
		            // the other-view flags.
		            activity.startOtherAnimation(v, false, true, activity.saveButtonFadeOut);
		            break;
	            case MotionEvent.ACTION_UP:
		            /**
		             * If the pointer has left the view, do nothing
		             */
		            if (activity.touchInside) {
			            // The popup menu opens only if the pointer never left the view since
			            // ACTION_DOWN.
			            EditorActivity.showPopupMenu(activity);
			            activity.startOtherAnimation(v, true, false, activity.saveButtonFadeIn);
		            }
		            else {
			            // No fade-in here. It may already have started on an outside move while
			            // otherFillAfterFlag was set.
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
			            // The fade-out is restarted only while the other-view visible flag is set,
			            // which prevents repeated animation on every move.
			            if (activity.otherVisibleFlag) {
				            activity.startOtherAnimation(v, false, true, activity.saveButtonFadeOut);
			            }
		            } else {
			            /**
			             * Pointer is outside the view: fade the view back in
			             */
			            if (activity.otherFillAfterFlag)
			            	activity.startOtherAnimation(v, true, false, activity.saveButtonFadeIn);
		            }
		            break;
            }
            // Consumes every single-touch event outside the spinner state, so the view sees no
            // default click handling.
            b = true;
        }
        return b;
    }
}
