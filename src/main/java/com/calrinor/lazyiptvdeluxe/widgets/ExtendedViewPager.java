/*
 * Lets swipe paging be switched off. While pagingEnabled is false, both touch hooks return false
 * without passing the event to ViewPager.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be turned off.
 */
public class ExtendedViewPager extends ViewPager {
	private boolean pagingEnabled;

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagingEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Short-circuit evaluation means ViewPager never sees the event while paging is disabled.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}
}
