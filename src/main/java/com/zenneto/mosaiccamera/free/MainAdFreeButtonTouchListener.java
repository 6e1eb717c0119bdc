/*
 * Drives the ad-free button. A press fades the button out, and a release still inside starts a
 * purchase and fades it back in. A drag tracks whether the finger is still over the button. Unlike
 * the editor listeners it has no spinner check, so it consumes every single-finger event.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class MainAdFreeButtonTouchListener implements OnTouchListener {
	final MainActivity mainActivity;
	
	MainAdFreeButtonTouchListener(MainActivity activity) {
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
			mainActivity.startAdFreeAnimation(v, false, true, mainActivity.adFreeFadeOut);
			break;

		case MotionEvent.ACTION_UP:
			if (mainActivity.touchInside) {
				// touchInside is not reset on up; the next down sets it again.
				mainActivity.doPurchase();
				mainActivity.startAdFreeAnimation(v, true, false, mainActivity.adFreeFadeIn);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel leaves touchInside and the faded state as they were.
			break;

		case MotionEvent.ACTION_MOVE:
			if (mainActivity.touchInside) {
				mainActivity.touchInside = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());

				// The fade played on a move depends on the adFreeAnimating and adFreeEnabled
				// flags, which this listener reads but never sets.
				if (mainActivity.adFreeAnimating) {
					mainActivity.startAdFreeAnimation(v, false, true, mainActivity.adFreeFadeOut);
				}

			} else {
				if (mainActivity.adFreeEnabled) {
					mainActivity.startAdFreeAnimation(v, true, false, mainActivity.adFreeFadeIn);
				}
			}

			break;
		}
		b = true;

		return b;
	}
}
