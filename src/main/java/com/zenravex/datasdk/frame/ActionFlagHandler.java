/*
 * Handles a message whose what is 1 by moving the owner's action flag to "2" and reporting it
 * through the owner's request manager.
 */
package com.zenravex.datasdk.frame;

import android.os.Handler;
import android.os.Message;

import com.zenravex.datasdk.frame.util.Logger;

class ActionFlagHandler extends Handler {
	final XXDataManager owner;

	ActionFlagHandler(XXDataManager manager) {
		this.owner = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.actionFlag = "2";
			owner.dataRequestManager.sendActionRequest(owner.actionFlag,
					owner.ActionFlagListener);
			Logger.log("激活成功");
		}
		super.handleMessage(msg);
	}
}
