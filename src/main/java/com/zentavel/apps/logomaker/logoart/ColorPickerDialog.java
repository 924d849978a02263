/*
 * Builds a title-less dialog with a four-column grid: two rows for the eight colours, one 48 by 48
 * view per colour. Each view's background is a filled swatch with a grey outline. A tap passes
 * that swatch's colour to the listener and then closes the dialog.
 */
package com.zentavel.apps.logomaker.logoart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

/** A dialog of colour swatches; the current colour is framed, and a tap on a swatch picks it. */
public class ColorPickerDialog extends Dialog {

	private static final int[] COLORS = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
			Color.BLACK, Color.WHITE };

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		for (final int color : COLORS) {
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(color);
			// Only an exact match of the packed ARGB int gets the wider outline, so a starting
			// colour that is not in the list frames no swatch.
			swatch.setStroke(color == initialColor ? 8 : 2, Color.GRAY);
			View view = new View(context);
			view.setBackground(swatch);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onColorSelected(color);
					dismiss();
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = params.height = 48;
			params.setMargins(6, 6, 6, 6);
			grid.addView(view, params);
		}
		setContentView(grid);
	}
}
