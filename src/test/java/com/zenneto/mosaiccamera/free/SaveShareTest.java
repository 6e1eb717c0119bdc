/*
 * Tests for the save and share popup launched from the editor. choose taps the editor's save
 * button and builds PopupMenuActivity from the requested intent. It presses one of the popup's
 * buttons and feeds the popup's result back to the editor. The tests check the saved PNG and its
 * media scan, a share after the publish permission is granted, the popup's result codes, a save
 * that cannot write, and how often interstitial ads are logged.
 */
package com.zenneto.mosaiccamera.free;

import static com.zenneto.mosaiccamera.free.TestSupport.idle;
import static com.zenneto.mosaiccamera.free.TestSupport.openEditor;
import static com.zenneto.mosaiccamera.free.TestSupport.pictureColor;
import static com.zenneto.mosaiccamera.free.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

	/** Opens the popup from the editor's save button, presses one of its buttons and hands its answer back. */
	private static void choose(EditorActivity editor, int button) {
		tap(editor.findViewById(R.id.edit_save_default));
		IntentForResult popup = shadowOf(editor).getNextStartedActivityForResult();
		// The popup is requested with code 0. Its result code and intent are handed back
		// unchanged, and idle lets the editor act on them.
		assertEquals(0, popup.requestCode);
		PopupMenuActivity menu = Robolectric.buildActivity(PopupMenuActivity.class, popup.intent).setup().get();
		tap(menu.findViewById(button));
		assertTrue(menu.isFinishing());
		shadowOf(editor).receiveResult(popup.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		idle();
	}

	private static long interstitialsShown() {
		// Counts log lines starting with the interstitial message, one per ad shown.
		return ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("DID DISPLAY INTERSTITIAL")).count();
	}

	@Test
	public void saveWritesEditedPictureWithItsMosaicBox() throws IOException {
		new File(AppConfig.storageDir).getParentFile().mkdirs();
		EditorActivity editor = openEditor();
		BoxLayout box = (BoxLayout) editor.editorLayout.getFocusedChild();
		View body = box.findViewById(R.id.box_body);
		int left = (int) (box.getX() + body.getLeft());
		int top = (int) (box.getY() + body.getTop());
		int cell = (AppConfig.defaultMosaicLevel + 1) * AppConfig.pixelCount;

		choose(editor, R.id.pop_save_roll);

		assertEquals("Saved!!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, editor.progressSpinner.getVisibility());
		File saved = new File(editor.filePath);
		assertTrue(saved.getName().matches("bcam_\\d{14}\\.png"));
		assertEquals(AppConfig.storageDir, saved.getParent() + "/");
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(editor.filePath));
		// The PNG has the editor's full 360 by 640 size. Pixels outside the box equal the picture,
		// while a pixel just inside the box's second diagonal cell equals the picture at that
		// cell's centre.
		Bitmap png = BitmapFactory.decodeFile(editor.filePath);
		assertEquals(360, png.getWidth());
		assertEquals(640, png.getHeight());
		assertEquals(pictureColor(20, 10), png.getPixel(20, 10));
		assertEquals(pictureColor(20, 600), png.getPixel(20, 600));
		assertEquals(pictureColor(left + cell + cell / 2, top + cell + cell / 2), png.getPixel(left + cell + 1, top + cell + 1));
	}

	@Test
	public void shareUploadsAfterPublishPermissionIsGranted() throws IOException {
		EditorActivity editor = openEditor();

		choose(editor, R.id.pop_facebook);

		// Sharing ends with publish_actions added to the active session and a success toast.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertEquals("Shared!!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, editor.progressSpinner.getVisibility());
	}

	@Test
	public void popupButtonsAnswerTheirChoice() {
		// Each popup is built without an intent. Save and share answer OK with a different
		// POPUP_SELECT_MENU value, and close finishes as cancelled with no result intent.
		PopupMenuActivity save = Robolectric.buildActivity(PopupMenuActivity.class).setup().get();
		tap(save.findViewById(R.id.pop_save_roll));
		assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
		assertEquals("POPUP_SAVE", shadowOf(save).getResultIntent().getStringExtra("POPUP_SELECT_MENU"));

		PopupMenuActivity share = Robolectric.buildActivity(PopupMenuActivity.class).setup().get();
		tap(share.findViewById(R.id.pop_facebook));
		assertEquals("POPUP_SHARE_FACEBOOK", shadowOf(share).getResultIntent().getStringExtra("POPUP_SELECT_MENU"));

		PopupMenuActivity close = Robolectric.buildActivity(PopupMenuActivity.class).setup().get();
		tap(close.findViewById(R.id.pop_close));
		assertTrue(close.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(close).getResultCode());
		assertNull(shadowOf(close).getResultIntent());
	}

	@Test
	public void saveThatCannotWriteSaysSo() throws IOException {
		File storage = new File(AppConfig.storageDir);
		storage.getParentFile().mkdirs();
		// Empties and removes the storage directory, then puts a plain file at its path so the
		// save cannot write there. listFiles returns null when the path is missing, which the loop
		// guard allows.
		File[] earlier = storage.listFiles();
		for (int i = 0; earlier != null && i < earlier.length; i++) {
			earlier[i].delete();
		}
		storage.delete();
		assertTrue(storage.createNewFile());
		try {
			EditorActivity editor = openEditor();

			choose(editor, R.id.pop_save_roll);

			assertEquals("Save Failed!!", ShadowToast.getTextOfLatestToast());
			// filePath is set to the target name, but no file exists there.
			assertFalse(new File(editor.filePath).exists());
		} finally {
			storage.delete();
		}
	}

	@Test
	public void interstitialEveryThirdSaveOrShareUnlessAdsRemoved() throws IOException {
		new File(AppConfig.storageDir).getParentFile().mkdirs();
		EditorActivity editor = openEditor();

		// Interstitials are logged on the first and fourth choices, not on the second (a share) or
		// the third. That gives 1, 1, 1, 2.
		choose(editor, R.id.pop_save_roll);
		assertEquals(1, interstitialsShown());
		choose(editor, R.id.pop_facebook);
		choose(editor, R.id.pop_save_roll);
		assertEquals(1, interstitialsShown());
		choose(editor, R.id.pop_save_roll);
		assertEquals(2, interstitialsShown());

		// commit writes REMOVE_AD synchronously, so the editor opened next sees it. Its save
		// succeeds and no further interstitial is logged.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putBoolean("REMOVE_AD", true).commit();
		EditorActivity adFree = openEditor();
		choose(adFree, R.id.pop_save_roll);
		assertEquals("Saved!!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, interstitialsShown());
	}
}
