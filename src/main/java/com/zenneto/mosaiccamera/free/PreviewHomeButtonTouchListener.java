/*
 * Drives the preview's home button while the progress spinner is hidden. A press fades the button
 * out, and a release still inside cancels the preview and fades it back in. A drag clears
 * touchInside once the finger leaves and picks a fade from the homeAnimating and homeEnabled
 * flags. While the spinner shows, events return false and nothing changes.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class PreviewHomeButtonTouchListener implements OnTouchListener {
	final PreviewActivity previewActivity;
	
	PreviewHomeButtonTouchListener(PreviewActivity activity) {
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
				previewActivity.startHomeAnimation(v, false, true, previewActivity.homeFadeOut);
				break;
			
			case MotionEvent.ACTION_UP:
				if (previewActivity.touchInside) {
					// Cancelling the preview comes before the fade-in on release.
					previewActivity.cancelPreview();
					previewActivity.startHomeAnimation(v, true, false, previewActivity.homeFadeIn);
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				if (previewActivity.touchInside) {
					// After a move has left the view the flag stays false, because only a down
					// sets it again.
					previewActivity.touchInside = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());
					
					if (previewActivity.homeAnimating) {
						previewActivity.startHomeAnimation(v, false, true, previewActivity.homeFadeOut);
					}

				} else {
					if (previewActivity.homeEnabled) {
						previewActivity.startHomeAnimation(v, true, false, previewActivity.homeFadeIn);
					}
				}
				break;
	
			case MotionEvent.ACTION_CANCEL:

			default:

				break;
		}

			// Only single-finger events that arrive while the spinner is hidden are consumed.
			b = true;
		}
		
		return b;
	}
}
