/*
 * Draws a flat progress bar. The whole view is filled with the background colour, then a rectangle
 * in the progress colour is drawn over it, sized by progress as a percent. Colours and orientation
 * come from StyleableAttrs.toolbarStyleAttrs. Horizontal bars fill from the left and vertical ones
 * from the bottom.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.iptv.prefs.StyleableAttrs;

public class ExtendedProgressView extends View {
	private boolean vertical;
	private int progress;
	private int progressColor;
	private int backgroundColor;

	public ExtendedProgressView(Context context) {
		this(context, null);
	}

	public ExtendedProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.toolbarStyleAttrs);
		try {
			progressColor = a.getColor(0, Color.GREEN);
			// The default background is the progress colour at alpha 64 of 255, so index 0 must be
			// read first.
			backgroundColor = a.getColor(1, ColorUtils.setAlphaComponent(progressColor, 64));
			vertical = a.getBoolean(2, false);
		} finally {
			a.recycle();
		}

		resetProgress();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Find the size of this component.
		int width = getWidth();
		int height = getHeight();

		// Now draw the background
		Paint backPaint = new Paint();
		backPaint.setColor(backgroundColor);
		backPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, height, backPaint);

		// Draw the progress bit
		Paint fillPaint = new Paint();
		fillPaint.setColor(progressColor);
		fillPaint.setStyle(Paint.Style.FILL);
		if (vertical) {
			// Example: height 50 and progress 30 give top = 50 * 70 / 100 = 35, so the bottom 15
			// px are filled. Progress is not clamped to 0..100.
			final int top = (int) (height * (100 - progress) / 100.0f);
			canvas.drawRect(0, top, width, height, fillPaint);
		} else {
			// Example: width 200 and progress 25 give a right edge of 50. The variable holds a
			// horizontal edge despite its name.
			final int bottom = (int) (width * progress / 100.0f);
			canvas.drawRect(0, 0, bottom, height, fillPaint);
		}
	}

	public void setProgress(int newProgress) {
		progress = newProgress;
		invalidate();
	}

	/**
	 * Does not invalidate, so the new orientation shows on the next redraw.
	 */
	public void setVertical(boolean v) {
		vertical = v;
	}

	/**
	 * Also does not invalidate, unlike setProgress.
	 */
	public void resetProgress() {
		progress = 0;
	}

	public void setColors(int progressBarColor, int backgroundColor) {
		progressColor = progressBarColor;
		this.backgroundColor = backgroundColor;
		invalidate();
	}

}
