// Stand-in for Facebook SDK 3's Graph user (Graph server).
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getName() {
		return getInnerJSONObject().optString("name");
	}
}
