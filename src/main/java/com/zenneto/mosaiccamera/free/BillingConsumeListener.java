/*
 * Keeps the BillingManager it was built with, as the target for consume-finished callbacks from
 * the billing helper.
 */
package com.zenneto.mosaiccamera.free;

final class BillingConsumeListener implements com.zenneto.billing.util.ConsumeFinishedListener {
	final BillingManager billing;
	
	BillingConsumeListener(BillingManager billingManager) {
		billing = billingManager;
	}
}
