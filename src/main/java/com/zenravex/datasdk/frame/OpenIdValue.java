/*
 * An IdValue with no behavior of its own; it only gives the openid value its own type.
 */
package com.zenravex.datasdk.frame;

/**
 * The "s" value of an openid request's body: the known openid, or "-1".
 */
class OpenIdValue extends IdValue {
	OpenIdValue(String openId) {
		super(openId);
	}
}
