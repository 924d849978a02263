package com.zentavel.apps.logomaker.logoart.data;

import android.graphics.Bitmap;

/** One undo or redo step: the slot id of an overlay and the bitmap it showed. */
public class DataClass {

	public int hashIndex;

	public Bitmap hashBitmap;

	public DataClass(int hashIndex, Bitmap hashBitmap) {
		this.hashIndex = hashIndex;
		this.hashBitmap = hashBitmap;
	}
}
