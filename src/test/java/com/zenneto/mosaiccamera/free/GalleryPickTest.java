/*
 * Tests for picking a photo from the gallery. Tapping the select button must start an ACTION_PICK
 * for images with request code 5. The test answers with a content URI that MediaProvider resolves
 * to a temporary JPEG. MainActivity must then request the editor with code 6, FROM_ALBUM and the
 * same URI. The editor built from that intent must show the decoded picture, turned upright
 * according to its EXIF orientation. A cancelled pick must start nothing.
 */
package com.zenneto.mosaiccamera.free;

import static com.zenneto.mosaiccamera.free.TestSupport.idle;
import static com.zenneto.mosaiccamera.free.TestSupport.startMain;
import static com.zenneto.mosaiccamera.free.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPickTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and removes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The host's media provider: answers the file of each picture it was given. */
	public static class MediaProvider extends ContentProvider {
		static final String IMAGES = "content://media/external/images/media/";
		/**
		 * Static so the test can set the path before MainActivity queries the provider. It holds
		 * only the latest picture.
		 */
		static String lastFile;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes the caller's projection, and each row has one value. So a query for
			// image 7 must ask for exactly one column, or MatrixCursor.addRow rejects the row.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the URI for image 7 gets a row. Any other URI gets an empty cursor.
			if (uri.toString().equals(IMAGES + "7")) {
				cursor.addRow(new Object[] { lastFile });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** A JPEG whose top half is red and bottom half blue, with the given EXIF orientation. */
	private File picture(String orientation) throws IOException {
		// The picture is 40 by 80. After clipping to y 40 to 80, the second drawColor fills only
		// the bottom half with blue.
		Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.RED);
		canvas.clipRect(0, 40, 40, 80);
		canvas.drawColor(Color.BLUE);
		// TemporaryFolder.newFile fails if the name already exists, so picture can be called only
		// once per test.
		File file = folder.newFile("picked.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The orientation tag is written into the JPEG after it is saved, because compress writes
		// no such tag.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
		return file;
	}

	/**
	 * JPEG is lossy, so colours match within 40 on the red and blue channels only. For example,
	 * red 230 against 255 passes.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	/** Picks the file in the gallery and answers the picture the editor shows. */
	private static Bitmap pickAndEdit(File file) {
		// Registers the provider under the authority "media", which is the authority of the IMAGES
		// URIs.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MediaProvider.lastFile = file.getPath();
		MainActivity main = startMain();

		tap(main.findViewById(R.id.main_selectphoto_button));
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(5, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.CONTENT_TYPE, pick.intent.getType());

		Uri picked = Uri.parse(MediaProvider.IMAGES + "7");
		// The picked URI goes back as the data of a successful result for the pick request. idle
		// lets MainActivity handle it and start the editor.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(6, edit.requestCode);
		assertEquals("FROM_ALBUM", edit.intent.getStringExtra("FROM_WHERE"));
		assertEquals(picked, edit.intent.getData());

		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit.intent).setup().get();
		// filePath matching the temp file shows the editor resolved the URI through the provider's
		// query.
		assertEquals(file.getPath(), editor.filePath);
		ImageView image = (ImageView) editor.findViewById(R.id.editor);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void pickedPictureOpensInEditor() throws IOException {
		Bitmap shown = pickAndEdit(picture(String.valueOf(ExifInterface.ORIENTATION_NORMAL)));

		assertEquals(40, shown.getWidth());
		assertEquals(80, shown.getHeight());
		assertTrue(near(Color.RED, shown.getPixel(20, 10)));
		assertTrue(near(Color.BLUE, shown.getPixel(20, 70)));
	}

	@Test
	public void exifTurnedPictureIsShownUpright() throws IOException {
		Bitmap shown = pickAndEdit(picture(String.valueOf(ExifInterface.ORIENTATION_ROTATE_90)));

		// With ROTATE_90 the 40 by 80 picture is shown 80 by 40. Turned clockwise, the red top
		// half ends up on the right (x 70) and the blue bottom half on the left (x 10).
		assertEquals(80, shown.getWidth());
		assertEquals(40, shown.getHeight());
		assertTrue(near(Color.BLUE, shown.getPixel(10, 20)));
		assertTrue(near(Color.RED, shown.getPixel(70, 20)));
	}

	@Test
	public void cancelledPickOpensNoEditor() {
		MainActivity main = startMain();
		tap(main.findViewById(R.id.main_selectphoto_button));
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();

		// A cancelled pick comes back with no data, and MainActivity must not start the editor.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		idle();

		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}
}
