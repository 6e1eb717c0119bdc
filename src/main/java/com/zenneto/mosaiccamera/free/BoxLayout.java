/*
 * A selection box on the editor screen: it inflates box_layout into itself, then sets up a BoxView
 * body, four edge arrows wired to edge listeners, and a close button. initView sizes the box from
 * AppConfig, centres it on the screen, and styles the body for AppConfig.mode. onTouchEvent drives
 * a drag. Touch down selects the box and clears its image, each move shifts it with placeBox
 * inside the drag limits, and touch up commits the position to layoutParams. In crop or grid mode,
 * touch up also asks the EditorActivity for a bitmap of the box's on-screen area. The context is
 * cast to EditorActivity on touch and capture, so the box must be created with that activity.
 */
package com.zenneto.mosaiccamera.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BoxLayout extends RelativeLayout {
	
	// debug log tag
	private String logTag = "BoxLayout";
	
	/**
	 * Shared by both capture methods. It is reset on every capture and then translated so the
	 * returned bitmap starts where the visible part of the body starts.
	 */
	private Matrix		matrix;
	private Context		context;
	private LayoutInflater inflater;
	
	// bounding limits
	private int				limitLeft;
	/**
	 * Set by setLimitsTopLeft. The drag stops moving up once the box's top is above this y.
	 */
	int				limitTop;
	private int				limitRight;
	/**
	 * Measured up from the bottom of the screen: the drag stops moving down once the box's bottom
	 * passes screenHeight minus this value.
	 */
	int				limitBottom;
	
	// fade in animation for arrows
	private Animation		arrowFadeIn;
	
	// arrows
	private ImageView		leftArrow;
	private ImageView		rightArrow;
	private ImageView		topArrow;
	private ImageView		bottomArrow;
	private ImageView		closeButton;
	private BoxView			boxBody;
	
	boolean 		touchActive;
	
	// whether to display border and arrows
	public boolean			arrowsVisible;
	
	/**
	 * Built in initView with the box size and centring margins, then reused on ACTION_UP to keep
	 * the dragged position.
	 */
	RelativeLayout.LayoutParams	layoutParams;
	
	// size of current box
	int				boxWidth;
	int				boxHeight;
	int 			halfBoxWidth;
	int 			halfBoxHeight;
	
	/**
	 * These hold the last edges given to placeBox, in parent coordinates. initView first uses them
	 * for the centring margins, with right and bottom at 0.
	 */
	public int     boxLeft;
	public int     boxTop;
	public int     boxRight;
	public int     boxBottom;
	
	/**
	 * Half of AppConfig.padding. It is kept so showArrows can restore the width in crop and grid
	 * modes.
	 */
	private int		strokeWidth;
	
	// touch down position
	int				downX;
	/**
	 * These are local to this view. The box moves with the finger, so each move's delta keeps the
	 * same point of the box under the finger.
	 */
	int				downY;
	
	// delta
	int				deltaX;
	int				deltaY;

	
	// constructor
	public BoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The inflater must be set before initView, because initView inflates the layout with it.
		inflater = LayoutInflater.from(context);
		initView();
	}
	
	public BoxLayout(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}

	public BoxLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * Calls layout directly so the box moves at once without a layout pass. The position is only
	 * written to layoutParams on ACTION_UP.
	 */
	final void placeBox(int nLeft, int nTop, int nRight, int nBottom) {
		boxLeft = nLeft;
		boxTop = nTop;
		boxRight = nRight;
		boxBottom = nBottom;
		super.layout(nLeft, nTop, nRight, nBottom);
	}
	
	// does nothing
	public static void noopD() {
	}

	// does nothing
	public static void noopG() {
	}
	
	private void initView() {

		// initialize local variables caching
		inflater.inflate(R.layout.box_layout, this, true);

		// While the limits are zero, the vertical drag limits are the top and bottom of the
		// screen.
		limitLeft = 0;
		limitTop = 0;

		limitRight = 0;
		limitBottom = 0;

		// fade in arrow animation
		arrowFadeIn = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.box_arrow_fade_in);
		// Keeps the animation's final state once it ends.
		arrowFadeIn.setFillAfter(true);
		
		// adjust default size
		boxWidth = AppConfig.defaultBoxWidth;
		// For example, a defaultBoxWidth of 400 gives a 400 by 200 box, with halves of 200 and
		// 100.
		boxHeight = AppConfig.defaultBoxWidth / 2;
		halfBoxWidth = boxWidth / 2;
		halfBoxHeight = boxHeight / 2;
		strokeWidth = AppConfig.padding / 2;
		
		// The box is centred on the screen, so a screenWidth of 1080 and a box width of 400 give a
		// left of 340.
		boxLeft = (int) (AppConfig.screenWidth / 2) - boxWidth / 2;
		boxTop = (int) (AppConfig.screenHeight / 2) - boxHeight / 2;
		boxRight = 0;
		boxBottom = 0;
		
    	matrix = new Matrix();
			
		layoutParams = new RelativeLayout.LayoutParams(boxWidth, boxHeight);
		layoutParams.setMargins(boxLeft, boxTop, boxRight, boxBottom);
		setLayoutParams(layoutParams);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		arrowsVisible = true;
		
		// cache views
		boxBody = (BoxView) findViewById(R.id.box_body);
		leftArrow = (ImageView) findViewById(R.id.arrow_left);
		topArrow = (ImageView) findViewById(R.id.arrow_top);
		rightArrow = (ImageView) findViewById(R.id.arrow_right);
		bottomArrow = (ImageView) findViewById(R.id.arrow_bottom);
		closeButton = (ImageView) findViewById(R.id.box_close);
		closeButton.setVisibility(View.INVISIBLE);
		
		boxBody.setStrokeWidth(strokeWidth);
		boxBody.setFadeAlpha(AppConfig.fadedOutAlpha);
		boxBody.setFillColor(AppConfig.blackColor);
		boxBody.setStrokeColor(AppConfig.whiteColor);
		
		// image scaling of box body per mode
		switch(AppConfig.mode){
		case 0:
			break;
		case AppConfig.CROP_MODE:
			boxBody.setScaleType(ImageView.ScaleType.MATRIX);
			break;
		case AppConfig.GRID_MODE:
			boxBody.setScaleType(ImageView.ScaleType.MATRIX);
			break;
		}
		
		// The body is inset by handleRadius on every side. That is why the capture methods add
		// boxBody.getLeft() and getTop() to the box position to find the body on screen.
		int overlap = AppConfig.handleRadius;
		
		// AppConfig stores half sizes, so they are doubled here.
		int arrowThickness = AppConfig.halfArrowThickness * 2;
		int arrowLength = AppConfig.halfArrowLength * 2;
		int arrowInset = AppConfig.halfArrowInset * 2;
		
        int closeWidth = AppConfig.buttonWidth;
        int closeHeight = AppConfig.buttonHeight;		

		// These params come from the inflated XML and are changed in place before the first
		// layout.
		RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams)boxBody.getLayoutParams();
		
		boxParams.leftMargin = overlap;
		boxParams.topMargin = overlap;
		boxParams.rightMargin = overlap;
		boxParams.bottomMargin = overlap;
		
        // The left and right arrows are long vertically and the top and bottom arrows are long
        // horizontally, each along its own edge, and each is pushed inward from it by arrowInset.
        RelativeLayout.LayoutParams arrowMetrics = (RelativeLayout.LayoutParams)leftArrow.getLayoutParams();
        arrowMetrics.width = arrowThickness;
        arrowMetrics.height = arrowLength;
        arrowMetrics.leftMargin = arrowInset;
        arrowMetrics.topMargin = 0;
        arrowMetrics.rightMargin = 0;
        arrowMetrics.bottomMargin = 0;
        
        leftArrow.setLayoutParams(arrowMetrics);
        
        arrowMetrics = (RelativeLayout.LayoutParams)topArrow.getLayoutParams();
        arrowMetrics.width = arrowLength;
        arrowMetrics.height = arrowThickness;
        arrowMetrics.leftMargin = 0;
        arrowMetrics.topMargin = arrowInset;
        arrowMetrics.rightMargin = 0;
        arrowMetrics.bottomMargin = 0;

        topArrow.setLayoutParams(arrowMetrics);

        arrowMetrics = (RelativeLayout.LayoutParams)rightArrow.getLayoutParams();
        arrowMetrics.width = arrowThickness;
        arrowMetrics.height = arrowLength;
        arrowMetrics.leftMargin = 0;
        arrowMetrics.topMargin = 0;
        arrowMetrics.rightMargin = arrowInset;
        arrowMetrics.bottomMargin = 0;

        rightArrow.setLayoutParams(arrowMetrics);

        arrowMetrics = (RelativeLayout.LayoutParams)bottomArrow.getLayoutParams();
        arrowMetrics.width = arrowLength;
        arrowMetrics.height = arrowThickness;
        arrowMetrics.leftMargin = 0;
        arrowMetrics.topMargin = 0;
        arrowMetrics.rightMargin = 0;
        arrowMetrics.bottomMargin = arrowInset;
        
        bottomArrow.setLayoutParams(arrowMetrics);
		
        // Only the size is set; the close button keeps its placement rules from the XML.
        arrowMetrics = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
        arrowMetrics.width = closeWidth;
        arrowMetrics.height = closeHeight;
        
        closeButton.setLayoutParams(arrowMetrics);
        
        // Each edge has its own listener taking this layout.
        leftArrow.setOnTouchListener(new BoxLeftEdgeListener(this));
		topArrow.setOnTouchListener(new BoxTopEdgeListener(this));
		rightArrow.setOnTouchListener(new BoxRightEdgeListener(this));
		bottomArrow.setOnTouchListener(new BoxBottomEdgeListener(this));
		closeButton.setOnTouchListener(new BoxTrashListener(this));
	}	
	
	/**
	 * Restores the stroke colour, which hideArrows replaced with the fill colour in crop and grid
	 * modes. Crop and grid modes also reset the stroke width.
	 */
	public final void showArrows() {
		
		// The fade alpha that hideArrows zeroes is not reset here. In crop and grid mode the next
		// touch down calls startFadeIn, which steps it back up.
		arrowsVisible = true;

		leftArrow.setVisibility(View.VISIBLE);
		topArrow.setVisibility(View.VISIBLE);
		rightArrow.setVisibility(View.VISIBLE);
		bottomArrow.setVisibility(View.VISIBLE);
		
		switch(AppConfig.mode){
		case 0:
			boxBody.setStrokeColor(AppConfig.whiteColor);
			break;
		case AppConfig.CROP_MODE:
			boxBody.setStrokeWidth(strokeWidth);
			boxBody.setStrokeColor(AppConfig.whiteColor);
			break;
		case AppConfig.GRID_MODE:
			boxBody.setStrokeWidth(strokeWidth);
			boxBody.setStrokeColor(AppConfig.whiteColor);
			break;
		}
	}
	
	/**
	 * Mode 0 keeps its border and fade; it only hides the arrows. Crop and grid modes hide the border
	 * by setting the alpha to zero and painting the stroke in the fill colour.
	 */
	public final void hideArrows() {
		
		arrowsVisible = false;

		leftArrow.setVisibility(View.INVISIBLE);
		topArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
		bottomArrow.setVisibility(View.INVISIBLE);
		
		switch(AppConfig.mode){
		case AppConfig.CROP_MODE:
			boxBody.setFadeAlpha(0);
			boxBody.setStrokeColor(boxBody.getFillColor());
			break;
		case AppConfig.GRID_MODE:
			boxBody.setFadeAlpha(0);
			boxBody.setStrokeColor(boxBody.getFillColor());
			break;
		}		
	}
	
	/**
	 * The body's fade-in runs while its image is removed, so the border shows again during the
	 * drag.
	 */
	public final void clearBoxImage(){
		boxBody.startFadeIn();
		boxBody.setImageBitmap(null);		
	}
	
	/**
	 * Works out the body's rectangle in screen pixels, clips it to the screen, and shows the
	 * mosaic returned by buildMosaic. The mosaic block value is (level + 1) * pixelCount, so level
	 * 0 uses pixelCount itself. If the build throws, the trace is printed and the body keeps the
	 * empty image set on touch down.
	 */
	public final void captureCrop(){
		
        boxBody.startFadeOut();
        	
		EditorActivity mainActivity = (EditorActivity)context;			
		
		// box body position and size on screen
		int applyLeft = (int) (getX() + boxBody.getLeft());
		int applyTop = (int) (getY() + boxBody.getTop());		
		int applyWidth = boxBody.getWidth();
		int applyHeight = boxBody.getHeight();
		
		// Resetting first means a translation from an earlier capture is not kept when the box is
		// now fully on screen.
		matrix.reset();
		boxBody.setImageMatrix(matrix);
		
		// Example: a body at x -30 that is 200 wide gives a translate of 30, a width of 170 and a
		// left of 0, so the bitmap of the visible strip lines up under it.
		if(applyLeft < 0) {
			matrix.postTranslate(-applyLeft, 0);
			boxBody.setImageMatrix(matrix);
			applyWidth = applyWidth + applyLeft;
			applyLeft = 0;
		}			
		
		if(applyTop < 0) {
			matrix.postTranslate(0, -applyTop);
			boxBody.setImageMatrix(matrix);
			applyHeight = applyHeight + applyTop;
			applyTop = 0;
		}				
		
		// Overflow on the right or bottom only shortens the size; no translation is needed because
		// the image still starts at the body's left and top.
		if(applyLeft + applyWidth > AppConfig.screenWidth) {
			applyWidth = AppConfig.screenWidth - applyLeft;
		}
		
		if(applyTop + applyHeight > AppConfig.screenHeight) {
			applyHeight = AppConfig.screenHeight - applyTop;
		}
		
		try {			
			Bitmap resultBitmap = mainActivity.buildMosaic(
					(boxBody.getLevel() + 1) * AppConfig.pixelCount, 
					applyLeft, applyTop, applyWidth, applyHeight);
			boxBody.setImageBitmap(resultBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}	
	
	public final void resetBoxImage() {
		boxBody.startFadeIn();
		boxBody.setImageBitmap(null);
	}
	
	/**
	 * Clips like captureCrop, but also passes how far the body sticks off the left and top, plus
	 * its full size. The activity can then place the circle mask against the whole body. Example:
	 * a 200 by 200 body at x -30 and y 10 gives left 0, width 170, offsetLeft -30 and offsetTop 0.
	 */
	public final void captureCropOffset() {
		
        boxBody.startFadeOut();
        	
		EditorActivity mainActivity = (EditorActivity)context;			
		
		// box body position and size on screen
		int applyLeft = (int) (getX() + boxBody.getLeft());
		int applyTop = (int) (getY() + boxBody.getTop());		
		int applyWidth = boxBody.getWidth();
		int applyHeight = boxBody.getHeight();
		
		// part of the box outside the screen (zero or negative)
		int offsetLeft = 0;
		int offsetTop = 0;
		
		matrix.reset();
		boxBody.setImageMatrix(matrix);
		
		if(applyLeft < 0) {
			
			matrix.postTranslate(-applyLeft, 0);
			boxBody.setImageMatrix(matrix);
			
			offsetLeft = applyLeft;
			applyWidth = applyWidth + applyLeft;
			applyLeft = 0;
			
		}	else {
			offsetLeft = 0;
		}
		
		if(applyTop < 0) {
			
			matrix.postTranslate(0, -applyTop);
			boxBody.setImageMatrix(matrix);
			offsetTop = applyTop;
			applyHeight = applyHeight + applyTop;
			applyTop = 0;
		} else {
			offsetTop = 0;
		}
		
		if(applyLeft + applyWidth > AppConfig.screenWidth) {
			applyWidth = AppConfig.screenWidth - applyLeft;
		}
		
		if(applyTop + applyHeight > AppConfig.screenHeight) {
			applyHeight = AppConfig.screenHeight - applyTop;
		}
		
		try {	
			Bitmap resultBitmap = mainActivity.cropWithCircleMask(
					applyLeft, applyTop,
					applyWidth, applyHeight,
					offsetLeft, offsetTop,
					boxBody.getWidth(), boxBody.getHeight()
					);
			boxBody.setImageBitmap(resultBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}	
	
	/**
	 * captureCrop reads this level as its mosaic multiplier, and a crop-mode touch down sends it
	 * to the seek bar.
	 */
	public final void setBoxLevel(int level) {
		boxBody.setLevel(level);
	}
	
	public final void setLimitsTopLeft(int left, int top) {
		limitLeft = left;
		limitTop = top;
	}
	
	public final void setLimitsBottomRight(int right, int bottom) {
		limitRight = right;
		limitBottom = bottom;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {

		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// These coordinates are relative to this view, not the screen.
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// down position
			downX = x;
			downY = y;
			
			// Brings the touched box in front of its siblings and gives it focus before the
			// activity updates the selection.
			bringToFront();
			requestFocus();
			
			((EditorActivity)context).updateBoxSelection();
            
            // In crop mode the seek bar takes this box's level and the image is cleared, so a
            // fresh mosaic is built on release. Grid mode only clears the image.
            switch(AppConfig.mode){
            case AppConfig.CROP_MODE:		
        		((EditorActivity)context).setSeekProgress(boxBody.getLevel());
            	clearBoxImage();
    			break;
    			
            case AppConfig.GRID_MODE:
            	resetBoxImage();
    			break;            	
            }		
			break;

		case MotionEvent.ACTION_MOVE:

			// calculate deltas
			deltaX = x - downX;
			deltaY = y - downY;
			
			int containerWidth = AppConfig.screenWidth;
			int containerHeight = AppConfig.screenHeight;
					
			// bounds checking for box rectangle bounding area		
			if((int)getX() < 0 && deltaX < 0) {
				deltaX = 0;
			}
			if ((int)(getX() + getWidth()) > containerWidth && deltaX > 0) {
				deltaX = 0;
			}
			if ((int)getY() < limitTop && deltaY < 0) {
				deltaY = 0;
			}
			if ((int)(getY() + getHeight()) > containerHeight - limitBottom && deltaY > 0) {
				deltaY = 0;
			}			

			// re-place the box
			placeBox(getLeft() + deltaX, getTop() + deltaY, getRight() + deltaX, getBottom()	+ deltaY);
			
            switch(AppConfig.mode){
			case 0:
            case AppConfig.CROP_MODE:
            case AppConfig.GRID_MODE:
			}		
			break;
			
		case MotionEvent.ACTION_UP:
			
			// re-enable layout for box alone
	        layoutParams.setMargins(boxLeft, boxTop, -boxLeft, -boxTop);
			setLayoutParams(layoutParams);
			
			// apply box mosaic mask
            switch(AppConfig.mode){
            case AppConfig.CROP_MODE:		
            	captureCrop();	
    			break;
            case AppConfig.GRID_MODE:		
            	captureCropOffset();	
    			break;            	
            }		
			break;
		
		}
		
		// Consuming every event, including ACTION_DOWN, keeps the MOVE and UP events coming to
		// this layout.
		return true;
		
	}
	
}
