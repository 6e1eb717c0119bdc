// Stand-in for Facebook SDK 3's session states (sign-in service).
package com.facebook;

public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED
}
