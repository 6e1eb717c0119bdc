// Stand-in for the in-app billing helper's inventory (billing service).
package com.zenneto.billing.util;

import java.util.Map;

public final class Inventory {

	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
