/*
 * Demo exit callback that shows a toast on failure, and on success shows a toast and then finishes
 * the activity.
 */
package com.zenravex.datasdk.frame;

import android.widget.Toast;

import com.zenravex.datasdk.frame.listener.OnExitListener;

class ExitCallbackListener implements OnExitListener {
	final SDKDemoActivity activity;

	ExitCallbackListener(SDKDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExitFail() {
		Toast.makeText(activity.getApplicationContext(), "退出失败",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onExitSuccess() {
		// The application context keeps the toast valid after finish() closes the activity.
		Toast.makeText(activity.getApplicationContext(), "退出成功",
				Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
