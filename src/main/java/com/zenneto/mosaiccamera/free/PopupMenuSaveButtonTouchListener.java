/*
 * Drives the popup's save button. A press fades the button out, and a release still inside selects
 * saving and fades it back in. A drag clears menuSelected once the finger leaves the view and
 * picks a fade from the saveAnimating and saveEnabledFlag flags. menuSelected is the popup-wide
 * selection flag, and every single-finger event is consumed.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class PopupMenuSaveButtonTouchListener implements OnTouchListener {
	final PopupMenuActivity popupMenuActivity;
	
	PopupMenuSaveButtonTouchListener(PopupMenuActivity activity) {
		popupMenuActivity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		
		boolean b = false;
		
		if (Utils.isMultiTouch(e)) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			popupMenuActivity.menuSelected = true;
			popupMenuActivity.startSaveAnimation(v, false, true, popupMenuActivity.saveFadeOut);
			break;
		
		case MotionEvent.ACTION_UP:
			if (popupMenuActivity.menuSelected) {
				// Saving is selected before the fade-in starts.
				popupMenuActivity.selectSave();
				popupMenuActivity.startSaveAnimation(v, true, false, popupMenuActivity.saveFadeIn);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			break;

		case MotionEvent.ACTION_MOVE:
			if (popupMenuActivity.menuSelected) {
				// After a move has left the view menuSelected stays false for the gesture, because
				// only a down sets it again.
				popupMenuActivity.menuSelected = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());
				if (popupMenuActivity.saveAnimating) {
					popupMenuActivity.startSaveAnimation(v, false, true, popupMenuActivity.saveFadeOut);
				}
			} else {
				if (popupMenuActivity.saveEnabledFlag) {
					popupMenuActivity.startSaveAnimation(v, true, false, popupMenuActivity.saveFadeIn);
				}
			}

			break;
		}
		b = true;
		
		return b;
	}
}
