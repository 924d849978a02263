package com.zentavel.apps.logomaker.logoart.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.zentavel.apps.logomaker.logoart.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToStorageUtil {

	/**
	 * Writes the bitmap as a PNG with a new name in the app's folder under Pictures. Any failure is
	 * thrown to the caller.
	 */
	public static void saveReal(Bitmap bitmap, Context context) throws IOException {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				context.getString(R.string.app_name));
		folder.mkdirs();
		File file = File.createTempFile("logo_", ".png", folder);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("Could not write " + file);
			}
		} finally {
			out.close();
		}
	}
}
