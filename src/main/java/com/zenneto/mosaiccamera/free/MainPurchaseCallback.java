/*
 * Receives billing events for the main screen. The setup-complete signal triggers a restore. A
 * completed purchase sets the global flag, saves it as REMOVE_AD in the private "pref" preferences
 * and disables ads. Loading notices are only logged.
 */
package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

final class MainPurchaseCallback implements PurchaseCallback {
	final MainActivity mainActivity;
	
	MainPurchaseCallback(MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void startLoading2() {
		Log.d("MainActivity", "startLoading()");
	}

	@Override
	public final void sendMessage2(String strMessage) {
		Log.d("MainActivity", "sendMessage() Message : " + strMessage);
		// Any other message, including setup error text, is only logged.
		if (strMessage.equalsIgnoreCase("init_complete")) {
			mainActivity.doRestore();
		}
	}
	
	@Override
	public final void complete2(String ItemType, String jsonPurchaseInfo, String signature) {
		Log.d("MainActivity", "complete()");
		Log.d("MainActivity", "ItemType = " + ItemType);
		Log.d("MainActivity", "jsonPurchaseInfo = " + jsonPurchaseInfo);
		Log.d("MainActivity", "signature = " + signature);

		AppConfig.autoSave = true;

		SharedPreferences.Editor ed = mainActivity.getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
		// The value stored under REMOVE_AD is AppConfig.autoSave, so that one field carries the
		// ad-removal state.
		ed.putBoolean("REMOVE_AD", AppConfig.autoSave);

		// commit writes synchronously, so the preference is saved before ads are disabled.
		ed.commit();
		mainActivity.disableAds();
		Log.d("MainActivity", "Save Constants.isRemoveAd = " + AppConfig.autoSave);
	}
}
