/*
 * Called once, after the splash dialog has closed itself.
 */
package com.zenravex.datasdk.frame.listener;

public interface OnSpalshFinshListener {
	void onFinish();
}
