/*
 * Drives the popup's Facebook button. A press fades the button out, and a release still inside
 * selects Facebook sharing and fades it back in. A drag clears menuSelected once the finger leaves
 * the view and picks a fade from the facebookAnimating and facebookEnabled flags. menuSelected is
 * the popup-wide selection flag, and every single-finger event is consumed.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class PopupMenuFacebookButtonTouchListener implements OnTouchListener {
	final PopupMenuActivity popupMenuActivity;
	
	PopupMenuFacebookButtonTouchListener(PopupMenuActivity activity) {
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
			popupMenuActivity.startFacebookAnimation(v, false, true, popupMenuActivity.facebookFadeOut);
			break;
		
		case MotionEvent.ACTION_UP:
			if (popupMenuActivity.menuSelected) {
				// Sharing is selected before the fade-in starts.
				popupMenuActivity.selectFacebookShare();
				popupMenuActivity.startFacebookAnimation(v, true, false, popupMenuActivity.facebookFadeIn);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			break;

		case MotionEvent.ACTION_MOVE:
			if (popupMenuActivity.menuSelected) {
				// After a move has left the view menuSelected stays false for the gesture, because
				// only a down sets it again.
				popupMenuActivity.menuSelected = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());
				if (popupMenuActivity.facebookAnimating) {
					popupMenuActivity.startFacebookAnimation(v, false, true, popupMenuActivity.facebookFadeOut);
				}
			} else {
				if (popupMenuActivity.facebookEnabled) {
					popupMenuActivity.startFacebookAnimation(v, true, false, popupMenuActivity.facebookFadeIn);
				}
			}

			break;
		}
		b = true;
		
		return b;
	}
}
