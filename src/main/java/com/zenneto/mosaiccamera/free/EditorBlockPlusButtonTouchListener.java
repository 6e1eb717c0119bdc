/*
 * Turns a single-finger tap on the plus button into a new box, but only while the editor's
 * progress spinner is hidden. touchInside is set on down, cleared by a move that leaves the view
 * and checked on up, so dragging off the button adds nothing.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class EditorBlockPlusButtonTouchListener implements OnTouchListener {
	final EditorActivity editorActivity;
	
	EditorBlockPlusButtonTouchListener(EditorActivity activity) {
		editorActivity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		boolean b = false;
		
		if (Utils.isMultiTouch(e)) {
			return false;
		}
		if (editorActivity.progressSpinner.getVisibility() != View.VISIBLE) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				editorActivity.touchInside = true;
				break;
			
			case MotionEvent.ACTION_UP:
				if (editorActivity.touchInside) {
					// The kind of box depends on the global mode. Crop mode adds a crop box, grid
					// mode adds a grid box, and any other mode adds none.
					switch (AppConfig.mode) {
						case AppConfig.CROP_MODE:
							editorActivity.addCropModeBox();
							break;
						
						case AppConfig.GRID_MODE:
							editorActivity.addGridModeBox();
							break;
							
						default:
							break;
					}
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				if (editorActivity.touchInside) {
					// After a move has left the view the flag stays false, because only a down
					// sets it back to true.
					editorActivity.touchInside = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());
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
