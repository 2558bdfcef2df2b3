/*
 * Rotates itself 90 degrees clockwise about its top-left corner. It measures with the width and
 * height specs swapped and shifts right by the measured height so the rotated content lands back
 * in its slot.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RotatedFrameLayout extends FrameLayout {

	public RotatedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupRotation();
	}

	@SuppressLint("NewApi")
	private void setupRotation() {
		this.setPivotX(0);
		this.setPivotY(0);
		this.setRotation(90);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Runs after each measure, so the shift follows the latest measured height.
		this.setTranslationX(this.getMeasuredHeight());
	}

}
