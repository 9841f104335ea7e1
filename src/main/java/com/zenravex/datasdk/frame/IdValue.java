/*
 * Holds one id whose toString returns it unchanged, so a JSON body shows the plain id text.
 */
package com.zenravex.datasdk.frame;

/**
 * The "i" value of an action flag's body: JSONObject writes it as the flag itself.
 */
class IdValue {
	final String id;

	IdValue(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
