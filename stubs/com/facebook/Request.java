// Stand-in for Facebook SDK 3's Graph requests (Graph server): nothing leaves the device. "me"
// answers the signed-in local user; a photo upload answers a new post id when it carries a
// picture and an error when it has none. Answers come later, on the main looper.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	private static int lastPostId;

	private final Bitmap photo;
	private final Callback callback;

	private Request(Bitmap photo, Callback callback) {
		this.photo = photo;
		this.callback = callback;
	}

	/**
	 * The session is ignored and nothing is sent, unlike SDK 3, which asks the Graph API.
	 */
	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		final GraphUser user = new GraphUser(field("name", "Local user"));
		post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(user, new Response(user, null));
			}
		});
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request(image, callback);
	}

	public void executeAsync() {
		final Response response;
		if (photo != null) {
			// Post ids are a local counter.
			response = new Response(new GraphObject(field("id", String.valueOf(++lastPostId))), null);
		} else {
			response = new Response(null, new FacebookRequestError("No photo to upload"));
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}

	private static JSONObject field(String name, String value) {
		try {
			return new JSONObject().put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
