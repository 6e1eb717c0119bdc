/*
 * Looks in the queried inventory for a purchase of the manager's configured item. If one exists,
 * its type, original JSON and signature go to the callback as a completed purchase. A failed query
 * and a missing purchase are only logged.
 */
package com.zenneto.mosaiccamera.free;

import android.util.Log;

final class BillingInventoryListener implements com.zenneto.billing.util.QueryInventoryFinishedListener {
	final BillingManager billing;
	
	BillingInventoryListener(BillingManager billingManager) {
		billing = billingManager;
	}
	
	@Override
	public final void onQueryInventoryFinished(com.zenneto.billing.util.BillingResult result, com.zenneto.billing.util.Inventory inventory) {
		if (result.isFailure()) {
			Log.d(billing.tag, "구매 한적 있는지 확인 실패" + result.getMessage());
		} else {
			// payId is read from a string resource in the BillingManager constructor, so it
			// matches the product set up there.
			com.zenneto.billing.util.Purchase item = inventory.getPurchase(billing.payId);
			if (item == null) {
				Log.d(billing.tag, "구매 한적이 없습니다.");
			} else {
				Log.d(billing.tag, "구매 한적이 있습니다.");
				if (billing.listener != null) {
					billing.listener.complete2(item.getItemType(), item.getOriginalJson(), item.getSignature());
				}
			}
		}
	}
}
