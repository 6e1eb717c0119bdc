package com.zenneto.mosaiccamera.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Body of the box. It draws a border that fades according to the mode, and it holds the mosaic
 * level and the captured bitmap.
 */
public class BoxView extends ImageView {
	
	// configuration variables
	private int fillColor;
	private int strokeColor;
	
	private int strokeWidth;	
	private int fadeAlpha;
	
	// metrics
	private RectF bounds;	
	// mosaic level
	private int level;
	
	// animation variables
	private boolean fadingIn;
	private boolean fadingOut;
	
	// rendering variables
	private Paint paint;
	
	private void initPaint(){
		
		// initialize paints and shapes
		paint = new Paint();
		
		paint.setAntiAlias(false);
		paint.setDither(false);
		
		bounds = new RectF();
		
		strokeWidth = 10;
		
		setBackgroundColor(AppConfig.transparentColor);
		
	}
	
	// constructor
	public BoxView(Context context) {
		
		super(context);
		
		// initialize graphics
		initPaint();
		
	}
	
	// constructor
	public BoxView(Context context,
			AttributeSet attrs) {
		
		super(context, attrs);
		
		// initialize graphics
		initPaint();
		
	}
	
	// constructor
	public BoxView(Context context,
			AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		// initialize graphics
		initPaint();
		
	}

	public final int getFillColor() {
		return fillColor;
	}

	public final void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public final int getLevel() {
		return level;
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}	
	
	public final void startFadeOut() {
		fadingIn = false;
		fadingOut = true;
		invalidate();
	}	
	
	public final void startFadeIn() {
		fadingIn = true;
		fadingOut = false;
		invalidate();
	}
	
	public final void setFadeAlpha(int alpha) {
		fadeAlpha = alpha;
	}	
	
	public final void setStrokeColor(int color) {
		strokeColor = color;
	}
	
	public final void setStrokeWidth(int width) {
		strokeWidth = width;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// In grid mode this draws a full ellipse inside the view as a wedge, with useCenter set to
		// true.
		float startAngle = 90;
		float sweepAngle = 360;
		
		// clear canvas
		canvas.drawColor(Color.TRANSPARENT);		
		
		switch(AppConfig.mode){
		// normal
		case 0:
	        paint.setColor(fillColor);
	        paint.setStyle(Style.FILL);
	        paint.setAlpha(fadeAlpha);
	        canvas.drawRect(0,0,getWidth(),getHeight(),paint);           

	        paint.setColor(strokeColor);
	        paint.setStyle(Style.STROKE);
	        paint.setStrokeWidth(strokeWidth);
	        paint.setAlpha(fadeAlpha);
	        canvas.drawRect(0,0,getWidth(),getHeight(),paint);           
			break;
		// mosaic
		case AppConfig.CROP_MODE:

	        paint.setColor(strokeColor);
	        paint.setStyle(Style.STROKE);
	        paint.setStrokeWidth(strokeWidth);
	        paint.setAlpha(fadeAlpha);
	        canvas.drawRect(0,0,getWidth(),getHeight(),paint);           
			break;
		// circlemask
		case AppConfig.GRID_MODE:
	        paint.setColor(strokeColor);

	        paint.setStyle(Style.STROKE);
	        paint.setStrokeWidth(strokeWidth);
	        paint.setAlpha(fadeAlpha);

			bounds.set(0, 0, getWidth(), getHeight());
	        canvas.drawArc(bounds,startAngle, sweepAngle, true, paint);           	          
			break;
		}

        // Steps the alpha by fadeAlphaStep on each frame until it reaches fadedOutAlpha when fading
        // out, or fadedInAlpha when fading in. The end value is clamped, and invalidate is called
        // once more so the final frame is drawn. For example, fading out from 255 with a step of
        // 20 to a floor of 55 gives 235, 215, and so on until it stops at 55.
        if(fadingOut) {
        	if(fadeAlpha - AppConfig.fadeAlphaStep > AppConfig.fadedOutAlpha) {
        		fadeAlpha -= AppConfig.fadeAlphaStep;
        	} else {
        		fadeAlpha = AppConfig.fadedOutAlpha;
        		fadingOut = false;
        	}
        	invalidate();
        } else if(fadingIn) {
        	if(fadeAlpha + AppConfig.fadeAlphaStep < AppConfig.fadedInAlpha) {
        		fadeAlpha += AppConfig.fadeAlphaStep;
        	} else {
        		fadeAlpha = AppConfig.fadedInAlpha;
        		fadingIn = false;
        	}
        	invalidate();
        }       	
        
		// Drawn last, so any captured bitmap is painted over the border and fill.
		super.onDraw(canvas);		

	}
	
}
