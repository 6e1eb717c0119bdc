// Stand-in for the in-app billing helper's purchase record (billing service).
package com.zenneto.billing.util;

public final class Purchase {

	private final String itemType;
	private final String originalJson;
	private final String signature;

	Purchase(String itemType, String originalJson, String signature) {
		this.itemType = itemType;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getItemType() {
		return itemType;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
