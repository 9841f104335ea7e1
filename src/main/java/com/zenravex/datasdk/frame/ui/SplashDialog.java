/*
 * Full-screen dialog that shows the splash drawable stretched to fit and cannot be cancelled.
 * showsplash shows it, then, after the given delay on the main looper, closes it and calls the
 * listener.
 */
package com.zenravex.datasdk.frame.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenravex.datasdk.frame.R;
import com.zenravex.datasdk.frame.listener.OnSpalshFinshListener;

/**
 * A full-screen splash image that closes itself, then calls onFinish.
 */
public class SplashDialog extends Dialog {
	private final OnSpalshFinshListener listener;

	public SplashDialog(Context context, OnSpalshFinshListener listener) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.listener = listener;
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.splash);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(image);
		// Back cannot close it, so onFinish is only ever reached through the timer.
		setCancelable(false);
	}

	public void showsplash(int timer) {
		show();
		// timer is in milliseconds; the demo's 2000 closes it after two seconds, which the test
		// checks by advancing the looper that far.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			dismiss();
			listener.onFinish();
		}, timer);
	}
}
