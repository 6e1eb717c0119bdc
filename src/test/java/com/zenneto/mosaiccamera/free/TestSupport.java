package com.zenneto.mosaiccamera.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Plays the user's finger and restores AppConfig, whose fields live for the whole test JVM. */
final class TestSupport {

	private TestSupport() {
	}

	/** Starts the launcher screen with AppConfig as a fresh process has it; AsyncTasks run at once. */
	static MainActivity startMain() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.mode = AppConfig.CROP_MODE;
		AppConfig.saveOriginal = false;
		AppConfig.autoSave = false;
		AppConfig.handleRadius = 33;
		AppConfig.minBoxWidth = 28;
		AppConfig.minBoxHeight = 58;
		AppConfig.borderWidth = 5;
		AppConfig.buttonWidth = 66;
		AppConfig.buttonHeight = 66;
		AppConfig.toolbarWidth = 540;
		AppConfig.padding = 16;
		AppConfig.defaultWidth = 720;
		AppConfig.defaultHeight = 1280;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses and lifts a finger inside the view. */
	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
		idle();
	}
}
