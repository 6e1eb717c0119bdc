/*
 * Handles the end of a purchase flow. A failed result is reported to the callback as a message,
 * and any other result takes the completion path and then logs success.
 */
package com.zenneto.mosaiccamera.free;

import android.util.Log;

final class BillingPurchaseListener implements com.zenneto.billing.util.PurchaseFinishedListener {
	final BillingManager billing;
	
	BillingPurchaseListener(BillingManager billingManager) {
		billing = billingManager;
	}
	
	@Override
	public final void onPurchaseFinished(com.zenneto.billing.util.BillingResult result) {
		if (result.isFailure()) {
			// This null check covers only the failure path.
			if (billing.listener != null) {
				billing.listener.sendMessage2("구입에 실패 했습니다.");
			}
			return;
		} else {
			// No purchase reaches this callback, so these calls dereference null.
			billing.listener.complete2(((com.zenneto.billing.util.Purchase) null).getItemType(),
					((com.zenneto.billing.util.Purchase) null).getOriginalJson(),
					((com.zenneto.billing.util.Purchase) null).getSignature());
			Log.d(billing.tag, "구입 성공.");
		}
	}
}
