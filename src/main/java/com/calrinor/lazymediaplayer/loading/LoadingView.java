package com.calrinor.lazymediaplayer.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Spinning indicator the player shows while a stream prepares or buffers.
 */
public class LoadingView extends ProgressBar {

	public LoadingView(Context context) {
		// Code-built views get the same indeterminate setup as views inflated from XML.
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// There is no progress value to show, only continuous spinning.
		setIndeterminate(true);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		// GONE also gives up the view's layout space, unlike INVISIBLE.
		setVisibility(View.GONE);
	}
}
