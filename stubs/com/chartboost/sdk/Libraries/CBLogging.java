// Stand-in for Chartboost's logging settings (ad service).
package com.chartboost.sdk.Libraries;

public final class CBLogging {

	public enum Level {
		ALL
	}
}
