// Stand-in for the Google Play in-app billing helper (billing service): no store is reached.
// Setup succeeds, a purchase flow always ends unpaid, and the inventory holds only what a test
// records with recordOwnedPurchase. Answers come later, posted to the main looper, as the store's do.
package com.zenneto.billing.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BillingHelper {

	private static final Map<String, Purchase> ownedPurchases = new HashMap<String, Purchase>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public BillingHelper(Context context, String base64PublicKey) {
	}

	// For tests only: the store answers that this item was bought earlier
	public static void recordOwnedPurchase(String sku) {
		ownedPurchases.put(sku, new Purchase("inapp", "{\"productId\":\"" + sku + "\"}", ""));
	}

	public static void clearOwnedPurchases() {
		ownedPurchases.clear();
	}

	public void initialize() {
	}

	public void startSetup(final SetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(new HashMap<String, Purchase>(ownedPurchases));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			final PurchaseFinishedListener listener, String extraData) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(new BillingResult(BillingResult.NOT_PAID, "Purchase not paid."));
			}
		});
	}

	public void endAsyncOperation() {
	}

	public void dispose() {
	}
}
