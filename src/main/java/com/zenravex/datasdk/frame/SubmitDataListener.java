/*
 * Logs the outcome of pay and event submissions: a ResultData with resultCode 0 counts as success,
 * any other code as failure, and a transport failure is logged as failure too.
 */
package com.zenravex.datasdk.frame;

import com.zenravex.datasdk.frame.util.Logger;
import com.zenravex.datasdk.frame.eneity.ResultData;
import com.zenravex.datasdk.frame.listener.RequestCallback;

class SubmitDataListener implements RequestCallback {
	final XXDataManager owner;

	SubmitDataListener(XXDataManager manager) {
		owner = manager;
	}

	@Override
	public void onFail() {
		Logger.log("提交数据失败！");
	}

	@Override
	public void onResult(Object response, int requestId) {
		// The response must be a non-null ResultData; anything else throws here.
		ResultData result = (ResultData) response;
		if (result.resultCode == 0) {
			Logger.log("提交数据成功================" + result.toString());
		} else {
			Logger.log("提交数据失败================" + result.toString());
		}
	}

}
