package com.zentavel.apps.logomaker.logoart.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

/** An ImageView that draws overlays over its image and lets a finger drag them. */
public class DraggableImageView extends ImageView {

	// An overlay's position is its index here. One taken off leaves null in its place, so positions
	// never shift and are never reused.
	private final ArrayList<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();

	private DraggableBitmap dragged;

	private float lastX, lastY;

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Places the overlay in the middle of the view, above the others, and returns its position. */
	public int addOverlayBitmap(DraggableBitmap draggableBitmap) {
		overlays.add(null);
		replaceOverlayBitmap(draggableBitmap, overlays.size() - 1);
		return overlays.size() - 1;
	}

	/** Puts the overlay at that position, where the one before it stood, or in the middle if none stands there. */
	public void replaceOverlayBitmap(DraggableBitmap draggableBitmap, int position) {
		DraggableBitmap old = overlays.get(position);
		draggableBitmap.x = old != null ? old.x : (getWidth() - draggableBitmap.bitmap.getWidth()) / 2f;
		draggableBitmap.y = old != null ? old.y : (getHeight() - draggableBitmap.bitmap.getHeight()) / 2f;
		overlays.set(position, draggableBitmap);
		invalidate();
	}

	public void undoBitmap(int position) {
		overlays.set(position, null);
		invalidate();
	}

	public void removeAll() {
		Collections.fill(overlays, null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DraggableBitmap overlay : overlays) {
			if (overlay != null) {
				canvas.drawBitmap(overlay.bitmap, overlay.x, overlay.y, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The topmost overlay under the finger is picked up.
			dragged = null;
			for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
				DraggableBitmap overlay = overlays.get(i);
				if (overlay != null && x >= overlay.x && x < overlay.x + overlay.bitmap.getWidth() && y >= overlay.y
						&& y < overlay.y + overlay.bitmap.getHeight()) {
					dragged = overlay;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				dragged.x += x - lastX;
				dragged.y += y - lastY;
				invalidate();
			}
			break;
		default:
			dragged = null;
		}
		lastX = x;
		lastY = y;
		return dragged != null || super.onTouchEvent(event);
	}
}
