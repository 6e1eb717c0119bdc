/*
 * Turns a single-finger tap on the delete button into removal of the focused box, but only while
 * the editor's progress spinner is hidden. The shared touchInside flag is set on down, cleared by
 * a move that leaves the view and checked on up, so dragging off the button cancels the delete.
 */
package com.zenneto.mosaiccamera.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

@SuppressLint("ClickableViewAccessibility")
final class EditorBlockDelButtonTouchListener implements OnTouchListener {
	final EditorActivity editorActivity;
	
	EditorBlockDelButtonTouchListener(EditorActivity activity) {
		editorActivity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		boolean b = false;
		
		// Returning false for multi-touch leaves the gesture unconsumed.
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
					EditorActivity.deleteFocusedBox(editorActivity);
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				if (editorActivity.touchInside) {
					// Once this flag is false it stays false for the rest of the gesture, because
					// only a down sets it again.
					editorActivity.touchInside = Utils.isPointInView(v, (int) e.getRawX(), (int) e.getRawY());
				}
				break;
	
			case MotionEvent.ACTION_CANCEL:

			default:

				break;
			}
			// A single-finger event is consumed only while the spinner is hidden; while it shows,
			// false is returned and nothing changes.
			b = true;
		}

		return b;
	}
}
