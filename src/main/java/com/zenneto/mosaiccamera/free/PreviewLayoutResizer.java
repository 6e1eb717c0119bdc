/*
 * Copies the size of two measuring views onto the real top bar and the take-button background,
 * stretching each to the full screen width. The measuring views are the "_getsize" ids, which sit
 * in a ScalableLayout. For each one it logs the measured width, height and four margins, then
 * writes height and margins into the target view's RelativeLayout parameters.
 */
package com.zenneto.mosaiccamera.free;

import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ssomai.android.scalablelayout.ScalableLayout;

final class PreviewLayoutResizer implements Runnable {
	final PreviewActivity previewActivity;
	
	PreviewLayoutResizer(PreviewActivity activity) {
		previewActivity = activity;
	}
	
	@Override
	public final void run() {
		ImageView ivTop = (ImageView) previewActivity.findViewById(R.id.preview_top_back_getsize);
		// The cast assumes the measuring view's parent is a ScalableLayout, and the later cast
		// assumes a RelativeLayout. Any other parent would throw ClassCastException.
		ScalableLayout.LayoutParams layoutParamsTopOld = ((ScalableLayout.LayoutParams) ivTop.getLayoutParams());
		Log.d("PreviewActivity", "ivTop.width = " + layoutParamsTopOld.width);
		Log.d("PreviewActivity", "ivTop.height = " + layoutParamsTopOld.height);
		Log.d("PreviewActivity", "ivTop.leftMargin = " + layoutParamsTopOld.leftMargin);
		Log.d("PreviewActivity", "ivTop.topMargin = " + layoutParamsTopOld.topMargin);
		Log.d("PreviewActivity", "ivTop.rightMargin = " + layoutParamsTopOld.rightMargin);
		Log.d("PreviewActivity", "ivTop.bottomMargin = " + layoutParamsTopOld.bottomMargin);

		ImageView ivBot = (ImageView) previewActivity.findViewById(R.id.preview_take_button_background_getsize);
		ScalableLayout.LayoutParams layoutParamsBotOld = ((ScalableLayout.LayoutParams) ivBot.getLayoutParams());
		Log.d("PreviewActivity", "ivBot.width = " + layoutParamsBotOld.width);
		Log.d("PreviewActivity", "ivBot.height = " + layoutParamsBotOld.height);
		Log.d("PreviewActivity", "ivBot.leftMargin = " + layoutParamsBotOld.leftMargin);
		Log.d("PreviewActivity", "ivBot.topMargin = " + layoutParamsBotOld.topMargin);
		Log.d("PreviewActivity", "ivBot.rightMargin = " + layoutParamsBotOld.rightMargin);
		Log.d("PreviewActivity", "ivBot.bottomMargin = " + layoutParamsBotOld.bottomMargin);

		// The local variable is reused for the target view, while the measured values stay in
		// layoutParamsTopOld.
		ivTop = (ImageView) previewActivity.findViewById(R.id.preview_top_back);
		RelativeLayout.LayoutParams layoutParamsTopNew = (RelativeLayout.LayoutParams) ivTop.getLayoutParams();
		// Width comes from the global screen width, not from the measured width. For example, a
		// screen 1080 pixels wide and a measured width of 720 give the bar 1080.
		layoutParamsTopNew.width = AppConfig.screenWidth;
		layoutParamsTopNew.height = layoutParamsTopOld.height;
		layoutParamsTopNew.leftMargin = layoutParamsTopOld.leftMargin;
		layoutParamsTopNew.topMargin = layoutParamsTopOld.topMargin;
		layoutParamsTopNew.rightMargin = layoutParamsTopOld.rightMargin;
		layoutParamsTopNew.bottomMargin = layoutParamsTopOld.bottomMargin;
		// Calling setLayoutParams after changing the parameters makes the view apply them.
		ivTop.setLayoutParams(layoutParamsTopNew);
		

		ivBot = (ImageView) previewActivity.findViewById(R.id.preview_take_button_background);
		RelativeLayout.LayoutParams layoutParamsBotNew = (RelativeLayout.LayoutParams) ivBot.getLayoutParams();
		// The same rule applies here: screen width replaces the measured width, and height and
		// margins are copied over unchanged.
		layoutParamsBotNew.width = AppConfig.screenWidth;
		layoutParamsBotNew.height = layoutParamsBotOld.height;
		layoutParamsBotNew.leftMargin = layoutParamsBotOld.leftMargin;
		layoutParamsBotNew.topMargin = layoutParamsBotOld.topMargin;
		layoutParamsBotNew.rightMargin = layoutParamsBotOld.rightMargin;
		layoutParamsBotNew.bottomMargin = layoutParamsBotOld.bottomMargin;
		ivBot.setLayoutParams(layoutParamsBotNew);
	}
}
