// Stand-in for Facebook SDK 3's Graph response (Graph server).
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Holds only a Graph object and an error. The SDK's class also carries its request and the raw
 * answer.
 */
public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public final GraphObject getGraphObject() {
		return graphObject;
	}

	public final FacebookRequestError getError() {
		return error;
	}
}
