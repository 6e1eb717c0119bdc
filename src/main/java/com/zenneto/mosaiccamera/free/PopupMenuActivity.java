/*
 * Dimmed popup that offers a save choice and a Facebook-share choice, plus a close button, each
 * wired to its own touch listener. A choice goes back to the caller as RESULT_OK with the
 * POPUP_SELECT_MENU extra set to POPUP_SAVE or POPUP_SHARE_FACEBOOK, and the popup finishes at
 * once.
 */
package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class PopupMenuActivity extends Activity
{
	final String logTag = "PopupMenuActivity";
	
	boolean menuSelected;
	
	/* Animation */
	Animation saveFadeIn;
	Animation saveFadeOut;
	
	Animation facebookFadeIn;
	Animation facebookFadeOut;
	
	/* SAVE Button */
	boolean saveAnimating;
	boolean saveEnabledFlag;

	/* FACEBOOK Button */
	boolean facebookAnimating;
	boolean facebookEnabled;
	
	/* CLOSE Button */
	private Animation closeFadeIn;
	private Animation closeFadeOut;
	
	/* Button */
	private ImageView saveButton;
	private ImageView facebookButton;
	private ImageView closeButton;
	

	/**
	 * setResult is called before finish so the chosen value is delivered when the activity closes.
	 */
	void selectSave()
	{
		Intent intent = new Intent();
		intent.putExtra("POPUP_SELECT_MENU", "POPUP_SAVE");
		setResult(RESULT_OK, intent);
		finish();
	}

	void selectFacebookShare()
	{
		Intent intent = new Intent();
		intent.putExtra("POPUP_SELECT_MENU", "POPUP_SHARE_FACEBOOK");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Records the save button's animating and enabled flags, then plays the fade on v;
	 * startFacebookAnimation does the same for the share button.
	 */
	public final void startSaveAnimation(View v, boolean animating, boolean enabled, Animation fadeInOut)
	{
		saveAnimating = animating;
		saveEnabledFlag = enabled;
		v.startAnimation(fadeInOut);
	}
	
	public final void startFacebookAnimation(View v, boolean animating, boolean enabled, Animation fadeInOut)
	{
		facebookAnimating = animating;
		facebookEnabled = enabled;
		v.startAnimation(fadeInOut);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window's attributes and dims the content behind the
		// popup by 75 percent; it is applied before setContentView.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();  
		windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  
		windowParams.dimAmount = 0.75f;  
		this.getWindow().setAttributes(windowParams);  
		
		this.setContentView(R.layout.popup_menu);  
		
		saveFadeIn = AnimationUtils.loadAnimation(this, R.anim.popup_menu_button_fade_in);
		saveFadeOut = AnimationUtils.loadAnimation(this, R.anim.popup_menu_button_fade_out);
		
		facebookFadeIn = AnimationUtils.loadAnimation(this, R.anim.popup_menu_button_fade_in);
		facebookFadeOut = AnimationUtils.loadAnimation(this, R.anim.popup_menu_button_fade_out);

		closeFadeIn = AnimationUtils.loadAnimation(this, R.anim.popup_menu_button_fade_in);
		closeFadeOut = AnimationUtils.loadAnimation(this, R.anim.popup_menu_button_fade_out);
		
		// Fill-after keeps each button in its faded state when an animation ends instead of
		// letting it snap back.
		saveFadeIn.setFillAfter(true);
		saveFadeOut.setFillAfter(true);
		
		facebookFadeIn.setFillAfter(true);
		facebookFadeOut.setFillAfter(true);
		
		closeFadeIn.setFillAfter(true);
		closeFadeOut.setFillAfter(true);
		
		saveButton = (ImageView) this.findViewById(R.id.pop_save_roll);
		saveButton.setOnTouchListener(new PopupMenuSaveButtonTouchListener(this));
		
		facebookButton = (ImageView) this.findViewById(R.id.pop_facebook);
		facebookButton.setOnTouchListener(new PopupMenuFacebookButtonTouchListener(this));
		
		closeButton = (ImageView) this.findViewById(R.id.pop_close);
		closeButton.setOnTouchListener(new PopupMenuCloseTouchListener(this));
	}
}
