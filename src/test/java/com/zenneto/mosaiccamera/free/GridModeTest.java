/*
 * Tests the editor in grid mode. There a mosaic cover image spans the whole 360-pixel width, and
 * the focused box shows the unchanged picture through an elliptical window with transparent
 * corners. The test checks the cover cells, the window before and after a move, the
 * cropWithCircleMask result, and the cover after the seek bar is set to its maximum.
 * AppConfig.mode is static, so the test sets it before opening the editor and resets it
 * afterwards.
 */
package com.zenneto.mosaiccamera.free;

import static com.zenneto.mosaiccamera.free.TestSupport.idle;
import static com.zenneto.mosaiccamera.free.TestSupport.openEditor;
import static com.zenneto.mosaiccamera.free.TestSupport.pictureColor;
import static com.zenneto.mosaiccamera.free.TestSupport.shownBitmap;
import static com.zenneto.mosaiccamera.free.TestSupport.tap;
import static com.zenneto.mosaiccamera.free.TestSupport.touch;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridModeTest {

	/**
	 * Puts mode back to crop mode so tests run after this one open the editor in crop mode.
	 */
	@After
	public void restoreMode() {
		AppConfig.mode = AppConfig.CROP_MODE;
	}

	private static void assertCover(EditorActivity editor, int cell) {
		Bitmap cover = shownBitmap(editor.coverImage);
		assertEquals(360, cover.getWidth());
		// Checks three cells along a line that steps one cell across and two cells down. With a
		// cell of 10, pixels (0,0) and (9,9) are compared with the picture at (5,5), then (10,20)
		// and (19,29) with (15,25), then (20,40) and (29,49) with (25,45).
		for (int i = 0; i < 3; i++) {
			int expected = pictureColor(i * cell + cell / 2, 2 * i * cell + cell / 2);
			assertEquals(expected, cover.getPixel(i * cell, 2 * i * cell));
			assertEquals(expected, cover.getPixel(i * cell + cell - 1, 2 * i * cell + cell - 1));
		}
	}

	/** The box shows the picture itself at its centre and nothing in its corner. */
	private static void assertWindow(BoxLayout box) {
		View body = box.findViewById(R.id.box_body);
		Bitmap window = shownBitmap(body);
		int left = (int) (box.getX() + body.getLeft());
		int top = (int) (box.getY() + body.getTop());
		int x = body.getWidth() / 2;
		int y = body.getHeight() / 2;
		// The centre, and a point 3 right and 2 up from it, must show the picture unchanged, with
		// no mosaic. Both opposite corners must have alpha 0, outside the ellipse.
		assertEquals(pictureColor(left + x, top + y), window.getPixel(x, y));
		assertEquals(pictureColor(left + x + 3, top + y - 2), window.getPixel(x + 3, y - 2));
		assertEquals(0, Color.alpha(window.getPixel(0, 0)));
		assertEquals(0, Color.alpha(window.getPixel(body.getWidth() - 1, body.getHeight() - 1)));
	}

	@Test
	public void coverMosaicWithClearEllipticalWindow() throws IOException {
		AppConfig.mode = AppConfig.GRID_MODE;
		EditorActivity editor = openEditor();
		BoxLayout box = (BoxLayout) editor.editorLayout.getFocusedChild();

		// At the default level the grid cover's cells are level times pixelCount wide. At the seek
		// bar's maximum the check below uses (max + 1) times pixelCount.
		assertCover(editor, AppConfig.defaultMosaicLevel * AppConfig.pixelCount);
		assertEquals(AppConfig.defaultMosaicLevel, editor.cellSizeSeekBar.getProgress());
		assertWindow(box);

		touch(box, MotionEvent.ACTION_DOWN, 60, 45);
		// A move of -30 in x and +40 in y. The window is checked again at the box's new place.
		touch(box, MotionEvent.ACTION_MOVE, 30, 85);
		touch(box, MotionEvent.ACTION_UP, 30, 85);
		idle();
		assertWindow(box);
		// Here the first two arguments are 0 and 100. Pixel (20,20) of the result equals the
		// picture at (20,120), and pixel (35,35) is transparent.
		Bitmap smallMask = editor.cropWithCircleMask(0, 100, 40, 40, 10, 10, 20, 20);
		assertEquals(pictureColor(20, 120), smallMask.getPixel(20, 20));
		assertEquals(0, Color.alpha(smallMask.getPixel(35, 35)));

		tap(editor.cellSizeButton);
		// Pressing at the right end of the bar sets its progress to the maximum.
		touch(editor.cellSizeSeekBar, MotionEvent.ACTION_DOWN, editor.cellSizeSeekBar.getWidth() - 1, 5);
		touch(editor.cellSizeSeekBar, MotionEvent.ACTION_UP, editor.cellSizeSeekBar.getWidth() - 1, 5);
		assertEquals(editor.cellSizeSeekBar.getMax(), editor.cellSizeSeekBar.getProgress());
		assertCover(editor, (editor.cellSizeSeekBar.getMax() + 1) * AppConfig.pixelCount);
	}
}
