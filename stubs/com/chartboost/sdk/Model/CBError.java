// Stand-in for Chartboost's error kinds (ad service).
package com.chartboost.sdk.Model;

public final class CBError {

	public enum CBClickError {
		INTERNAL
	}

	public enum CBImpressionError {
		INTERNAL
	}
}
