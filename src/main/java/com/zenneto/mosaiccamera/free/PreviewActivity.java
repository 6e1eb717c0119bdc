/*
 * Camera screen built around the Preview view, with home and take buttons and a shutter flash
 * overlay. takePicture either starts autofocus through PreviewAutoFocusCallback or plays the
 * shutter flash and requests a JPEG through pictureCallback. capturedBitmap and savedImagePath
 * carry the picture between steps. writeBitmapFile turns the bitmap into a PNG file and sets the
 * path. savePicture returns that path to the caller: RESULT_OK when the path is set,
 * RESULT_CANCELED when writing failed.
 */
package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ssomai.android.scalablelayout.ScalableLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreviewActivity extends Activity
{
	private final String logTag = "PreviewActivity";

	Preview previewView;
	Bitmap capturedBitmap;
	
	/* HOME Button */
	private ImageView homeButton;

	/* TAKE Button */
	private ImageView takeButton;
	private ImageView shutterBackground;
	
	ImageView shutterAfter;
	
	Animation homeFadeIn;
	Animation homeFadeOut;
	
	Animation takeFadeIn;
	Animation takeFadeOut;

	/* SHUTTER BACKGROUND */
	private Animation shutterFadeInOut;

	/* HOME Button */
	boolean homeAnimating;
	boolean homeEnabled;

	/* TAKE Button */
	boolean takeAnimating;
	boolean takeEnabled;

	boolean touchInside;
	
	String savedImagePath;

	ProgressBar progressSpinner;

	boolean autoFocusRequested;

	void savePicture()
	{
		Log.d(logTag, "savePicture():" + savedImagePath);

		// BITMAP_IMAGE_PATH is the same key MainActivity reads from a successful preview result.
		Intent intent = new Intent();
		intent.putExtra("BITMAP_IMAGE_PATH", savedImagePath);
		setResult(savedImagePath != null ? RESULT_OK : RESULT_CANCELED, intent);
		finish();
	}

	// Writes the captured bitmap as a PNG file into the save directory
	void writeBitmapFile()
	{
		// The path is built by plain concatenation, so storageDir must end with a path separator.
		savedImagePath = AppConfig.storageDir + "bcam_" + Utils.currentTimestamp() + ".png";

		File saveDirectory = new File(AppConfig.storageDir);
		if (!saveDirectory.exists())
		{
			// mkdir creates only the last directory, so its parent must already exist.
			saveDirectory.mkdir();
		}

		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect; capturedBitmap must be
			// set before this method is called.
			capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

			FileOutputStream out = new FileOutputStream(savedImagePath);
			try
			{
				out.write(bytes.toByteArray());
			} finally
			{
				// Closing in finally releases the file even when the write throws.
				out.close();
			}
		} catch (FileNotFoundException e)
		{
			// FileNotFoundException is caught before IOException because it is a subclass.
			// Clearing the path on any failure makes savePicture report RESULT_CANCELED.
			savedImagePath = null;
			e.printStackTrace();
		} catch (IOException e)
		{
			savedImagePath = null;
			e.printStackTrace();
		}
	}

	void cancelPreview()
	{
		setResult(RESULT_CANCELED, null);
		finish();
	}

	void takePicture()
	{
		// The camera is null until the surface is created, and again if setting the preview
		// display failed.
		if (previewView.camera == null)
		{
			return;
		}

		if (autoFocusRequested)
		{
			previewView.camera.autoFocus(new PreviewAutoFocusCallback(this));
		} else
		{
			showShutterBackground();
			// Only the JPEG callback is passed, so image data arrives solely through
			// pictureCallback.
			previewView.camera.takePicture(null, null, pictureCallback);
		}
	}

	public final void showShutterBackground()
	{
		shutterBackground.setVisibility(View.VISIBLE);
		shutterBackground.startAnimation(shutterFadeInOut);
	}

	public final void startHomeAnimation(View v, boolean animating, boolean enabled, Animation fadeInOut)
	{
		homeAnimating = animating;
		homeEnabled = enabled;
		v.startAnimation(fadeInOut);
	}

	public final void startTakeAnimation(View v, boolean animating, boolean enabled, Animation fadeInOut)
	{
		takeAnimating = animating;
		takeEnabled = enabled;
		v.startAnimation(fadeInOut);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	/* Photo Taken Event */

	Camera.PictureCallback pictureCallback = new PreviewJpegCallback(PreviewActivity.this);

	Camera.PictureCallback rawPictureCallback = new PreviewRawCallback(PreviewActivity.this);

	Camera.ShutterCallback shutterCallback = new PreviewShutterCallback(PreviewActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.preview);  

		ScalableLayout scalableLayout = (ScalableLayout) findViewById(R.id.preview_scalable_layout);
		
		scalableLayout.setScaleX(AppConfig.layoutScaleX);
		// Posted so the resize runs on the UI thread once the layout has been measured.
		scalableLayout.post(new PreviewLayoutResizer(PreviewActivity.this));
		
		progressSpinner = (ProgressBar) findViewById(R.id.progressSpinner);
		progressSpinner.setVisibility(ProgressBar.INVISIBLE);
		previewView = (Preview) findViewById(R.id.preview);
		
		homeFadeIn = AnimationUtils.loadAnimation(this, R.anim.edit_home_button_fade_in);
		homeFadeOut = AnimationUtils.loadAnimation(this, R.anim.edit_home_button_fade_out);
		
		takeFadeIn = AnimationUtils.loadAnimation(this, R.anim.preview_take_button_fade_in);
		takeFadeOut = AnimationUtils.loadAnimation(this, R.anim.preview_take_button_fade_out);
		
		shutterFadeInOut = AnimationUtils.loadAnimation(this, R.anim.preview_shutter_background_fade_inout);
		
		homeFadeIn.setFillAfter(true);
		homeFadeOut.setFillAfter(true);
		
		takeFadeIn.setFillAfter(true);
		takeFadeOut.setFillAfter(true);
		
		shutterFadeInOut.setFillAfter(true);
		
		homeButton = (ImageView) findViewById(R.id.preview_home_button);
		homeButton.setOnTouchListener(new PreviewHomeButtonTouchListener(PreviewActivity.this));

		takeButton = (ImageView) findViewById(R.id.preview_take_button);
		takeButton.setOnTouchListener(new PreviewTakeButtonTouchListener(PreviewActivity.this));
		
		shutterAfter = (ImageView) findViewById(R.id.preview_shutter_after);
		shutterBackground = (ImageView) findViewById(R.id.preview_shutter_background);
	}

	@Override
	protected void onDestroy()
	{
		Log.d(logTag, "onDestroy()");
		
		if (this.savedImagePath != null)
		{
			this.savedImagePath = null;
		}

		// recycle frees the bitmap's pixel memory at once instead of waiting for garbage
		// collection.
		if (this.capturedBitmap != null)
		{
			this.capturedBitmap.recycle();
			this.capturedBitmap = null;
		}
		
		// Views are recycled, animations cancelled and callback references dropped before the gc
		// calls; super.onDestroy runs last.
		Utils.recycleViews(previewView);
		Utils.recycleViews(homeButton);
		Utils.recycleViews(takeButton);
		Utils.recycleViews(shutterBackground);
		Utils.recycleViews(shutterAfter);
		
		homeFadeIn.cancel();
		homeFadeOut.cancel();
		
		shutterFadeInOut.cancel();
		
		homeFadeIn = null;
		homeFadeOut = null;
		
		shutterFadeInOut = null;
		
		pictureCallback = null;
		rawPictureCallback = null;
		shutterCallback = null;

		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	}
}
