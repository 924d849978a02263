package com.zentavel.apps.logomaker.logoart.dragListener;

import android.graphics.Bitmap;

/** One overlay: its bitmap and where its top left corner stands on the view. */
public class DraggableBitmap {

	Bitmap bitmap;

	float x, y;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
