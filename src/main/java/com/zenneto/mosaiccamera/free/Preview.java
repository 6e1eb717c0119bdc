/*
 * SurfaceView that owns the camera for as long as its drawing surface exists. surfaceCreated opens
 * the camera and keeps only preview sizes whose aspect ratio also appears among the picture sizes.
 * It picks the one nearest the view's height and stores it in AppConfig.previewWidth and
 * previewHeight. surfaceChanged applies that size and the display rotation and starts the preview,
 * and surfaceDestroyed stops and releases the camera. The public camera field is null whenever the
 * camera is not open.
 */
package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class Preview extends SurfaceView implements SurfaceHolder.Callback
{
	private final String logTag = "Preview";
	
	private SurfaceHolder surfaceHolder;
	public Camera camera;
	
	public Preview(Context context)
	{
		super(context);
		
		surfaceHolder = getHolder();
		
		// Removing first keeps this callback from being registered twice on the same holder.
		surfaceHolder.removeCallback(this);
		surfaceHolder.addCallback(this);
		
		// Push buffers were required for camera preview surfaces before Android 3.0; later
		// versions ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		Log.d(logTag, "BCPreview(Context context)");
	}

	public Preview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		surfaceHolder = getHolder();
		
		surfaceHolder.removeCallback(this);
		surfaceHolder.addCallback(this);
		
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		Log.d(logTag, "BCPreview(Context context, AttributeSet attrs)");
	}
	
	/**
	 * Picks the size nearest in height among those whose ratio is within 0.05 of w/h, or the
	 * nearest height overall if none qualify. Example: for a 1920x1080 target offered 1280x720,
	 * 1920x1080 and 1440x1080, 1920x1080 wins with a height gap of 0. On a tie the first size is
	 * kept, and a null list returns null.
	 */
	private static Size getOptimalPreviewSize(List<Size> sizes, int w, int h)
	{
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) w / h;

		if (sizes == null)
		{
			return null;
		}

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Size size : sizes)
		{
			double ratio = (double) size.width / size.height;
			
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
			{
				continue;
			}
			
			if (Math.abs(size.height - targetHeight) < minDiff)
			{
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null)
		{
			minDiff = Double.MAX_VALUE;
			
			for (Size size : sizes)
			{
				if (Math.abs(size.height - targetHeight) < minDiff)
				{
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		
		return optimalSize;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		// no camera when its preview display could not be set in surfaceCreated
		if (camera == null)
		{
			return;
		}

		Camera.Parameters parameters = camera.getParameters();

		int degrees = 0;

		parameters.setPreviewSize(AppConfig.previewWidth, AppConfig.previewHeight);
		parameters.setPictureSize(AppConfig.previewWidth, AppConfig.previewHeight);

		Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		
		switch (display.getRotation())
		{
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		Log.d(logTag, "degrees = " + degrees);

		// Maps screen rotation to display orientation: ROTATION_0 gives 90, 90 gives 0, 180 gives
		// 270 and 270 gives 180; adding 360 keeps the value non-negative before the modulo.
		int rotation = (90 - degrees + 360) % 360;

		camera.setDisplayOrientation(rotation);

		// Parameters are applied before startPreview so the preview starts at the chosen size and
		// orientation.
		camera.setParameters(parameters);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		camera = Camera.open();
		
		Camera.Parameters cameraParameters = camera.getParameters();
		List<Size> previewSizeList = cameraParameters.getSupportedPreviewSizes();
		List<Size> pictureSizeList = camera.getParameters().getSupportedPictureSizes();

		// Remove sizes whose aspect ratio has no match in the compared size list
		int i, j;

		// Walks backwards so that remove(i) never shifts an entry that has not been visited yet.
		for (i = previewSizeList.size() - 1; i >= 0; i--)
		{
			Size previewSize = previewSizeList.get(i);
			double previewRatio = (double) previewSize.width / previewSize.height;

			// compare picture resolution ratio
			boolean foundFlag = false;
			
			for (j = pictureSizeList.size() - 1; j >= 0; j--)
			{
				Size pictureSize = pictureSizeList.get(j);
				// Example: a 640x480 preview size (ratio 1.333) is kept if a 4032x3024 picture
				// size (also 1.333) exists.
				if (Math.abs(previewRatio - ((double) pictureSize.width / pictureSize.height)) < 0.05)
				{
					foundFlag = true;
					break;
				}
			}

			if (!foundFlag)
			{
				previewSizeList.remove(i);
				Log.d(logTag, "remove picture size : " + previewSize.width + ", " + previewSize.height);
			}
		}
		
		// Determine preview window size for the selected preview size
		Size previewSize = getOptimalPreviewSize(previewSizeList, getWidth(), getHeight());
		// The chosen size is kept in AppConfig so surfaceChanged can apply it again.
		AppConfig.previewWidth = previewSize.width;
		AppConfig.previewHeight = previewSize.height;

		// Set preview window size to the size selected above
		cameraParameters.setPreviewSize(AppConfig.previewWidth, AppConfig.previewHeight);
		cameraParameters.setPictureSize(AppConfig.previewWidth, AppConfig.previewHeight);

		camera.setParameters(cameraParameters);
		
		Log.d(logTag, "m_resWidth = " + previewSize.width + ", m_resHeight = " + previewSize.height);
		
		try
		{
			camera.setPreviewDisplay(holder);
		} catch (IOException e)
		{
			// On failure the camera is released and nulled, which makes surfaceChanged and
			// surfaceDestroyed return early.
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (camera == null)
		{
			return;
		}

		// The preview stops before release, and the field is nulled so later calls see no camera.
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
