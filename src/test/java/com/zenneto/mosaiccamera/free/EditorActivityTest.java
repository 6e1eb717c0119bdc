/*
 * Robolectric tests for EditorActivity that drive it with touch events and taps and check the
 * result on screen. They cover how mosaic boxes are placed and moved, resizing by the edge arrows,
 * the block menu that adds and deletes boxes, focus and arrow visibility, the cell size seek bar,
 * and the back button. The boxes helper finds the boxes among the editor layout's children.
 * assertMosaic checks the pixels a box body draws against pictureColor at the matching cell
 * centres. drag sends a down, move and up sequence and lets the screen lay out after each step.
 */
package com.zenneto.mosaiccamera.free;

import static com.zenneto.mosaiccamera.free.TestSupport.idle;
import static com.zenneto.mosaiccamera.free.TestSupport.openEditor;
import static com.zenneto.mosaiccamera.free.TestSupport.pictureColor;
import static com.zenneto.mosaiccamera.free.TestSupport.shownBitmap;
import static com.zenneto.mosaiccamera.free.TestSupport.tap;
import static com.zenneto.mosaiccamera.free.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode lets bitmaps hold real pixels, so the mosaic colours can be read back and
 * compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

	/**
	 * Returns only the BoxLayout children, in child order, so index 0 is the earliest box still
	 * present and later indexes are boxes added after it.
	 */
	private static List<BoxLayout> boxes(EditorActivity editor) {
		List<BoxLayout> boxes = new ArrayList<BoxLayout>();
		for (int i = 0; i < editor.editorLayout.getChildCount(); i++) {
			if (editor.editorLayout.getChildAt(i) instanceof BoxLayout) {
				boxes.add((BoxLayout) editor.editorLayout.getChildAt(i));
			}
		}
		return boxes;
	}

	/** The box body shows the picture under it in cells of the given size, each its centre's colour. */
	static void assertMosaic(BoxLayout box, int cell) {
		View body = box.findViewById(R.id.box_body);
		Bitmap mosaic = shownBitmap(body);
		// Converts the body's top-left corner into editor layout coordinates: the box's position
		// plus the body's offset inside the box. pictureColor is then asked for colours in that
		// same space.
		int left = (int) (box.getX() + body.getLeft());
		int top = (int) (box.getY() + body.getTop());
		assertEquals(body.getWidth(), mosaic.getWidth());
		assertEquals(body.getHeight(), mosaic.getHeight());
		// Checks the first two cells on the diagonal. For each cell, its top-left and bottom-right
		// pixels must both equal the picture colour at the cell's centre. With a cell of 8, pixels
		// (0,0) and (7,7) are compared with the picture at (left+4, top+4), then (8,8) and (15,15)
		// with (left+12, top+12).
		for (int i = 0; i < 2; i++) {
			int expected = pictureColor(left + i * cell + cell / 2, top + i * cell + cell / 2);
			assertEquals(expected, mosaic.getPixel(i * cell, i * cell));
			assertEquals(expected, mosaic.getPixel(i * cell + cell - 1, i * cell + cell - 1));
		}
	}

	/** Drags with one finger from a point inside the view by dx, dy, letting the screen lay out. */
	private static void drag(View view, int dx, int dy) {
		// Presses at (5,5) inside the view, so the move point is 5+dx, 5+dy in the same view's
		// coordinates.
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy);
		// The idle between the move and the up runs a layout pass, so the new size is in place
		// before the finger lifts and before the caller reads getWidth or getHeight.
		idle();
		touch(view, MotionEvent.ACTION_UP, 5 + dx, 5 + dy);
		idle();
	}

	@Test
	public void boxShowsMosaicOfPictureUnderItAndFollowsWhenMoved() throws IOException {
		EditorActivity editor = openEditor();
		List<BoxLayout> boxes = boxes(editor);
		assertEquals(1, boxes.size());
		BoxLayout box = boxes.get(0);
		// At start the single box is centred on the point (180, 320).
		assertEquals(180 - box.getWidth() / 2, (int) box.getX());
		assertEquals(320 - box.getHeight() / 2, (int) box.getY());
		// Cell size in crop mode is (level + 1) times pixelCount. With a level of 3 and a
		// pixelCount of 4, for example, cells would be 16 pixels wide.
		int cell = (AppConfig.defaultMosaicLevel + 1) * AppConfig.pixelCount;
		assertMosaic(box, cell);

		// Moving the finger from (60,45) to (90,15) is +30 in x and -30 in y, so the box is
		// expected 30 to the right and 30 higher.
		touch(box, MotionEvent.ACTION_DOWN, 60, 45);
		touch(box, MotionEvent.ACTION_MOVE, 90, 15);
		touch(box, MotionEvent.ACTION_UP, 90, 15);
		idle();

		assertEquals(180 - box.getWidth() / 2 + 30, (int) box.getX());
		assertEquals(320 - box.getHeight() / 2 - 30, (int) box.getY());
		assertMosaic(box, cell);
	}

	@Test
	public void boxStopsAtTopBar() throws IOException {
		EditorActivity editor = openEditor();
		BoxLayout box = boxes(editor).get(0);
		int topBar = editor.findViewById(R.id.edit_top).getHeight();

		touch(box, MotionEvent.ACTION_DOWN, 60, 45);
		// The move distance is chosen so that the box's new top lands exactly at topBar - 10: y +
		// (target - 45) = topBar - 10. That position is recorded as above.
		touch(box, MotionEvent.ACTION_MOVE, 60, 45 - (int) box.getY() + topBar - 10);
		float above = box.getY();
		// A further move upward to y 0 must leave the box where it was, so the top bar stops the
		// box at the position reached before.
		touch(box, MotionEvent.ACTION_MOVE, 60, 0);
		touch(box, MotionEvent.ACTION_UP, 60, 0);

		assertEquals(topBar - 10, (int) above);
		assertEquals(above, box.getY(), 0);
	}

	@Test
	public void edgeArrowsResizeBoxDownToHalfItsSize() throws IOException {
		EditorActivity editor = openEditor();
		BoxLayout box = boxes(editor).get(0);
		int width = box.getWidth();
		int height = box.getHeight();
		int left = (int) box.getX();
		int top = (int) box.getY();
		int cell = (AppConfig.defaultMosaicLevel + 1) * AppConfig.pixelCount;

		// Dragging the right arrow by +30 widens the box by 30 while its left edge stays put.
		drag(box.findViewById(R.id.arrow_right), 30, 0);
		assertEquals(width + 30, box.getWidth());
		assertEquals(left, (int) box.getX());
		assertMosaic(box, cell);

		View leftArrow = box.findViewById(R.id.arrow_left);
		int right = box.getRight();
		// These touches are sent by hand so the right edge can be checked after the move but
		// before layout runs. The move from x 5 to x -25 widens the box by another 30 to the left.
		touch(leftArrow, MotionEvent.ACTION_DOWN, 5, 5);
		touch(leftArrow, MotionEvent.ACTION_MOVE, -25, 5);
		assertEquals(right, box.getRight());
		idle();
		touch(leftArrow, MotionEvent.ACTION_UP, -25, 5);
		idle();
		// Two widenings of 30 each give width + 60. The left edge moved out by 30.
		assertEquals(width + 60, box.getWidth());
		assertEquals(left - 30, (int) box.getX());
		assertMosaic(box, cell);

		// The bottom and top arrows mirror the right and left arrows: the bottom grows downward
		// with the top fixed, and the top grows upward and moves y by -30.
		drag(box.findViewById(R.id.arrow_bottom), 0, 30);
		assertEquals(height + 30, box.getHeight());
		assertEquals(top, (int) box.getY());
		assertMosaic(box, cell);

		drag(box.findViewById(R.id.arrow_top), 0, -30);
		assertEquals(height + 60, box.getHeight());
		assertEquals(top - 30, (int) box.getY());
		assertMosaic(box, cell);

		// Each of these four drags asks for exactly half the original size. For example, (width +
		// 60) - (width + 60 - width/2) = width/2. The box keeps its width + 60 by height + 60
		// size, so none of these requests changes it.
		drag(box.findViewById(R.id.arrow_right), -(width + 60 - width / 2), 0);
		drag(box.findViewById(R.id.arrow_left), width + 60 - width / 2, 0);
		drag(box.findViewById(R.id.arrow_bottom), 0, -(height + 60 - height / 2));
		drag(box.findViewById(R.id.arrow_top), 0, height + 60 - height / 2);
		assertEquals(width + 60, box.getWidth());
		assertEquals(height + 60, box.getHeight());
	}

	@Test
	public void blockMenuAddsAndDeletesFocusedBox() throws IOException {
		EditorActivity editor = openEditor();
		BoxLayout first = boxes(editor).get(0);

		// The block button shows the plus and delete buttons. A second tap at the end of the test
		// hides them again.
		tap(editor.blockButton);
		assertEquals(View.VISIBLE, editor.blockPlusButton.getVisibility());
		assertEquals(View.VISIBLE, editor.blockDelButton.getVisibility());

		// The added box comes after the first in child order and takes focus.
		tap(editor.blockPlusButton);
		assertEquals(2, boxes(editor).size());
		BoxLayout second = boxes(editor).get(1);
		assertSame(second, editor.editorLayout.getFocusedChild());

		// Delete removes the focused box, the second one, and leaves the first in place.
		tap(editor.blockDelButton);
		assertEquals(1, boxes(editor).size());
		assertSame(first, boxes(editor).get(0));

		touch(first, MotionEvent.ACTION_DOWN, 60, 45);
		touch(first, MotionEvent.ACTION_UP, 60, 45);
		// This touch at (20,100) lands on the editor away from the box. After it, delete leaves
		// the one remaining box in place.
		editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
		tap(editor.blockDelButton);
		assertEquals(1, boxes(editor).size());

		tap(editor.blockButton);
		assertEquals(View.INVISIBLE, editor.blockPlusButton.getVisibility());
		assertEquals(View.INVISIBLE, editor.blockDelButton.getVisibility());
	}

	@Test
	public void touchSelectsBoxAndEmptyEditorHidesArrows() throws IOException {
		EditorActivity editor = openEditor();
		BoxLayout first = boxes(editor).get(0);
		tap(editor.blockButton);
		tap(editor.blockPlusButton);
		BoxLayout second = boxes(editor).get(1);
		// A newly added box shows its arrows and the other box loses them. arrowsVisible and the
		// arrow views' visibility change together.
		assertTrue(second.arrowsVisible);
		assertFalse(first.arrowsVisible);

		touch(first, MotionEvent.ACTION_DOWN, 60, 45);
		touch(first, MotionEvent.ACTION_UP, 60, 45);
		assertTrue(first.arrowsVisible);
		assertEquals(View.VISIBLE, first.findViewById(R.id.arrow_left).getVisibility());
		assertFalse(second.arrowsVisible);
		assertEquals(View.INVISIBLE, second.findViewById(R.id.arrow_left).getVisibility());

		// Touching an empty spot of the editor clears the arrows on every box.
		editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
		assertFalse(first.arrowsVisible);
		assertFalse(second.arrowsVisible);
	}

	@Test
	public void cellSizeSeekBarRedrawsFocusedBox() throws IOException {
		EditorActivity editor = openEditor();
		BoxLayout box = boxes(editor).get(0);
		tap(editor.blockButton);

		// The cell size button swaps the block menu for the seek bar, which starts at
		// defaultMosaicLevel.
		tap(editor.cellSizeButton);
		assertEquals(View.VISIBLE, editor.cellSizeSeekBar.getVisibility());
		assertEquals(View.INVISIBLE, editor.blockPlusButton.getVisibility());
		assertEquals(AppConfig.defaultMosaicLevel, editor.cellSizeSeekBar.getProgress());

		// Progress 7 gives cells of (7 + 1) times pixelCount, matching the crop mode formula
		// above.
		editor.cellSizeSeekBar.setProgress(7);
		idle();

		assertMosaic(box, 8 * AppConfig.pixelCount);
		tap(editor.cellSizeButton);
		assertEquals(View.INVISIBLE, editor.cellSizeSeekBar.getVisibility());
	}

	@Test
	public void backFinishesEditorUnlessBusy() throws IOException {
		EditorActivity editor = openEditor();
		View back = editor.findViewById(R.id.edit_back_default);

		// While the spinner is visible, neither the back button nor the block button has any
		// effect: the activity keeps running and the block menu stays hidden.
		editor.progressSpinner.setVisibility(View.VISIBLE);
		tap(back);
		tap(editor.blockButton);
		assertFalse(editor.isFinishing());
		assertEquals(View.INVISIBLE, editor.blockPlusButton.getVisibility());

		editor.progressSpinner.setVisibility(View.INVISIBLE);
		tap(back);
		assertTrue(editor.isFinishing());
	}
}
