/*
 * Base for the TV screens. onCreate applies custom density, locale and the TV theme, and makes the
 * window full screen with no title bar, before the normal setup runs. Key events go first to a
 * KeyHandlerRegistry, which handlers join through addListener and leave through removeListener.
 * The default dispatch runs only when the registry does not consume an event, and the registry is
 * cleared on destroy.
 */
package app.activity;

import app.res.DrawableLoader;

import androidx.core.app.ActivityOptionsCompat;

import androidx.leanback.app.BackgroundManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.core.KeyHandlerRegistry;

import app.iptv.prefs.ThemeUtils;

import app.util.DeviceUtils;
import app.util.LocaleProvider;

public class BaseActivity extends FragmentActivity 
{
	public void addListener (KeyHandlerRegistry.KeyHandler listener)
	{
		delegate.register (listener);
	}

	public void applyTheme ()
	{
		BackgroundManager ui = BackgroundManager.getInstance (this);
		// The isAttached check lets applyTheme run more than once, each time only replacing the
		// background drawable.
		if ( !ui.isAttached ())
			ui.attach (getWindow ());
		// The drawable id comes from the backgroundTv theme attribute, with tv_background_green3
		// passed as the default id.
		ui.setDrawable (DrawableLoader.getDrawable (this, ThemeUtils.getStyledResourceId (this, R.attr.backgroundTv, R.drawable.tv_background_green3)));
	}
	public static Bundle getActivityBundle (Activity context)
	{
		ActivityOptionsCompat opMn = ActivityOptionsCompat.makeSceneTransitionAnimation (context);
		return opMn.toBundle ();
	}

	public void removeListener (KeyHandlerRegistry.KeyHandler listener)
	{
		delegate.unregister (listener);
	}

	public void stopTheme ()
	{
		BackgroundManager.getInstance (this).release ();
	}

	@Override
	protected void attachBaseContext (Context contextBase)
	{
		super.attachBaseContext (LocaleProvider.wrap (contextBase));
	}

	@SuppressLint ("RestrictedApi")
	@Override
	public boolean dispatchKeyEvent (KeyEvent event)
	{
		if (delegate.dispatchKeyEvent (event))
			return true;
		return super.dispatchKeyEvent (event);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		DeviceUtils.applyCustomDensity (this);
		LocaleProvider.apply (this);
		// Theme and window feature are set before super.onCreate, because requestWindowFeature
		// fails once content has been added.
		setTheme (ThemeUtils.getTvThemeStyle ());
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate (savedInstanceState);
		// The registry exists only after this line, so listener calls made before onCreate would
		// find no registry.
		delegate = new KeyHandlerRegistry ();
	}

	@Override
	protected void onDestroy ()
	{
		super.onDestroy ();
		// Remove listeners
		delegate.clear ();
	}
	
	@Override
	public boolean onSearchRequested ()
	{
		// Returning true without starting anything consumes the search request.
		return true;
	}
	
	private KeyHandlerRegistry delegate;
}
