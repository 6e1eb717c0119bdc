// Stand-in for Facebook SDK 3's Graph object (Graph server): a JSON object.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public final JSONObject getInnerJSONObject() {
		return json;
	}
}
