/*
 * Drives the preview's take button while the progress spinner is hidden. A press fades the button
 * out, and a release still inside takes a picture and fades it back in. A drag clears touchInside
 * once the finger leaves and picks a fade from the takeAnimating and takeEnabled flags. While the
 * spinner shows, events return false and nothing changes.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class PreviewTakeButtonTouchListener implements OnTouchListener {
	final PreviewActivity previewActivity;
	
	PreviewTakeButtonTouchListener(PreviewActivity activity) {
		previewActivity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		boolean b = false;
		
		if (Utils.isMultiTouch(e)) {
			return false;
		}
		if (previewActivity.progressSpinner.getVisibility() != View.VISIBLE) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				previewActivity.touchInside = true;
				previewActivity.startTakeAnimation(v, false, true, previewActivity.takeFadeOut);
				break;
			
			case MotionEvent.ACTION_UP:
				if (previewActivity.touchInside) {
					// The picture is taken before the fade-in starts.
					previewActivity.takePicture();
					previewActivity.startTakeAnimation(v, true, false, previewActivity.takeFadeIn);
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				if (previewActivity.touchInside) {
					// After a move has left the view the flag stays false, because only a down
					// sets it again.
					previewActivity.touchInside = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());
					
					if (previewActivity.takeAnimating) {
						previewActivity.startTakeAnimation(v, false, true, previewActivity.takeFadeOut);
					}
				} else {
					if (previewActivity.takeEnabled) {
						previewActivity.startTakeAnimation(v, true, false, previewActivity.takeFadeIn);
					}
				}
				break;
	
			case MotionEvent.ACTION_CANCEL:

			default:

				break;
		}

			b = true;
		}
		
		return b;
	}
}
