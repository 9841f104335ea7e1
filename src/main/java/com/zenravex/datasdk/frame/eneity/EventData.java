/*
 * Holds one game event (a type, a name and a raw HashMap of parameters) and builds the JSON sent
 * under its short name.
 */
package com.zenravex.datasdk.frame.eneity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
	private HashMap map;
	private int eventType;
	private String eventName;

	public void setMap(HashMap map) {
		this.map = map;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getShortName() {
		return "e";
	}

	public JSONObject buildJson() throws JSONException {
		return new JSONObject().put("type", eventType).put("name", eventName)
				.put("map", map == null ? null : new JSONObject(map));
	}

	@Override
	public String toString() {
		return "EventData " + eventType + " " + eventName + " " + map;
	}
}
