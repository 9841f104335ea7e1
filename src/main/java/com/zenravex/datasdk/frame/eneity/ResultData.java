/*
 * Wraps a server answer. resultCode falls back to -1 when absent, so a reply without it never
 * counts as success, and toString gives the raw JSON text for logs.
 */
package com.zenravex.datasdk.frame.eneity;

import org.json.JSONObject;

/**
 * The server's answer to a report or flag; resultCode 0 is success.
 */
public class ResultData {
	public int resultCode;
	private final String text;

	public ResultData(JSONObject json) {
		resultCode = json.optInt("resultCode", -1);
		text = json.toString();
	}

	@Override
	public String toString() {
		return text;
	}
}
