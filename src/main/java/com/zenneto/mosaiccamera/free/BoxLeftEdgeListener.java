/*
 * Lets one finger drag a box's left edge while its right edge stays put, and keeps the box wider
 * than its half-width limit. On down it records the touch point and, by AppConfig.mode, clears or
 * resets the box image. Each move measures the offset from that down point and applies it to the
 * box's left position, width and layout margins. On up it captures the crop or crop offset for the
 * current mode.
 */
package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

// Resizes a box by dragging its left edge
final class BoxLeftEdgeListener implements View.OnTouchListener
{
	/**
	 * The box whose touch point, width and layout fields this listener reads and writes.
	 */
	final BoxLayout layout;
	
	BoxLeftEdgeListener(BoxLayout box)
	{
		layout = box;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		// Multi-touch events are declined so the view can handle them itself; every single-touch
		// event returns true so that later move and up events keep coming here.
		if (Utils.isMultiTouch(e))
		{
			return false;
		}
		
		int event = e.getAction();
		
		int eventX = (int) e.getX();
		int eventY = (int) e.getY();

		if (event == MotionEvent.ACTION_DOWN)
		{
			layout.downX = eventX;
			layout.downY = eventY;
			
			switch (AppConfig.mode)
			{
				case AppConfig.CROP_MODE:
					layout.clearBoxImage();
					break;
				
				case AppConfig.GRID_MODE:
					layout.resetBoxImage();
					break;
			}
		} else if (event == MotionEvent.ACTION_UP)
		{
			switch (AppConfig.mode)
			{
				case AppConfig.CROP_MODE:
					layout.captureCrop();
					break;
				
				case AppConfig.GRID_MODE:
					layout.captureCropOffset();
					break;
			}
		} else if (event == MotionEvent.ACTION_MOVE)
		{
			layout.deltaX = (eventX - layout.downX);
			
			// Dragging further left is refused once the box already sits past its parent's left
			// side.
			if (((layout.getX() < 0) && (layout.deltaX < 0)))
			{
				return true;
			}
			
			// Example: width 400, halfBoxWidth 200, delta +30 gives 370, so the left edge moves
			// right by 30; a delta of +250 would give 150 and is ignored.
			if ((layout.boxWidth - layout.deltaX) > layout.halfBoxWidth)
			{
				layout.placeBox(layout.getLeft() + layout.deltaX, layout.getTop(), layout.getRight(), layout.getBottom());
				layout.boxWidth = layout.boxWidth - layout.deltaX;
				layout.layoutParams.width = layout.boxWidth;
				layout.layoutParams.setMargins(layout.boxLeft, layout.boxTop, -layout.boxLeft, -layout.boxTop);
				layout.setLayoutParams(layout.layoutParams);
			} else if ((layout.deltaX) < 0)
			{
				layout.placeBox(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
				layout.boxWidth = layout.boxWidth - layout.deltaX;
				layout.layoutParams.width = layout.boxWidth;
				layout.layoutParams.setMargins(layout.boxLeft, layout.boxTop, -layout.boxLeft, -layout.boxTop);
				layout.setLayoutParams(layout.layoutParams);
				
				switch (AppConfig.mode)
				{
					case AppConfig.CROP_MODE:
						BoxLayout.noopD();
						break;
					
					case AppConfig.GRID_MODE:
						BoxLayout.noopG();
						break;
				}
			}
		}
		return true;
	}
}
