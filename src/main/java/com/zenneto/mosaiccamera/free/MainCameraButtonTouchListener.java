/*
 * Drives the camera button. A press fades the button out, and a release still inside opens the
 * preview and fades it back in. A drag clears touchInside once the finger leaves the view, and the
 * fade played on a move depends on the activity's animation flags. Every single-finger event is
 * consumed.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class MainCameraButtonTouchListener implements OnTouchListener {
	final MainActivity mainActivity;
	
	MainCameraButtonTouchListener(MainActivity activity) {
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
			mainActivity.startTakePhotoAnimation(v, false, true, mainActivity.takePhotoFadeOut);
			break;
		
		case MotionEvent.ACTION_UP:
			if (mainActivity.touchInside) {
				Log.d("MainActivity", "TouchInside");
				// Opening the preview comes before the fade-in on release.
				mainActivity.openPreview();
				mainActivity.startTakePhotoAnimation(v, true, false, mainActivity.takePhotoFadeIn);
			}
			break;
		
		case MotionEvent.ACTION_CANCEL:
			// A cancel changes neither touchInside nor the button's faded state.
			break;
		
		case MotionEvent.ACTION_MOVE:
			if (mainActivity.touchInside) {
				// After a move has left the view the flag stays false, because only a down sets it
				// again.
				mainActivity.touchInside = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());
				
				if (mainActivity.takePhotoAnimating) {
					mainActivity.startTakePhotoAnimation(v, false, true, mainActivity.takePhotoFadeOut);
				}
			} else {
				if (mainActivity.takePhotoEnabled) {
					mainActivity.startTakePhotoAnimation(v, true, false, mainActivity.takePhotoFadeIn);
				}
			}
			break;
		}
		b = true;
		
		return b;
	}

}
