/*
 * Gives the player code the ids of the cancel label and the five video scaling mode names, each
 * equal to the app's R.string id of the same name.
 */
package app.exoplayer;

import com.calrinor.lazyiptvdeluxe.beta.R;

// String resource ids of the player's dialogs.
public final class Strings {
  public static final int cancel = R.string.cancel;

  public static final int scale_fit = R.string.scale_fit;
  public static final int scale_fixed_width = R.string.scale_fixed_width;
  public static final int scale_fixed_height = R.string.scale_fixed_height;
  public static final int scale_fill = R.string.scale_fill;
  public static final int scale_zoom = R.string.scale_zoom;
}
