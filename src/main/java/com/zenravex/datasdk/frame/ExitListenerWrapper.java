/*
 * Wraps a game's OnExitListener so the owning XXDataManager sees the outcome; a failure passes
 * straight through, while a success runs sdkExit first.
 */
package com.zenravex.datasdk.frame;

import com.zenravex.datasdk.frame.listener.OnExitListener;

/**
 * A confirmed exit reports flag "3" before the game's listener hears of it.
 */
class ExitListenerWrapper implements OnExitListener {
	final XXDataManager owner;
	final OnExitListener listener;

	ExitListenerWrapper(XXDataManager manager, OnExitListener listener) {
		this.owner = manager;
		this.listener = listener;
	}

	@Override
	public void onExitFail() {
		listener.onExitFail();
	}

	@Override
	public void onExitSuccess() {
		// sdkExit runs before the game's callback, so it has run even if the game closes at once.
		owner.sdkExit();
		listener.onExitSuccess();
	}
}
