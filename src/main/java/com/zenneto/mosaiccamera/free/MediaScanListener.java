/*
 * Receives media scanner completion callbacks and logs each scanned file path at info level, using
 * the editor's log tag.
 */
package com.zenneto.mosaiccamera.free;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs images scanned by the MediaScanner
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final EditorActivity activity;

	MediaScanListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		Log.i("EditorActivity", "Scanned " + path);
	}
}
