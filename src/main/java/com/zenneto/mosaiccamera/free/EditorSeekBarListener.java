package com.zenneto.mosaiccamera.free;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Routes seek bar changes by mode. In crop mode every change sets the focused box's level, and in
 * grid mode only a user's drag re-renders the cover mosaic.
 */
final class EditorSeekBarListener implements OnSeekBarChangeListener {
	final EditorActivity editorActivity;
	
	EditorSeekBarListener(EditorActivity activity) {
		editorActivity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (AppConfig.mode) {
			case AppConfig.CROP_MODE:
				EditorActivity.setFocusedBoxLevel(editorActivity, progress);
				break;
			
			case AppConfig.GRID_MODE:
				// Programmatic progress changes are skipped here, so in grid mode only a drag by
				// the user rebuilds the cover.
				if (fromUser) {
					EditorActivity.applyCoverMosaic(editorActivity, progress);
				}
				break;
				
			default:
				break;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}
}
