/*
 * Demo splash callback that shows a short toast when the splash reports it has finished.
 */
package com.zenravex.datasdk.frame;

import android.widget.Toast;

import com.zenravex.datasdk.frame.listener.OnSpalshFinshListener;

class SplashFinishListener implements OnSpalshFinshListener {
	final SDKDemoActivity activity;

	SplashFinishListener(SDKDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		Toast.makeText(activity.getApplicationContext(), "onfinash",
				Toast.LENGTH_SHORT).show();
	}
}
