/*
 * Channel for the "mm" carrier name; its channel comes from XXDataManager.getMMChannelId when it
 * is constructed.
 */
package com.zenravex.datasdk.frame.pay;

import android.content.Context;

import com.zenravex.datasdk.frame.XXDataManager;

/**
 * China Mobile MM; its channel is the one in mmiap.xml.
 */
public class MmPayChannel extends ChannelManager {
	public MmPayChannel(Context context) {
		super("mm");
		channel = XXDataManager.getInstance().getMMChannelId(context);
	}
}
