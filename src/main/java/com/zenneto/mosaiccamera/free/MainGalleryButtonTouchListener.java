/*
 * Drives the gallery button. A press fades the button out, and a release still inside opens the
 * album and fades it back in. A drag tracks whether the finger is still over the view and picks a
 * fade from the selectPhotoAnimating and selectPhotoEnabled flags. Every single-finger event is
 * consumed.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class MainGalleryButtonTouchListener implements OnTouchListener {
	final MainActivity mainActivity;
	
	MainGalleryButtonTouchListener(MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		boolean b = false;
		
		if (Utils.isMultiTouch(e)) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mainActivity.touchInside = true;

			mainActivity.startSelectPhotoAnimation(v, false, true, mainActivity.selectPhotoFadeOut);
			break;

		case MotionEvent.ACTION_UP:
			if (mainActivity.touchInside) {
				mainActivity.openAlbum();
				mainActivity.startSelectPhotoAnimation(v, true, false, mainActivity.selectPhotoFadeIn);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel leaves touchInside and the faded state unchanged.
			break;

		case MotionEvent.ACTION_MOVE:
			if (mainActivity.touchInside) {
				// After a move has left the view the flag stays false, because only a down sets it
				// again.
				mainActivity.touchInside = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());

				if (mainActivity.selectPhotoAnimating) {
					mainActivity.startSelectPhotoAnimation(v, false, true, mainActivity.selectPhotoFadeOut);
				}

			} else {
				if (mainActivity.selectPhotoEnabled) {
					mainActivity.startSelectPhotoAnimation(v, true, false, mainActivity.selectPhotoFadeIn);
				}
			}

			break;
		}
		b = true;

		return b;
	}
}
