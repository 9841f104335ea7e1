/*
 * Dialog that shows the ad image BitmapUtil saved, in an ImageView. A click closes it and opens
 * the url stored under ad_url_file with an ACTION_VIEW intent. The image and the url are kept
 * apart, so either can be updated without the other.
 */
package com.zenravex.datasdk.frame.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.zenravex.datasdk.frame.util.BitmapUtil;
import com.zenravex.datasdk.frame.util.Logger;
import com.zenravex.datasdk.frame.util.PrefsUtil;

import java.io.File;

/**
 * Shows the downloaded ad image; a click opens the stored ad url.
 */
public class AdDialog extends Dialog {
	public AdDialog(Context context) {
		super(context);
	}

	/** Shows nothing while no image has been downloaded. */
	public void showAd() {
		File image = BitmapUtil.adImage(getContext());
		if (!image.exists()) {
			Logger.log("no ad image yet");
			return;
		}
		ImageView view = new ImageView(getContext());
		// decodeFile returns null when the file cannot be decoded, which leaves the view blank
		// instead of failing.
		view.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
		view.setOnClickListener(v -> {
			dismiss();
			// The url is read at click time, so a url stored after the dialog opened still
			// applies.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PrefsUtil.getString(
					getContext(), "ad_url_file", "ad_url_key")));
			// NEW_TASK is required because the dialog's context need not be an Activity, as when
			// the test builds it from the Application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		});
		setContentView(view);
		show();
	}
}
