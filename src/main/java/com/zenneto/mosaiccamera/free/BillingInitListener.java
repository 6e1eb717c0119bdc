/*
 * Handles the end of billing setup. On failure it logs the helper's message, sends a user-facing
 * message to the callback and finishes the owning activity. On success it sends the callback the
 * "init_complete" signal.
 */
package com.zenneto.mosaiccamera.free;

import android.util.Log;

final class BillingInitListener implements com.zenneto.billing.util.SetupFinishedListener {
	final BillingManager billing;
	
	BillingInitListener(BillingManager billingManager) {
		billing = billingManager;
	}
	
	@Override
	public final void onSetupFinished(com.zenneto.billing.util.BillingResult result) {
		if (!result.isSuccess()) {
			Log.d(billing.tag, "초기화 실패 " + result.getMessage());
			if (billing.listener != null) {
				billing.listener.sendMessage2("구글 결재 초기화를 실패 했습니다.\n종료합니다.");
			}
			// This runs whether or not a callback is registered, so a failed setup always closes
			// the activity.
			billing.activity.finish();
			return;
		} else {
			if (billing.listener != null) {
				// MainPurchaseCallback compares this exact text, ignoring case, to start a
				// restore.
				billing.listener.sendMessage2("init_complete");
			}
			return;
		}
	}
}
