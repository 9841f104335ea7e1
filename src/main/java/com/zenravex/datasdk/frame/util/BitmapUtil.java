/*
 * Keeps the ad image in one fixed file in the app's files directory; downloadImage fetches it with
 * DataSender.request and overwrites that file.
 */
package com.zenravex.datasdk.frame.util;

import android.content.Context;

import com.zenravex.datasdk.frame.http.DataSender;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
	/** Where the last downloaded ad image is kept. */
	public static File adImage(Context context) {
		return new File(context.getFilesDir(), "ad_image");
	}

	/** Runs off the main thread; true when the image was saved. */
	public static boolean downloadImage(Context context, String url) {
		try {
			// Passing null content makes request a GET.
			byte[] image = DataSender.request(url, null);
			try (FileOutputStream out = new FileOutputStream(adImage(context))) {
				out.write(image);
			}
			// The file is written even for an empty answer, but false is returned in that case;
			// any exception also gives false.
			return image.length > 0;
		} catch (Exception e) {
			Logger.log("downloadImage " + url + ": " + e);
			return false;
		}
	}
}
