package com.zenneto.mosaiccamera.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Plays the user's finger and restores AppConfig, whose fields live for the whole test JVM. */
final class TestSupport {

	private TestSupport() {
	}

	/** Starts the launcher screen with AppConfig as a fresh process has it; AsyncTasks run at once. */
	static MainActivity startMain() {
		// AsyncTask background work runs inline on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// AppConfig is static, so fields changed by earlier tests are reset to a fresh process's
		// values.
		AppConfig.saveOriginal = false;
		AppConfig.autoSave = false;
		AppConfig.previewWidth = 720;
		AppConfig.previewHeight = 1280;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The test picture, screen sized: red grows to the right, green downwards. */
	static int pictureColor(int x, int y) {
		// Red runs from 0 to 255 across x 0..359 and green across y 0..639, with blue fixed at
		// 128. For example, (180,320) gives rgb(127,127,128).
		return Color.rgb(x * 255 / 359, y * 255 / 639, 128);
	}

	/** Opens the editor on the test picture as the camera hands it over, and lets it lay out. */
	static EditorActivity openEditor() throws IOException {
		MainActivity main = startMain();
		Bitmap picture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 360; x++) {
			for (int y = 0; y < 640; y++) {
				picture.setPixel(x, y, pictureColor(x, y));
			}
		}
		// PNG is lossless, so tests can compare colours exactly.
		File file = new File(main.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(main, EditorActivity.class).putExtra("FROM_WHERE", "FROM_PREVIEW")
				.putExtra("BITMAP_IMAGE_PATH", file.getPath());
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		// The layout and any work posted to the main looper finish before the editor is returned.
		idle();
		return editor;
	}

	static Bitmap shownBitmap(View view) {
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event is only recycled once dispatch has returned.
		event.recycle();
	}

	/** Presses and lifts a finger inside the view. */
	static void tap(View view) {
		// (1,1) lies inside any view larger than one pixel.
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
		idle();
	}
}
