package com.zentavel.apps.logomaker.logoart.constant;

import android.graphics.Bitmap;

import com.zentavel.apps.logomaker.logoart.ScalingUtilities.ScalingLogic;

public class Constant {

	/**
	 * Returns the bitmap scaled to fit inside dstWidth x dstHeight, its aspect ratio kept: the side
	 * that fills first sets the scale.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, ScalingLogic scalingLogic, int dstWidth, int dstHeight) {
		float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(), (float) dstHeight / unscaledBitmap.getHeight());
		return Bitmap.createScaledBitmap(unscaledBitmap, Math.round(unscaledBitmap.getWidth() * scale),
				Math.round(unscaledBitmap.getHeight() * scale), true);
	}
}
