/*
 * Holds a player mode string. An empty string means unset, while "ask", "default" and the internal
 * player names select built-in behaviour. getDisplayName turns a mode into a label, and
 * resolveMode picks the first set mode among several candidates, or else the app default.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.iptv.prefs.AppSettings;

import app.util.AppInfoHelper;

public class PlayerMode implements Serializable
{
	public PlayerMode()
	{
		this("");
	}

	public PlayerMode(String mode)
	{
		this.mode = mode;
	}

	@SerializedName("player_mode")
	public String mode;

	public static String getDefaultMode() {
		return "ask";
	}

	public boolean isAsk()
	{
		return this.mode.equals("ask");
	}

	public boolean isUnset()
	{
		return this.mode.equals("");
	}

	public static String getDisplayName(Context ctx, String playerMode) {
		switch (playerMode) {
			case "":
				return ctx.getString(R.string.player_openaction_settings);
			case "default":
				return ctx.getString(R.string.player_openaction_default);
			case "ask":
				return ctx.getString(R.string.player_openaction_ask);
			case "internal_mediaplayer":
				return ctx.getString(R.string.player_internal_mediaplayer);
			case "internal_exo":
				return ctx.getString(R.string.player_internal_exo);
			default:
				// any other value is treated as an external player's package
				String name = AppInfoHelper.getAppLabel(BaseApplication.getAppContext(), playerMode);
				// If no label is found for that package, the label for the default mode "ask" is
				// shown instead.
				if (!TextUtils.isEmpty(name)) {
					return name;
				} else {
					return getDisplayName(ctx, getDefaultMode());
				}
		}
	}

	public String getLabel(Context ctx) {
		return getDisplayName(ctx, this.mode);
	}

	/**
	 * For example, resolveMode(null, new PlayerMode(""), new PlayerMode("internal_exo")) skips the
	 * null and the unset entry and returns "internal_exo". A null array, or candidates that are
	 * all unset, fall through to AppSettings.
	 */
	public static String resolveMode(PlayerMode... modes)
	{
		String res;
		if (modes != null) {
			for (PlayerMode candidate : modes) {
				if (candidate != null && !candidate.mode.equals("")) {
					res = candidate.mode;
					return res;
				}
			}
		}
		res = AppSettings.getDefaultPlayerMode();
		return res;
	}
}
