// Stand-in for the in-app billing helper's result (billing service).
package com.zenneto.billing.util;

public final class BillingResult {

	static final int OK = 0;
	static final int NOT_PAID = 1;

	private final int response;
	private final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}
}
