package com.zenneto.mosaiccamera.free;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

/**
 * Callback class to set user info
 */
final class FacebookUserCallback implements Request.GraphUserCallback {
	final FacebookSessionCallback parent;

	/**
	 * @param parent Enclosing callback
	 */
	FacebookUserCallback(final FacebookSessionCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onCompleted(final GraphUser user, final Response response) {
        // A null user, as on a failed request, leaves the activity profile unchanged.
        if (user != null) {
            /*
        	 * Set user info
        	 */
        	EditorActivity.sendFacebookPhoto(parent.activity, user);
        }
    }
}
