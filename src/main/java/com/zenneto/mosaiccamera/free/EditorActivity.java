/*
 * Loads a photo into an editor image view, lets the user place BoxLayout boxes over it to pixelate
 * regions, and saves or shares the flattened layout. onCreate reads the FROM_WHERE extra to decide
 * where the bitmap comes from. In grid mode it posts a runnable to run after layout. It then adds
 * one starting box according to AppConfig.mode. The static helpers take the activity as a
 * parameter and work directly on its package-private views and fields. cacheBitmap is shared
 * state: captureDrawingCache fills it, and saveImage and the photo upload read it. filePath starts
 * as the edited photo's path and becomes the saved PNG's path once saveImage runs.
 */
package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging.Level;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class EditorActivity extends Activity {
	/**
	 * Grid-mode only. setUpCover creates these, cropWithCircleMask reuses them to cut an ellipse
	 * out of a crop, and onDestroy clears them.
	 */
	private Canvas maskCanvas;
	private Paint maskPaint;

	/**
	 * Also grid-mode only. circleCanvas draws an opaque ellipse into a fresh mask bitmap, and
	 * circleBounds is reset to the ellipse's box on every call.
	 */
	private Canvas circleCanvas;
	private Paint circlePaint;
	private RectF circleBounds;

	/**
	 * While this spinner is visible, onTouchEvent ignores touches. sendFacebookPhoto shows it and
	 * hides it again when permissions must be requested first.
	 */
	ProgressBar progressSpinner;
	boolean touchInside;

	Animation coverFadeIn;
	private Animation coverFadeOut;

	/**
	 * setUpCover starts the cover as visible and not animating. deleteFocusedBox reads
	 * coverAnimating to decide whether to fade the cover back in.
	 */
	boolean coverAnimating;
	boolean coverVisible;
	ImageView coverImage;

	/**
	 * The decoded photo shown in editorImage; onDestroy recycles it.
	 */
	private Bitmap sourceBitmap;
	/**
	 * Fill paint for mosaic cells. Anti-aliasing and dithering are off, so each cell is drawn as
	 * one flat colour with hard edges.
	 */
	private Paint mosaicPaint;

	final String tag = "EditorActivity";

	private int currentMode = 0;

	private ImageView editorImage, backButton, saveButton;
	ImageView blockButton, cellSizeButton, menuBackView, mosaicSelectBackground,
			blockPlusButton, blockDelButton;
	SeekBar cellSizeSeekBar;

	Animation homeFadeIn;
	Animation homeFadeOut;

	Animation saveButtonFadeIn;
	Animation saveButtonFadeOut;

	private Animation colorPickScaleUp;
	private Animation colorPickScaleDown;

	/**
	 * startViewAnimation and startOtherAnimation write these pairs; each call overwrites the pair
	 * it owns.
	 */
	boolean viewVisibleFlag;
	boolean viewFillAfterFlag;

	boolean otherVisibleFlag;
	boolean otherFillAfterFlag;

	/**
	 * The path of the photo being edited until saveImage replaces it with the new PNG's path.
	 * scanSavedFile scans whichever path is current.
	 */
	String filePath;
	RelativeLayout editorLayout;
	private Uri imageUri;

	/**
	 * onCreate overwrites this with the FROM_WHERE extra, which selects how the photo is obtained.
	 */
	private String source = "";
	/**
	 * editorLayout's drawing cache as captured by captureDrawingCache. saveImage and the photo
	 * upload read it, so a capture must come first.
	 */
	Bitmap cacheBitmap;

	private AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Created when the object is initialised and registered with Chartboost in onCreate.
	 */
	private ChartboostDelegate chartboostDelegate = new AdLoggingDelegate(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);

		ScalableLayout scalableLayout = (ScalableLayout) findViewById(R.id.editor_scalable_layout);
		// Stretches the scalable layout horizontally by the factor stored in
		// AppConfig.layoutScaleX.
		scalableLayout.setScaleX(AppConfig.layoutScaleX);

		// Interstitial counting restarts for every new editor, so the first showInterstitialAd
		// call after this shows an ad.
		AppConfig.interstitialCount = 0;
		AppConfig.lastState = 0;

		mosaicPaint = new Paint();
		mosaicPaint.setAntiAlias(false);
		mosaicPaint.setDither(false);

		progressSpinner = (ProgressBar) findViewById(R.id.progressSpinner);
		progressSpinner.setVisibility(View.INVISIBLE);

		editorLayout = (RelativeLayout) findViewById(R.id.editor_layout);

		// Both run before the source branches and the box setup, so the grid-mode objects and the
		// animations exist before any box or posted runnable can use them.
		setUpCover();
		loadAnimations();
		
		currentMode = 0;
		
		backButton = (ImageView) findViewById(R.id.edit_back_default);
		backButton.setOnTouchListener(new EditorBackButtonTouchListener(EditorActivity.this));

		saveButton = (ImageView) findViewById(R.id.edit_save_default);
		saveButton.setOnTouchListener(new EditorSaveButtonTouchListener(EditorActivity.this));
		
		blockButton = (ImageView) findViewById(R.id.edit_block_btn);
		blockButton.setOnTouchListener(new EditorBlockButtonTouchListener(EditorActivity.this));

		cellSizeButton = (ImageView) findViewById(R.id.edit_cellsize_btn);
		cellSizeButton.setOnTouchListener(new EditorCellSizeButtonTouchListener(EditorActivity.this));
		
		menuBackView = (ImageView) findViewById(R.id.edit_menu_back);
		menuBackView.setVisibility(View.INVISIBLE);
		mosaicSelectBackground = (ImageView) findViewById(R.id.edit_mosaic_select_background);
		mosaicSelectBackground.setVisibility(View.INVISIBLE);
			
		blockPlusButton = (ImageView) findViewById(R.id.edit_block_plus_btn);
		blockPlusButton.setVisibility(View.INVISIBLE);
		blockPlusButton.setOnTouchListener(new EditorBlockPlusButtonTouchListener(EditorActivity.this));
		
		blockDelButton = (ImageView) findViewById(R.id.edit_block_del_btn);
		blockDelButton.setVisibility(View.INVISIBLE);
		blockDelButton.setOnTouchListener(new EditorBlockDelButtonTouchListener(EditorActivity.this));
		
		cellSizeSeekBar = (SeekBar) findViewById(R.id.edit_seekbar);
		cellSizeSeekBar.setVisibility(View.INVISIBLE);
		cellSizeSeekBar.setOnSeekBarChangeListener(new EditorSeekBarListener(EditorActivity.this));
		
		// The branches differ in where the bitmap comes from: a path extra, the fixed
		// tempimage.jpg in AppConfig.storageDir, a content Uri resolved to a path, or a Bitmap
		// carried in the extras. Each branch posts a different runnable in grid mode. With any
		// other value no image is loaded and editorImage is not set.
		source = getIntent().getStringExtra("FROM_WHERE");

		if (source.equals("FROM_CAMERA")) {

			filePath = getIntent().getStringExtra("BITMAP_IMAGE_PATH");
			Log.d(tag, "FROM_CAMERA mFilename = " + filePath);

			// The file is decoded with sampling and then rotated to match its EXIF orientation;
			// the rotated bitmap replaces the decoded one.
			sourceBitmap = Utils.decodeSampledFile(filePath);
			sourceBitmap = Utils.rotateBitmapByExif(sourceBitmap, filePath);

			editorImage = (ImageView) findViewById(R.id.editor);

			// Automatic caching stays off; buildMosaic and cropWithCircleMask build the cache
			// themselves when they need it.
			editorImage.setDrawingCacheEnabled(false);
			editorImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

			editorImage.setImageBitmap(sourceBitmap);
			
			// In grid mode the mosaic setup is posted so it runs after layout, once the image view
			// has a size and a drawing cache.
			if(AppConfig.mode == AppConfig.GRID_MODE) {
				editorImage.post(new EditorImageUpdater(EditorActivity.this));
			}

		} else if (source.equals("FROM_PREVIEW")) {

			filePath = getIntent().getStringExtra("BITMAP_IMAGE_PATH");
			Log.d(tag, "FROM_PREVIEW mFilename = " + filePath);

			sourceBitmap = Utils.decodeSampledFile(filePath);
			sourceBitmap = Utils.rotateBitmapByExif(sourceBitmap, filePath);

			editorImage = (ImageView) findViewById(R.id.editor);

			editorImage.setDrawingCacheEnabled(false);
			editorImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

			editorImage.setImageBitmap(sourceBitmap);
			
			if(AppConfig.mode == AppConfig.GRID_MODE) {
			
				editorImage.post(new MosaicRefreshRunnable(EditorActivity.this));
			}

		} else if (source.equals("FROM_CAMERA_LASTFILE")) {

			// This source ignores any path extra and always reads the shared temp file.
			filePath = AppConfig.storageDir + "tempimage.jpg";

			Log.d(tag, "FROM_CAMERA_LASTFILE mFilename = " + filePath);

			sourceBitmap = Utils.decodeSampledFile(filePath);
			sourceBitmap = Utils.rotateBitmapByExif(sourceBitmap, filePath);

			editorImage = (ImageView) findViewById(R.id.editor);

			editorImage.setDrawingCacheEnabled(false);
			editorImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

			editorImage.setImageBitmap(sourceBitmap);

			if(AppConfig.mode == AppConfig.GRID_MODE) {
				editorImage.post(new MosaicRedrawRunnable(EditorActivity.this));
			}

		} else if (source.equals("FROM_ALBUM")) {

			imageUri = getIntent().getData();
			// The album Uri is resolved to a file path, because decoding and EXIF rotation both
			// work from a path.
			filePath = Utils.getPathFromUri(EditorActivity.this, imageUri);

			Log.d(tag, "FROM_ALBUM mFilename = " + filePath);

			sourceBitmap = Utils.decodeSampledFile(filePath);
			sourceBitmap = Utils.rotateBitmapByExif(sourceBitmap, filePath);

			editorImage = (ImageView) findViewById(R.id.editor);

			editorImage.setDrawingCacheEnabled(false);
			editorImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

			editorImage.setImageBitmap(sourceBitmap);

			if(AppConfig.mode == AppConfig.GRID_MODE) {
				editorImage.post(new MosaicUpdateRunnable(EditorActivity.this));
			}

		} else if (source.equals("FROM_CAMERA_BITMAP")) {

			Log.d(tag, "FROM_CAMERA_BITMAP");

			// The bitmap arrives directly in the extras. No path is set, so filePath stays null
			// and no EXIF rotation is applied.
			sourceBitmap = (Bitmap) getIntent().getExtras().get("BITMAP_IMAGE");

			editorImage = (ImageView) findViewById(R.id.editor);

			editorImage.setDrawingCacheEnabled(false);
			editorImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

			editorImage.setImageBitmap(sourceBitmap);

			if(AppConfig.mode == AppConfig.GRID_MODE) {
				editorImage.post(new MosaicApplyRunnable(EditorActivity.this));
			}

		} else if (source.equals("FROM_CAMERA_FILE")) {
			imageUri = getIntent().getData();
			// The Uri is kept in imageUri, but the bitmap is read from the temp file, not from
			// that Uri.
			filePath = AppConfig.storageDir + "tempimage.jpg";

			Log.d(tag, "FROM_CAMERA_FILE mFilename = " + filePath);

			sourceBitmap = Utils.decodeSampledFile(filePath);
			sourceBitmap = Utils.rotateBitmapByExif(sourceBitmap, filePath);

			editorImage = (ImageView) findViewById(R.id.editor);

			editorImage.setDrawingCacheEnabled(false);
			editorImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

			editorImage.setImageBitmap(sourceBitmap);
			
			if(AppConfig.mode == AppConfig.GRID_MODE) {
				editorImage.post(new MosaicPreviewRunnable(EditorActivity.this));
			}
		}
		
		// The app id and signature come from string resources. The delegate is set before
		// Chartboost.onCreate, so it is in place for the lifecycle calls forwarded below.
		Chartboost.startWithAppId(this, getResources().getString(R.string.appId), getResources().getString(R.string.appSignature));
		Chartboost.setLoggingLevel(Level.ALL);
		Chartboost.setDelegate(chartboostDelegate);

		Chartboost.onCreate(this);
		
		// Crop mode adds a box preset to AppConfig.defaultMosaicLevel; grid mode adds the default box
		// over the cover. Other modes add no box.
		switch (AppConfig.mode) {
		case AppConfig.CROP_MODE:
			addCropModeBox();
			break;
		case AppConfig.GRID_MODE:
			addGridModeBox();
			break;

		default:
			break;
		}
	}

	protected void onDestroy() {

		Log.d(tag, "onDestroy()");

		if (imageUri != null) {
			imageUri = null;
		}

		if (filePath != null) {
			filePath = null;
		}

		// Both bitmaps are recycled and nulled so nothing later in the activity reuses them.
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}

		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}

		// Every view field the activity holds is passed to Utils.recycleViews.
		Utils.recycleViews(editorLayout);
		Utils.recycleViews(editorImage);

		Utils.recycleViews(backButton);
		Utils.recycleViews(saveButton);

		Utils.recycleViews(blockButton);
		Utils.recycleViews(cellSizeButton);
		Utils.recycleViews(menuBackView);
		Utils.recycleViews(mosaicSelectBackground);
		Utils.recycleViews(blockPlusButton);
		Utils.recycleViews(blockDelButton);

		mosaicPaint = null;
		
		// The cover and mask objects exist only when setUpCover created them in grid mode, so they
		// are cleared only in that mode.
		if(AppConfig.mode == AppConfig.GRID_MODE) {
			Utils.recycleViews(coverImage);
	
			circleCanvas = null;
			circlePaint = null;
			circleBounds = null;
	
			maskCanvas = null;
			maskPaint = null;
		}

		// These animations are always loaded in onCreate, so they are non-null here; the cover
		// fades are not cancelled since they exist only in grid mode.
		homeFadeIn.cancel();
		homeFadeOut.cancel();

		saveButtonFadeIn.cancel();
		saveButtonFadeOut.cancel();

		colorPickScaleUp.cancel();
		colorPickScaleDown.cancel();

		homeFadeIn = null;
		homeFadeOut = null;

		saveButtonFadeIn = null;
		saveButtonFadeOut = null;

		colorPickScaleUp = null;
		colorPickScaleDown = null;
		
		adView = null;
		interstitialAd = null;
		
		// Children, including any boxes, are removed before the layout reference is dropped.
		editorLayout.removeAllViews();
		editorLayout = null;
		
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();

		super.onDestroy();
		
	    // Chartboost is told after the superclass call, the same order the other lifecycle hooks
	    // use.
	    Chartboost.onDestroy(this);
	}

	/**
	 * Each lifecycle callback calls the superclass first and then forwards the same event to
	 * Chartboost.
	 */
	protected void onPause() {
		super.onPause();
		Chartboost.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
	}

	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onBackPressed() {

		// Chartboost gets the back press first; the activity handles it normally only when
		// Chartboost returns false.
		if (!Chartboost.onBackPressed())
		    super.onBackPressed();

	}

	/**
	 * Returns true only when every entry of permissions is in grantedPermissions, and true for an
	 * empty permissions collection. For example, [publish_actions] checked against [email] gives
	 * false.
	 */
	static boolean hasAllPermissions(Collection<String> permissions,
			Collection<String> grantedPermissions) {
		for (String s : permissions) {
			if (!grantedPermissions.contains(s)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only acts on the focused child when it is an active BoxLayout; a focused child of another
	 * type is skipped.
	 */
	static void setFocusedBoxLevel(EditorActivity activity, int level) {
		// getFocusedChild returns the direct child of editorLayout that has or holds focus. When
		// it is null or not a box, the level is left unchanged.
		View focused = activity.editorLayout.getFocusedChild();
		BoxLayout focusedChild = focused instanceof BoxLayout ? (BoxLayout) focused : null;
		if (focusedChild != null && focusedChild.arrowsVisible && focusedChild instanceof BoxLayout) {
			focusedChild.setBoxLevel(level);
			focusedChild.captureCrop();
		}
	}

	static void sendFacebookPhoto(EditorActivity activity, GraphUser user) {
		Log.d("EditorActivity", "doShareFacebookSendPost");
		Log.d("EditorActivity", "Hello " + user.getName() + "!");

		// The spinner goes up before the session check. It also blocks touches in onTouchEvent
		// while the upload is in progress.
		activity.progressSpinner.setVisibility(View.VISIBLE);

		Session activeSession = Session.getActiveSession();
		if (activeSession != null) {
			List<String> permissions = Arrays.asList(new String[] { "publish_actions" });

			// Ask for publish permission first; the upload is done once it is granted
			if (!hasAllPermissions(permissions, activeSession.getPermissions())) {
				activeSession.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, permissions));
				// No upload starts in this branch, so the spinner is hidden again at once.
				activity.progressSpinner.setVisibility(View.INVISIBLE);
			} else {
				FacebookShareCallback callback = new FacebookShareCallback(activity);
				// The layout is captured into cacheBitmap just before the upload, so the photo
				// includes the boxes as currently drawn. The callback receives the request's
				// result.
				activity.captureDrawingCache();
				Request.newUploadPhotoRequest(activeSession, activity.cacheBitmap, callback).executeAsync();
			}
		}
	}

	static void showInterstitialAd() {
		Log.d("EditorActivity", "showInterstitialAd()");

		// No ads are shown when saveOriginal or autoSave is set. Otherwise the counter decides:
		// with an interval of 3, counter values 0, 3 and 6 show an ad, which are the first, fourth
		// and seventh calls since onCreate. If the modulo throws, for example on a zero interval,
		// the exception is caught and logged and the counter is not incremented.
		if (!AppConfig.saveOriginal && !AppConfig.autoSave) {
			try {
				// Only every n-th call actually shows an interstitial
				if (AppConfig.interstitialCount % AppConfig.interstitialInterval == 0) {
					Log.d("EditorActivity", "Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT)");
					Chartboost.showInterstitial("Default");
				}
				AppConfig.interstitialCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the media scanner to index filePath and notifies MediaScanListener when scanning
	 * finishes. It only covers the saved PNG when saveImage has already set filePath.
	 */
	static void scanSavedFile(EditorActivity activity) {
		MediaScannerConnection.scanFile(activity, new String[] { activity.filePath }, null,
				new MediaScanListener(activity));
	}

	/**
	 * Pixelates the editor image's cache from its origin across the full screen size and shows the
	 * result on the cover, so the cache must be at least that large. The cell size grows with
	 * level: for a pixelCount of 10, level 0 gives 10-pixel cells and level 2 gives 30.
	 */
	static void applyCoverMosaic(EditorActivity activity, int level) {
		Bitmap mosaic = activity.buildMosaic(AppConfig.pixelCount * (level + 1), 0, 0,
				AppConfig.screenWidth, AppConfig.screenHeight);
		activity.coverImage.setImageBitmap(mosaic);
	}

	/**
	 * Hides the arrows on every box so none appears selected, then opens the popup with request
	 * code 0; the user's choice comes back in onActivityResult.
	 */
	static void showPopupMenu(EditorActivity activity) {
		RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(R.id.editor_layout);

		for (int i = 0; i < mainLayout.getChildCount(); ++i) {
			if (mainLayout.getChildAt(i) instanceof BoxLayout) {
				((BoxLayout) mainLayout.getChildAt(i)).hideArrows();
			}
		}

		activity.startActivityForResult(new Intent(activity, PopupMenuActivity.class), 0);
	}

	/**
	 * Switches on blockPlusButton's visibility. Opening shows the plus and delete buttons and the
	 * menu background and marks the block button selected; closing hides them and deselects it. In
	 * both cases the cell-size panel and seek bar stay hidden and the cell-size button is reset,
	 * so at most one menu is open.
	 */
	static void toggleBlockMenu(EditorActivity activity) {
		if (activity.blockPlusButton.getVisibility() == View.VISIBLE) {
			activity.blockButton.setImageResource(R.drawable.edit_block_btn_nor);
			activity.blockPlusButton.setVisibility(View.INVISIBLE);
			activity.blockDelButton.setVisibility(View.INVISIBLE);
			activity.menuBackView.setVisibility(View.INVISIBLE);
			activity.mosaicSelectBackground.setVisibility(View.INVISIBLE);
			activity.cellSizeSeekBar.setVisibility(View.INVISIBLE);
		} else {
			activity.blockButton.setImageResource(R.drawable.edit_block_btn_sel);
			activity.blockPlusButton.setVisibility(View.VISIBLE);
			activity.blockDelButton.setVisibility(View.VISIBLE);
			activity.menuBackView.setVisibility(View.VISIBLE);
			activity.mosaicSelectBackground.setVisibility(View.INVISIBLE);
			activity.cellSizeSeekBar.setVisibility(View.INVISIBLE);
		}

		activity.cellSizeButton.setImageResource(R.drawable.edit_cellsize_btn_nor);
	}

	/**
	 * The counterpart of toggleBlockMenu, driven by mosaicSelectBackground's visibility. The block
	 * submenu is closed whether this panel opens or closes.
	 */
	static void toggleCellSizeMenu(EditorActivity activity) {
		boolean shown;

		// shown holds the new state, and the following branch sets each view of the panel to match
		// it.
		if (activity.mosaicSelectBackground.getVisibility() == View.VISIBLE) {
			activity.mosaicSelectBackground.setVisibility(View.INVISIBLE);
			shown = false;
		} else {
			activity.mosaicSelectBackground.setVisibility(View.VISIBLE);
			shown = true;
		}

		if (shown) {
			activity.cellSizeSeekBar.setVisibility(View.VISIBLE);
			activity.menuBackView.setVisibility(View.VISIBLE);
			activity.mosaicSelectBackground.setVisibility(View.VISIBLE);
			activity.cellSizeButton.setImageResource(R.drawable.edit_cellsize_btn_sel);
		} else {
			activity.cellSizeSeekBar.setVisibility(View.INVISIBLE);
			activity.menuBackView.setVisibility(View.INVISIBLE);
			activity.mosaicSelectBackground.setVisibility(View.INVISIBLE);
			activity.cellSizeButton.setImageResource(R.drawable.edit_cellsize_btn_nor);
		}

		activity.blockButton.setImageResource(R.drawable.edit_block_btn_nor);
		activity.blockPlusButton.setVisibility(View.INVISIBLE);
		activity.blockDelButton.setVisibility(View.INVISIBLE);
	}

	static void deleteFocusedBox(EditorActivity activity) {
		View focused = activity.editorLayout.getFocusedChild();
		BoxLayout focusedChild = focused instanceof BoxLayout ? (BoxLayout) focused : null;
		// Only a focused box with its arrows visible is deleted. Its children are removed before
		// the box itself is detached from editorLayout.
		if (focusedChild != null && focusedChild.arrowsVisible && focusedChild instanceof BoxLayout) {
			focusedChild.removeAllViews();
			activity.editorLayout.removeView(focusedChild);

			switch (AppConfig.mode) {
			case AppConfig.GRID_MODE:
				// Once the last box is deleted in grid mode, an interrupted cover fade is undone by
				// fading the cover back in.
				if (activity.coverAnimating) {
					activity.coverVisible = true;
					activity.coverAnimating = false;
					activity.coverImage.startAnimation(activity.coverFadeIn);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(tag, "requestCode = " + requestCode + ", resultCode = "
				+ resultCode);

		// Only RESULT_OK results are handled. The Facebook login result is passed to the active
		// session. Request code 0 is the popup from showPopupMenu, and its POPUP_SELECT_MENU extra
		// selects the action.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
				Session.getActiveSession().onActivityResult(EditorActivity.this, requestCode, resultCode, data);
				break;
				
			case 0: {

				String selectedMenu = data.getStringExtra("POPUP_SELECT_MENU");

				if (selectedMenu.equals("POPUP_SAVE")) {

					// The layout is captured on the UI thread before the save task starts.
					captureDrawingCache();
					EditorSaveTask saveTask = new EditorSaveTask(EditorActivity.this);
					saveTask.execute("saveFile");

				} else if (selectedMenu.equals("POPUP_SHARE_FACEBOOK")) {

					Log.d(tag, "doShareFacebook()");
					// The session is opened with login allowed, and FacebookSessionCallback
					// receives its state changes.
					Session.openActiveSession(EditorActivity.this, true, new FacebookSessionCallback(EditorActivity.this));

				} else if (selectedMenu.equals("POPUP_SHARE_KAKAO")) {

					// Unlike the save branch, this branch makes no capture before the task starts.
					EditorSaveTask saveTask = new EditorSaveTask(EditorActivity.this);
					saveTask.execute("shareKakao");
				}

				break;
			}
			}
		}
	}

	/**
	 * Makes the focused box the only one showing arrows. Every BoxLayout child of editor_layout
	 * shows its arrows when it has focus and hides them otherwise; other children are left alone.
	 */
	public final void updateBoxSelection() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.editor_layout);

		for (int i = 0; i < mainLayout.getChildCount(); ++i) {
			if (mainLayout.getChildAt(i) instanceof BoxLayout) {
				BoxLayout box = (BoxLayout) mainLayout.getChildAt(i);
				if (!box.isFocused()) {
					box.hideArrows();
				} else {
					box.showArrows();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Touches that reach the activity do nothing while the spinner is visible. A press inside
		// the layout hides the arrows of every box, so no box stays selected. Moves and lifts are
		// consumed without any action.
		if (progressSpinner.getVisibility() == ProgressBar.VISIBLE) {
			return false;
		}

		int touchX = (int) me.getX();
		int touchY = (int) me.getY();

		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.editor_layout);
			if (Utils.isPointInView(mainLayout, touchX, touchY)) {
				for (int i = 0; i < mainLayout.getChildCount(); ++i) {
					if (mainLayout.getChildAt(i) instanceof BoxLayout) {
						BoxLayout box = (BoxLayout) mainLayout.getChildAt(i);
						box.hideArrows();
					}
				}

			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}
	
	/**
	 * Creates a focusable transparent box and queues runnables that set its limits from the top
	 * bar and menu background and compute its capture offset. The runnables run later on the UI
	 * thread, after this method has added the box and refreshed the selection.
	 */
	final void addGridModeBox() {
		BoxLayout container = new BoxLayout(EditorActivity.this);
		container.requestFocus();
		container.setFocusable(true);
		container.setBackgroundColor(AppConfig.transparentColor);
		container.bringToFront();

		ImageView topBar = (ImageView) findViewById(R.id.edit_top);
		ImageView menuBack = (ImageView) findViewById(R.id.edit_menu_back);
		
		topBar.post(new BoxTopLeftLimitRunnable(EditorActivity.this, container, topBar));  
        menuBack.post(new BoxBottomRightLimitRunnable(EditorActivity.this, container, menuBack));  
        container.post(new BoxCaptureOffsetRunnable(EditorActivity.this, container));
		
		editorLayout.addView(container);

		updateBoxSelection();
	}
	
	/**
	 * Follows the same steps as addGridModeBox, but the box starts at AppConfig.defaultMosaicLevel
	 * and different runnables position it and capture it.
	 */
	final void addCropModeBox() {
		BoxLayout container = new BoxLayout(EditorActivity.this);
		container.requestFocus();
		container.setFocusable(true);
		container.setBackgroundColor(AppConfig.transparentColor);
		container.bringToFront();
		container.setBoxLevel(AppConfig.defaultMosaicLevel);
		
		ImageView topBar = (ImageView) findViewById(R.id.edit_top);
		ImageView menuBack = (ImageView) findViewById(R.id.edit_menu_back);

        topBar.post(new FitBoxToViewRunnable(EditorActivity.this, container, topBar));  
        menuBack.post(new SyncBoxToViewRunnable(EditorActivity.this, container, menuBack));  
        container.post(new BoxCaptureRunnable(EditorActivity.this, container));

        editorLayout.addView(container);

		updateBoxSelection();
	}
	
	/**
	 * Builds editorLayout's drawing cache and keeps it in cacheBitmap. If this throws, the
	 * exception is logged and cacheBitmap keeps its previous value, which may be null.
	 */
	final void captureDrawingCache() {

		try {
			editorLayout.buildDrawingCache();
			cacheBitmap = editorLayout.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes cacheBitmap as a PNG under AppConfig.storageDir and returns a status string: Saved!!
	 * on success or Save Failed!! on any exception. mkdir creates only the last level of the
	 * directory.
	 */
	final String saveImage() {
		
		String save;

		Log.d(tag, "doSave()!!");

		try {

			File file = new File(AppConfig.storageDir);

			if (!file.exists()) {
				file.mkdir();
			}

			// The name is bcam_ plus the current timestamp plus .png. filePath points at the new
			// name even if the write below fails.
			filePath = AppConfig.storageDir + "bcam_"
					+ Utils.currentTimestamp() + ".png";

			FileOutputStream savedFileOutputStream = new FileOutputStream(
					filePath);
			save = "Saved!!";

			// PNG is lossless so the quality value of 100 is ignored. A null cacheBitmap throws
			// here and is reported as a failed save; the file is closed either way.
			try {
				cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100,
						savedFileOutputStream);
			} finally {
				savedFileOutputStream.close();
			}
		} catch (Exception e) {
			save = "Save Failed!!";
			e.printStackTrace();
		}
		
		return save;
	}

	/**
	 * Copies the given region of the editor image's drawing cache and pixelates the copy in place.
	 * The region is split into squares of cellSize, and each square is filled with the colour of
	 * one pixel near its centre. The region must lie inside the cache, and cellSize must be
	 * positive.
	 */
	@SuppressWarnings("deprecation")
	public final Bitmap buildMosaic(int cellSize, int imageX, int imageY,
			int imageWidth, int imageHeight) {

		editorImage.buildDrawingCache();
		Bitmap mosaic = Bitmap.createBitmap(editorImage.getDrawingCache(),
				imageX, imageY, imageWidth, imageHeight);

		Canvas canvas = new Canvas(mosaic);
		// Rounding up covers a partial last column and row. Width 100 with cellSize 30 gives 4
		// columns, and the last one spans x 90 to 100.
		int blocksX = (int) Math.ceil((float) imageWidth / cellSize);
		int blocksY = (int) Math.ceil((float) imageHeight / cellSize);

		for (int x = 0; x < blocksX; x++) {
			for (int y = 0; y < blocksY; y++) {

				int firstCol = x * cellSize;
				int firstRow = y * cellSize;

				int lastCol = firstCol + cellSize;

				if (lastCol > imageWidth) {
					lastCol = imageWidth;
				}

				int lastRow = firstRow + cellSize;

				if (lastRow > imageHeight) {
					lastRow = imageHeight;
				}

				// The sample is the cell centre, or the cell's first pixel when a clipped edge
				// cell's centre falls outside the region. In the 100-wide example, the fourth
				// cell's centre would be x 105, so x 90 is used.
				int sampleX = (cellSize / 2) + firstCol;
				int sampleY = (cellSize / 2) + firstRow;

				if (sampleX >= imageWidth) {
					sampleX = firstCol;
				}

				if (sampleY >= imageHeight) {
					sampleY = firstRow;
				}

				// Sampling and painting use the same bitmap. Each sample lies inside its own cell,
				// so a cell painted earlier is never sampled again.
				int samplePixel = mosaic.getPixel(sampleX, sampleY);
				Rect destination = new Rect(firstCol, firstRow, lastCol,
						lastRow);

				mosaicPaint.setColor(samplePixel);
				canvas.drawRect(destination, mosaicPaint);
			}
		}

		return mosaic;
	}

	/**
	 * Copies a region of the editor image's drawing cache and keeps only the part under an ellipse
	 * of circleWidth x circleHeight placed at xloc,yloc inside that region. Uses the circle and
	 * mask objects made in setUpCover, so it is only usable in grid mode.
	 */
	public final Bitmap cropWithCircleMask(int imageX, int imageY,
			int imageWidth, int imageHeight, int xloc, int yloc,
			int circleWidth, int circleHeight) {

		editorImage.buildDrawingCache();
		Bitmap mosaic = editorImage.getDrawingCache();

		int imageMaxX = mosaic.getWidth();

		// A region that starts left of the image is moved to x 0 and narrowed by the overshoot:
		// imageX -20 with width 100 becomes x 0 with width 80.
		if (imageX < 0) {
			imageWidth += imageX;
			imageX = 0;
		}
		int regionRight = imageX + imageWidth;

		// The right edge is clamped to the cache width: imageX 700 and width 100 on a 720-wide
		// cache give width 20. Only the horizontal axis is clamped, so imageY and imageHeight must
		// already fit.
		if (regionRight > imageMaxX) {
			imageWidth = imageMaxX - imageX;
		}

		Bitmap crop = Bitmap.createBitmap(mosaic, imageX, imageY, imageWidth,
				imageHeight);
		// A new ARGB_8888 bitmap starts fully transparent, so only the ellipse drawn next becomes
		// opaque.
		Bitmap mask = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);

		circleBounds.set(xloc, yloc, xloc + circleWidth, yloc + circleHeight);
		circleCanvas.setBitmap(mask);
		// A 360-degree arc with useCenter true fills the whole oval in circleBounds, opaque white
		// from circlePaint. xloc and yloc are measured from the crop's corner, not the screen's.
		circleCanvas.drawArc(circleBounds, 90, 360, true, circlePaint);

		maskCanvas.setBitmap(crop);
		// DST_IN keeps crop pixels only where the mask is opaque; the mask covers the whole crop,
		// so everything outside the ellipse becomes transparent.
		maskCanvas.drawBitmap(mask, 0, 0, maskPaint);

		return crop;
	}

	/**
	 * Loads the fade and scale animations. Fill-after makes each view keep the state of the
	 * animation's last frame once it ends.
	 */
	final void loadAnimations() {
		
		homeFadeIn = AnimationUtils.loadAnimation(this, R.anim.edit_home_button_fade_in);
		homeFadeOut = AnimationUtils.loadAnimation(this, R.anim.edit_home_button_fade_out);

		saveButtonFadeIn = AnimationUtils.loadAnimation(this, R.anim.edit_save_button_fade_in);
		saveButtonFadeOut = AnimationUtils.loadAnimation(this, R.anim.edit_save_button_fade_out);

		colorPickScaleUp = AnimationUtils.loadAnimation(this, R.anim.edit_color_pick_scale_up);
		colorPickScaleDown = AnimationUtils.loadAnimation(this, R.anim.edit_color_pick_scale_down);
		
		// The cover fades are only loaded in grid mode because coverImage and the cover state exist
		// only then.
		if(AppConfig.mode == AppConfig.GRID_MODE) {
			coverFadeIn = AnimationUtils.loadAnimation(this, R.anim.edit_cover_background_fade_in);
			coverFadeOut = AnimationUtils.loadAnimation(this, R.anim.edit_cover_background_fade_out);
		}
		
		homeFadeIn.setFillAfter(true);
		homeFadeOut.setFillAfter(true);

		saveButtonFadeIn.setFillAfter(true);
		saveButtonFadeOut.setFillAfter(true);

		colorPickScaleUp.setFillAfter(true);
		colorPickScaleDown.setFillAfter(true);

		if(AppConfig.mode == AppConfig.GRID_MODE) {
			coverFadeIn.setFillAfter(true);
			coverFadeOut.setFillAfter(true);
		}
	}
	
	final void setUpCover() {
		if(AppConfig.mode == AppConfig.GRID_MODE) {
			
			// The circle and mask objects are built once and reused by cropWithCircleMask; they
			// exist only in grid mode, and onDestroy only clears them in that mode.
			circleCanvas = new Canvas();
	
			circlePaint = new Paint();
			// Anti-aliasing, dithering and filtering are off on both paints, so the ellipse edge
			// is hard and each crop pixel is either kept or cleared.
			circlePaint.setAntiAlias(false);
			circlePaint.setDither(false);
			circlePaint.setARGB(255, 255, 255, 255);
	
			circleBounds = new RectF();
	
			maskCanvas = new Canvas();
			maskPaint = new Paint();
			maskPaint.setAntiAlias(false);
			maskPaint.setDither(false);
			maskPaint.setFilterBitmap(false);
			maskPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
	
			coverImage = (ImageView) findViewById(R.id.editor_cover);
	
			// The cover starts shown and idle; deleteFocusedBox reads coverAnimating to decide
			// whether to fade it back in.
			coverVisible = true;
			coverAnimating = false;
		}
	}
	
	public final void setSeekProgress(int percent) {
		// SeekBar clamps the value to its range, and a changed value is reported to the
		// EditorSeekBarListener set in onCreate.
		cellSizeSeekBar.setProgress(percent);
	}
	
	/**
	 * The flags are written before the animation starts and are overwritten by the next call, so
	 * they describe only the latest animation started through this method.
	 */
	public final void startViewAnimation(View view, boolean visibility, boolean afterfill, Animation anim) {
		
		viewVisibleFlag = visibility;
		viewFillAfterFlag = afterfill;

		view.startAnimation(anim);
	}

	/**
	 * Works like startViewAnimation but keeps its own pair of flags, so two animations can be
	 * tracked at once without overwriting each other.
	 */
	public final void startOtherAnimation(View view, boolean visibility, boolean afterfill, Animation anim) {
		
		otherVisibleFlag = visibility;
		otherFillAfterFlag = afterfill;

		view.startAnimation(anim);
	}
}
