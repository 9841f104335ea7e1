/*
 * Channel for the "unicom" carrier name; its channel keeps the default "-1".
 */
package com.zenravex.datasdk.frame.pay;

import android.content.Context;

/**
 * China Unicom.
 */
public class UnicomPayChannel extends ChannelManager {
	public UnicomPayChannel(Context context) {
		super("unicom");
	}
}
