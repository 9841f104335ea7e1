/*
 * Adds one chain step to the shared report handling: an accepted answer to requestId 1 posts
 * message 1 to flagHandler.
 */
package com.zenravex.datasdk.frame;

import com.zenravex.datasdk.frame.eneity.ResultData;

/**
 * Logs like SubmitDataListener; when flag "1" is accepted, flagHandler sends flag "2".
 */
class SubmitDataCallback extends SubmitDataListener {
	SubmitDataCallback(XXDataManager manager) {
		super(manager);
	}

	@Override
	public void onResult(Object response, int requestId) {
		super.onResult(response, requestId);
		// Any other request, or any resultCode other than 0, sends nothing further; the cast
		// relies on DataSender's ResultData answer.
		if (requestId == 1 && ((ResultData) response).resultCode == 0) {
			owner.flagHandler.sendEmptyMessage(1);
		}
	}
}
