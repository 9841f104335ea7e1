/*
 * Channel for the "egame" carrier name; its channel keeps the default "-1".
 */
package com.zenravex.datasdk.frame.pay;

import android.content.Context;

/**
 * China Telecom Egame.
 */
public class EgamePayChannel extends ChannelManager {
	public EgamePayChannel(Context context) {
		super("egame");
	}
}
