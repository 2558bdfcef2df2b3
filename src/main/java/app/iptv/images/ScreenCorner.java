/*
 * Names the four screen quadrants, picks one from a touch position, and parses stored names with
 * leftup as the fallback.
 */
package app.iptv.images;

import android.view.MotionEvent;

import app.util.DeviceUtils;

public enum ScreenCorner
{
	leftup, rightup, rightdown, leftdown;

	public static ScreenCorner fromTouch(MotionEvent event)
	{
		int mw = DeviceUtils.getScreenWidth() / 2;
		int mh = DeviceUtils.getScreenHeight() / 2;
		// Splits at half the screen size: x exactly at the midpoint counts as left and y exactly
		// at it as down, so on a 1920x1080 screen (960, 540) gives leftdown.
		return (event.getX() > mw) ? ((event.getY() < mh) ? rightup : rightdown) : ((event.getY() < mh) ? leftup : leftdown);
	}

	public static ScreenCorner defaultCorner()
	{
		return leftup;
	}

	public static ScreenCorner fromName(String name)
	{
		try
		{
			return ScreenCorner.valueOf(name);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return defaultCorner();
		}
	}

	public boolean isLeft()
	{
		return (this == leftup) || (this == leftdown);
	}
}
