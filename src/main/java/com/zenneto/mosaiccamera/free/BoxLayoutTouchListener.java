package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

// Resizes a box by dragging its left edge
final class BoxLayoutTouchListener implements View.OnTouchListener
{
	final BoxLayout layout;
	
	BoxLayoutTouchListener(BoxLayout box)
	{
		layout = box;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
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
				case 1:
					layout.clearBoxImage();
					break;
				
				case 2:
					layout.resetBoxImage();
					break;
			}
		} else if (event == MotionEvent.ACTION_UP)
		{
			switch (AppConfig.mode)
			{
				case 1:
					layout.captureCrop();
					break;
				
				case 2:
					layout.captureCropOffset();
					break;
			}
		} else if (event == MotionEvent.ACTION_MOVE)
		{
			layout.deltaX = (eventX - layout.downX);
			
			if (((layout.getX() < 0) && (layout.deltaX < 0)))
			{
				return true;
			}
			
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
					case 1:
						BoxLayout.noopD();
						break;
					
					case 2:
						BoxLayout.noopG();
						break;
				}
			}
		}
		return true;
	}
}
