/*
 * Result of an exit request; ChannelManager.exit calls one of the two methods for each dialog
 * answer.
 */
package com.zenravex.datasdk.frame.listener;

public interface OnExitListener {
	void onExitFail();

	void onExitSuccess();
}
