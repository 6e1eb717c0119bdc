/*
 * Reacts to Facebook session state changes and, once the session is open, asks for the current
 * user asynchronously. FacebookUserCallback then passes that user on to send the photo. The state
 * and exception arguments are not read.
 */
package com.zenneto.mosaiccamera.free;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * A class implementing Facebook Session.StatusCallback
 */
final class FacebookSessionCallback implements Session.StatusCallback {
	final EditorActivity activity;
	
	/**
	 * @param activity Enclosing activity
	 */
	FacebookSessionCallback(final EditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void call(final Session session, final SessionState state, final Exception exception) {
        if (session.isOpened()) {
        	/**
        	 * Get basic user info
        	 */
            Request.executeMeRequestAsync(session, new FacebookUserCallback(this));
        }
    }
}
