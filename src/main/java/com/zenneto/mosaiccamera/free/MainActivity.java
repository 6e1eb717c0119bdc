/*
 * Main screen: it sizes global layout values from the screen, shows take-photo, select-photo and
 * ad-free buttons, and handles results from the preview, album, editor, settings and purchase
 * screens. onCreate fills the AppConfig fields that later screens read and loads the saved
 * ad-removal flag. It then sets up billing and loads a banner ad only when ads stay on.
 * openPreview, openAlbum and the album and preview results each run a MainNavigationTask with a
 * command string. After a successful purchase, onActivityResult stores the flag and hides all ad
 * controls.
 */
package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class MainActivity extends Activity
{

	private ImageView takePhotoButton;		// TAKEPHOTO Button
	private ImageView selectPhotoButton;		// SELECTPHOTO Button

	private ImageView adFreeButton;		// AD-FREE Button
	private ImageView adFreeSelectedButton;		// AD-FREE Button

	private ImageView zennetoLogo;

	/**
	 * Image picked in the album, set from the result of request 5 before the FROM_ALBUM task runs.
	 */
	Uri imageUri;
	/**
	 * Saved picture path returned under BITMAP_IMAGE_PATH, set before the FROM_PREVIEW task runs.
	 */
	String previewImagePath;

	boolean touchInside;

	ProgressBar progressSpinner;

	/* Animation */
	Animation takePhotoFadeIn;
	Animation takePhotoFadeOut;

	Animation selectPhotoFadeIn;
	Animation selectPhotoFadeOut;

	Animation adFreeFadeIn;
	Animation adFreeFadeOut;

	/* TAKEPHOTO Button */
	boolean takePhotoAnimating;
	boolean takePhotoEnabled;

	/* SELECTPHOTO Button */
	boolean selectPhotoAnimating;
	boolean selectPhotoEnabled;

	/* AD-FREE Button */
	boolean adFreeAnimating;
	boolean adFreeEnabled;

	private AdView adView;

	BillingManager inAppHelper;
	/**
	 * True from doPurchase until request 2799 comes back, so a second tap cannot launch a second
	 * purchase flow.
	 */
	boolean purchaseInProgress;

	final String logTag = "MainActivity";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(logTag, "requestCode = " + requestCode + ", resultCode = " + resultCode);

		// The spinner is hidden for every returned result, whether it succeeded or not.
		progressSpinner.setVisibility(ProgressBar.INVISIBLE);
		
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{

				case 1: // preview
					previewImagePath = data.getStringExtra("BITMAP_IMAGE_PATH");
					new MainNavigationTask(MainActivity.this).execute("FROM_PREVIEW");
					break;

				case 6: // editor
					Log.d(logTag, "EDITOR_REQUEST");
					break;

				case 5: // album image
					// getData can be null; in that case no task is started.
					imageUri = data.getData();
					if (imageUri != null)
					{
						new MainNavigationTask(MainActivity.this).execute("FROM_ALBUM");
					}

					break;

				case 7: // settings
					Log.d(logTag, "SETTING_REQUEST");
					hideAdView();
					break;
					
				case 2799: // in-app purchase
					// autoSave is the flag saved under REMOVE_AD. commit writes it synchronously,
					// so the next onCreate reads true and skips creating the billing helper and
					// loading the banner.
					AppConfig.autoSave = true;
					
					SharedPreferences myPref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = myPref.edit();
					prefEditor.putBoolean("REMOVE_AD", AppConfig.autoSave);
					prefEditor.commit();

					disableAds();
					
					// With ads removed the billing helper is no longer needed, so it is ended,
					// disposed and dropped; initGoogleInapp does the same on later starts.
					if (inAppHelper != null)
					{
						inAppHelper.billingHelper.endAsyncOperation();
						inAppHelper.dispose();
						inAppHelper = null;
						
						purchaseInProgress = false;
					}
					
					break;

			}
		} else
		{
			switch (requestCode)
			{
				case 7: // settings
					Log.d(logTag, "SETTING_REQUEST");
					hideAdView();
					break;
					
				// On a cancelled or failed purchase the helper is kept and only its pending
				// operation is ended, so doPurchase can be tried again.
				case 2799: // in-app purchase
					if (inAppHelper != null)
					{
						inAppHelper.billingHelper.endAsyncOperation();
						purchaseInProgress = false;
					}
					
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);  

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
		// Equals 1.0 when the screen's height/width ratio matches aspectRatio; a screen whose
		// ratio is 0.1 larger gets 0.9, which narrows the scalable layout horizontally.
		AppConfig.layoutScaleX = 1.0f + AppConfig.aspectRatio - (float) AppConfig.screenHeight / (float) AppConfig.screenWidth;

		// Width thresholds: up to 480 px gives 2, up to 720 gives 4, up to 1200 gives 6, and
		// anything wider gives 8; a 1080 px screen gets 6.
		if (AppConfig.screenWidth <= 480)
		{
			AppConfig.pixelCount = 2;
		} else if (AppConfig.screenWidth <= 720)
		{
			AppConfig.pixelCount = 4;
		} else if (AppConfig.screenWidth <= 1200)
		{
			AppConfig.pixelCount = 6;
		} else
		{
			AppConfig.pixelCount = 8;
		}

		Log.d(logTag, "Constants.SCREEN_REAL_WIDTH = " + AppConfig.screenWidth);
		Log.d(logTag, "Constants.SCREEN_REAL_HEIGHT = " + AppConfig.screenHeight);
		Log.d(logTag, "Constants.SCREEN_SCALE_RATE = " + AppConfig.layoutScaleX);
		Log.d(logTag, "Constants.BOX_BODY_DEFAULT_MOSAIC_PIECE_SIZE = " + AppConfig.pixelCount);
		
		ScalableLayout scalableLayout = (ScalableLayout) findViewById(R.id.main_scalable_layout);
		scalableLayout.setScaleX(AppConfig.layoutScaleX);
		
		SharedPreferences myPref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		

		// saveOriginal forces autoSave on; otherwise the stored REMOVE_AD value is used, which is
		// false when absent.
		if (AppConfig.saveOriginal)
		{
			AppConfig.autoSave = true;
		} else
		{
			AppConfig.autoSave = myPref.getBoolean("REMOVE_AD", false);
		}

		AppConfig.interstitialCount = 0;
		AppConfig.lastState = 0;

		Log.d(logTag, "Load Constants.isRemoveAd = " + AppConfig.autoSave);
		
		// resize from the sizes for a 1080 px wide screen, so a new start does not scale them again
		float resizeRatio = (float) AppConfig.screenWidth / (float) 1080;
		
		// Example: on a 720 px screen the ratio is 0.667, so each 1080-based constant is scaled by
		// two thirds and truncated by the int cast.
		AppConfig.handleRadius = (int) (AppConfig.HANDLE_RADIUS_1080 * resizeRatio);
		AppConfig.halfArrowThickness = (int) (AppConfig.HALF_ARROW_THICKNESS_1080 * resizeRatio);
		AppConfig.halfArrowLength = (int) (AppConfig.HALF_ARROW_LENGTH_1080 * resizeRatio);
		AppConfig.halfArrowInset = (int) (AppConfig.HALF_ARROW_INSET_1080 * resizeRatio);
		
		AppConfig.buttonWidth = (int) (AppConfig.BUTTON_WIDTH_1080 * resizeRatio);
		AppConfig.buttonHeight = (int) (AppConfig.BUTTON_HEIGHT_1080 * resizeRatio);
		
		AppConfig.defaultBoxWidth = (int) (AppConfig.DEFAULT_BOX_WIDTH_1080 * resizeRatio);
		
		AppConfig.padding = (int) (AppConfig.PADDING_1080 * resizeRatio);
		
		progressSpinner = (ProgressBar) findViewById(R.id.progressSpinner);
		progressSpinner.setVisibility(ProgressBar.INVISIBLE);

		takePhotoFadeIn = AnimationUtils.loadAnimation(this, R.anim.main_button_fade_in);
		takePhotoFadeOut = AnimationUtils.loadAnimation(this, R.anim.main_button_fade_out);

		selectPhotoFadeIn = AnimationUtils.loadAnimation(this, R.anim.main_button_fade_in);
		selectPhotoFadeOut = AnimationUtils.loadAnimation(this, R.anim.main_button_fade_out);

		adFreeFadeIn = AnimationUtils.loadAnimation(this, R.anim.main_button_fade_in);
		adFreeFadeOut = AnimationUtils.loadAnimation(this, R.anim.main_button_fade_out);

		takePhotoFadeIn.setFillAfter(true);
		takePhotoFadeOut.setFillAfter(true);

		selectPhotoFadeIn.setFillAfter(true);
		selectPhotoFadeOut.setFillAfter(true);

		adFreeFadeIn.setFillAfter(true);
		adFreeFadeOut.setFillAfter(true);

		// TAKEPHOTO Button
		takePhotoButton = (ImageView) findViewById(R.id.main_takephoto_button);
		takePhotoButton.setOnTouchListener(new MainCameraButtonTouchListener(this));

		// SELECTPHOTO Button
		selectPhotoButton = (ImageView) findViewById(R.id.main_selectphoto_button);
		selectPhotoButton.setOnTouchListener(new MainGalleryButtonTouchListener(this));

		// AD-FREE Button
		adFreeSelectedButton = (ImageView) findViewById(R.id.main_adfree_button_sel);

		adFreeButton = (ImageView) findViewById(R.id.main_adfree_button);
		adFreeButton.setOnTouchListener(new MainAdFreeButtonTouchListener(this));

		zennetoLogo = (ImageView) findViewById(R.id.main_zenneto_logo);

		// The ad flags are checked only after all views are found, since disableAds touches the
		// ad-free buttons, the logo and their animations.
		if (AppConfig.saveOriginal)
		{
			disableAds();
		}
		
		if (AppConfig.autoSave)
		{
			disableAds();
		}
		
		// initGoogleInapp reads the same two flags: it releases the helper when ads are off and
		// creates it otherwise.
		this.initGoogleInapp();
		
		if (!AppConfig.saveOriginal)
		{
			if (!AppConfig.autoSave)
				{
					// adView is assigned only here, so it stays null whenever ads are disabled;
					// disableAds checks for that before hiding it.
					adView = (AdView) this.findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
		}
	}

	private void initGoogleInapp()
	{
		Log.d(logTag, "initGoogleInapp() Constants.isRemoveAd = " + AppConfig.autoSave);

		if (!AppConfig.saveOriginal)
		{
			if (AppConfig.autoSave)
			{
				// Ads are already removed, so any existing helper is ended and released.
				if (inAppHelper != null)
				{
					inAppHelper.billingHelper.endAsyncOperation();
					inAppHelper.dispose();
					inAppHelper = null;
				}
				
			} else
			{
				try
				{
					this.purchaseInProgress = false;
					// If the BillingManager constructor throws, the exception is only printed and
					// inAppHelper stays null; doRestore and doPurchase check for null before use.
					inAppHelper = new BillingManager(MainActivity.this, this);
					inAppHelper.listener = new MainPurchaseCallback(MainActivity.this);
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}


		}
		
		
	}

	private void hideAdView()
	{
		if (!AppConfig.saveOriginal)
		{
			// Looked up by id instead of taken from the adView field, so the banner is hidden even
			// when no ad was loaded; skipped when saveOriginal is set.
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		}
		

	}

	final void disableAds()
	{
		Log.d(logTag, "enableNoad()");
		
		// Running fades are cancelled and cleared first, because a view with an animation attached
		// can still be drawn after it is set to GONE.
		adFreeFadeOut.cancel();
		adFreeFadeIn.cancel();
		adFreeButton.clearAnimation();

		adFreeButton.setVisibility(View.GONE);
		adFreeSelectedButton.setVisibility(View.GONE);

		// The logo takes the place of the hidden ad-free buttons.
		zennetoLogo.setVisibility(View.VISIBLE);
		
		if (adView != null)
		{
			adView.setVisibility(View.GONE);
		}
		
	}

	// Restores earlier in-app purchases
	void doRestore()
	{
		Log.d(logTag, "doRestore()");

		if (inAppHelper != null)
		{
			Log.d(inAppHelper.tag, "\uc544\uc774\ud15c \ub9ac\uc2a4\ud1a0\uc5b4 \ud074\ub9ad \uc2dc\uc791");
			Log.d(inAppHelper.tag, "mListener " + inAppHelper.listener);

			if (inAppHelper.listener != null)
			{
				// The listener is notified first; the inventory query then starts, and its results
				// go to queryInventoryListener.
				inAppHelper.listener.startLoading2();
			}

			Log.d(inAppHelper.tag, "\uad6c\ub9e4 \uc815\ubcf4\ub97c \uc124\uc815\ud558\uace0 \ubc1b\uc544 \uc635\ub2c8\ub2e4");
			inAppHelper.billingHelper.queryInventoryAsync(inAppHelper.queryInventoryListener);
		}
	}

	// Starts the ad-removal purchase unless one is already running
	void doPurchase()
	{
		if (inAppHelper != null && !purchaseInProgress)
		{
			// Set before launching so repeated calls are ignored until onActivityResult clears the
			// flag.
			purchaseInProgress = true;

			Log.d(inAppHelper.tag, "\uc544\uc774\ud15c \uad6c\ub9e4 \ud074\ub9ad \uc2dc\uc791");
			Log.d(inAppHelper.tag, "mListener " + inAppHelper.listener);

			if (inAppHelper.listener != null)
			{
				inAppHelper.listener.startLoading2();
			}

			// All purchase parameters come from the helper, and the outcome is delivered to
			// purchaseFinishedListener.
			inAppHelper.billingHelper.launchPurchaseFlow(inAppHelper.activity, inAppHelper.payId, "inapp",
					inAppHelper.requestCode, inAppHelper.purchaseFinishedListener, "");
		}
	}

	public final void openPreview()
	{
		new MainNavigationTask(MainActivity.this).execute("GO_PREVIEW");
	}
	
	/**
	 * Stores the button's animating and enabled flags, then plays the given fade on v; the
	 * select-photo and ad-free variants below work the same way.
	 */
	public final void startTakePhotoAnimation(View v, boolean animating, boolean enabled, Animation fadeInOut)
	{
		takePhotoAnimating = animating;
		takePhotoEnabled = enabled;
		v.startAnimation(fadeInOut);
	}
	
	public final void openAlbum()
	{
		new MainNavigationTask(MainActivity.this).execute("GO_ALBUM");
	}
	
	public final void startSelectPhotoAnimation(View v, boolean animating, boolean enabled, Animation fadeInOut)
	{
		selectPhotoAnimating = animating;
		selectPhotoEnabled = enabled;
		v.startAnimation(fadeInOut);
	}

	public final void startAdFreeAnimation(View v, boolean animating, boolean enabled, Animation fadeInOut)
	{
		adFreeAnimating = animating;
		adFreeEnabled = enabled;
		v.startAnimation(fadeInOut);
	}

	@Override
	protected void onDestroy()
	{
		Log.d(logTag, "onDestroy()");

		if (this.imageUri != null)
		{
			this.imageUri = null;
		}

		if (this.previewImagePath != null)
		{
			this.previewImagePath = null;
		}
		
		// Views are recycled and animations cancelled and nulled before the explicit gc call;
		// super.onDestroy runs last.
		Utils.recycleViews(takePhotoButton);
		Utils.recycleViews(selectPhotoButton);
		Utils.recycleViews(adFreeButton);
		Utils.recycleViews(adFreeSelectedButton);
		Utils.recycleViews(zennetoLogo);
		
		takePhotoFadeIn.cancel();
		takePhotoFadeOut.cancel();
		
		selectPhotoFadeIn.cancel();
		selectPhotoFadeOut.cancel();
		
		adFreeFadeIn.cancel();
		adFreeFadeOut.cancel();

		takePhotoFadeIn = null;
		takePhotoFadeOut = null;

		selectPhotoFadeIn = null;
		selectPhotoFadeOut = null;

		adFreeFadeIn = null;
		adFreeFadeOut = null;

		System.gc();

		super.onDestroy();
	}

}
