/*
 * Tests for the camera preview screen. DeviceCamera shadows the platform Camera: it supplies
 * preview and picture sizes from static strings, can fail to take a surface, and hands back a
 * fixed JPEG when the shutter fires. openPreview taps the take-photo button and builds
 * PreviewActivity from the requested intent, then fires the surface callbacks itself. The tests
 * cover saving a turned picture that MainActivity then opens in the editor, picture size choice,
 * leaving without a surface, and cancelling with the home button.
 */
package com.zenneto.mosaiccamera.free;

import static com.zenneto.mosaiccamera.free.TestSupport.startMain;
import static com.zenneto.mosaiccamera.free.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PreviewActivityTest.DeviceCamera.class)
public class PreviewActivityTest {

	/** The device's camera: its sizes, and the JPEG its shutter takes. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * These are static and shared by all tests. Tests that change them restore the defaults in
		 * finally.
		 */
		static String previewSizes = "640x480";
		static String pictureSizes = "640x480";
		static byte[] jpeg;
		static boolean noSurface;

		@RealObject
		private Camera camera;

		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters parameters = super.getParameters();
			// The marker means the sizes are written only when it is absent. If parameters come
			// back already marked, their sizes are left as they are.
			if (parameters.get("device-sizes") == null) {
				parameters.set("device-sizes", "set");
				parameters.set("preview-size-values", previewSizes);
				parameters.set("picture-size-values", pictureSizes);
			}
			return parameters;
		}

		@Implementation
		protected void setPreviewDisplay(SurfaceHolder holder) {
			if (noSurface) {
				// Throws the checked IOException from a method that does not declare it. E is
				// inferred as RuntimeException, so the compiler accepts the call, while the object
				// thrown is still the IOException.
				DeviceCamera.<RuntimeException>throwUnchecked(new IOException("no surface"));
			}
			super.setPreviewDisplay(holder);
		}

		@SuppressWarnings("unchecked")
		private static <E extends Throwable> void throwUnchecked(Throwable e) throws E {
			throw (E) e;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpegCallback) {
			// The shutter and raw callbacks are ignored. The JPEG callback gets the static bytes
			// at once, during the takePicture call.
			jpegCallback.onPictureTaken(jpeg, camera);
		}
	}

	/** Red left half, blue right half. */
	private static Bitmap landscapePicture() {
		// A 64 by 32 landscape picture. Clipping to x 32 to 64 makes the second fill blue only on
		// the right half.
		Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.RED);
		canvas.clipRect(32, 0, 64, 32);
		canvas.drawColor(Color.BLUE);
		return picture;
	}

	private static void assertColor(int expected, int actual) {
		// Each channel may differ by up to 39 because of JPEG loss. The message shows the actual
		// colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	/**
	 * The array passes the preview request intent back to the caller, so it can later deliver the
	 * preview's result to MainActivity.
	 */
	private static PreviewActivity openPreview(MainActivity main, Intent[] started) {
		tap(main.findViewById(R.id.main_takephoto_button));
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		started[0] = request.intent;
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, request.intent).setup().get();
		SurfaceHolder holder = preview.previewView.getHolder();
		// Calls each registered callback's surfaceCreated and then surfaceChanged with the view's
		// size, so the preview sets itself up without a real surface.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, preview.previewView.getWidth(), preview.previewView.getHeight());
		}
		return preview;
	}

	@Test
	public void shutterSavesTurnedPictureAndOpensEditorWithIt() {
		// Creates the parent of the storage directory so saving can proceed. storageDir itself
		// ends with a slash, as the parent check below shows.
		new File(AppConfig.storageDir).getParentFile().mkdirs();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		landscapePicture().compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		DeviceCamera.jpeg = jpeg.toByteArray();
		MainActivity main = startMain();
		Intent[] previewIntent = new Intent[1];
		PreviewActivity preview = openPreview(main, previewIntent);

		tap(preview.findViewById(R.id.preview_take_button));

		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		String path = shadowOf(preview).getResultIntent().getStringExtra("BITMAP_IMAGE_PATH");
		assertTrue(path, new File(path).getName().matches("bcam_\\d{14}\\.png"));
		assertEquals(AppConfig.storageDir, new File(path).getParent() + "/");
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The 64 by 32 picture is saved as 32 by 64, turned clockwise: the red left half ends up
		// on top (y 8) and the blue right half at the bottom (y 56).
		assertEquals(32, saved.getWidth());
		assertEquals(64, saved.getHeight());
		assertColor(Color.RED, saved.getPixel(16, 8));
		assertColor(Color.BLUE, saved.getPixel(16, 56));

		// Delivers the preview's result to MainActivity as the answer to the preview request, so
		// it goes on to start the editor.
		shadowOf(main).receiveResult(previewIntent[0], Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		TestSupport.idle();

		IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(6, editor.requestCode);
		assertEquals(EditorActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals("FROM_PREVIEW", editor.intent.getStringExtra("FROM_WHERE"));
		assertEquals(path, editor.intent.getStringExtra("BITMAP_IMAGE_PATH"));
		EditorActivity editorActivity = Robolectric.buildActivity(EditorActivity.class, editor.intent).setup().get();
		ImageView shown = (ImageView) editorActivity.findViewById(R.id.editor);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(32, bitmap.getWidth());
		assertColor(Color.RED, bitmap.getPixel(16, 8));
		assertColor(Color.BLUE, bitmap.getPixel(16, 56));
	}

	@Test
	public void previewSizeWithoutMatchingPictureRatioIsNotChosen() {
		// Preview sizes 960x720 (4:3) and 854x480 (about 16:9), against one 2048x1536 (4:3)
		// picture size. The picture size read back is expected to be 960x720, the 4:3 one.
		DeviceCamera.previewSizes = "960x720,854x480";
		DeviceCamera.pictureSizes = "2048x1536";
		try {
			PreviewActivity preview = openPreview(startMain(), new Intent[1]);

			Camera.Size pictureSize = preview.previewView.camera.getParameters().getPictureSize();
			assertEquals(960, pictureSize.width);
			assertEquals(720, pictureSize.height);
		} finally {
			DeviceCamera.previewSizes = "640x480";
			DeviceCamera.pictureSizes = "640x480";
		}
	}

	@Test
	public void cameraWithoutSurfaceCanStillBeLeft() {
		// With noSurface set, setPreviewDisplay throws. The shutter and home buttons and
		// surfaceDestroyed must still work, and the result stays cancelled.
		DeviceCamera.noSurface = true;
		try {
			PreviewActivity preview = openPreview(startMain(), new Intent[1]);
			tap(preview.findViewById(R.id.preview_take_button));
			tap(preview.findViewById(R.id.preview_home_button));
			preview.previewView.surfaceDestroyed(preview.previewView.getHolder());

			assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
		} finally {
			DeviceCamera.noSurface = false;
		}
	}

	@Test
	public void homeButtonCancelsWithoutEditor() {
		MainActivity main = startMain();
		Intent[] previewIntent = new Intent[1];
		PreviewActivity preview = openPreview(main, previewIntent);

		// Home finishes with a cancelled result. Passed to MainActivity, it starts no editor.
		tap(preview.findViewById(R.id.preview_home_button));

		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
		shadowOf(main).receiveResult(previewIntent[0], Activity.RESULT_CANCELED, null);
		TestSupport.idle();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}
}
