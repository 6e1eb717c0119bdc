/*
 * Connects a billing helper to an activity. The constructor reads the product id and public key
 * from string resources and builds one listener per billing event, each holding a back-reference
 * to this manager. It then starts setup, whose result arrives at BillingInitListener. The
 * listeners read this manager's package-private fields directly, so those fields must be set
 * before any callback fires. dispose releases the helper.
 */
package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class BillingManager {
	
	Context context;
	Activity activity;
	com.zenneto.billing.util.BillingHelper billingHelper;
	/**
	 * The constructor does not set this field, so the listeners test it for null before most uses.
	 */
	PurchaseCallback listener;
	String tag;
	String payId;
	String publicKey;
	int requestCode;
	
	com.zenneto.billing.util.QueryInventoryFinishedListener queryInventoryListener;
	com.zenneto.billing.util.PurchaseFinishedListener purchaseFinishedListener;
	com.zenneto.billing.util.ConsumeFinishedListener consumeFinishedListener;

	public BillingManager(Context context, Activity activity) {
		this.requestCode = 2799;
		this.tag = "billing";
		queryInventoryListener = new BillingInventoryListener(this);
		purchaseFinishedListener = new BillingPurchaseListener(this);
		consumeFinishedListener = new BillingConsumeListener(this);
		
		this.context = context;
		this.activity = activity;
		
		payId = this.context.getResources().getString(R.string.payID);
		publicKey = this.context.getResources().getString(R.string.base64EncodedPublicKey);
		
		billingHelper = new com.zenneto.billing.util.BillingHelper(this.context, publicKey);
		billingHelper.initialize();
		billingHelper.startSetup(new BillingInitListener(this));
	}

	public final void dispose() {
		Log.d(tag, "아이템 구매 종료 (초기화)");
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		// Nulling the helper means a second dispose call passes the null check and does not
		// dispose the helper again.
		billingHelper = null;
	}
}
