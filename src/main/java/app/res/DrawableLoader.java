package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads a drawable resource through AppCompat, so vector drawables and tinted drawables work on
 * every API level.
 */
public class DrawableLoader {

    /**
     * The drawable is built with the given context's theme, so theme attributes in it resolve
     * against that context.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
