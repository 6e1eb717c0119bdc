// Stand-in for the in-app billing helper's callback (billing service).
package com.zenneto.billing.util;

public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
