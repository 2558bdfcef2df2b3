/*
 * Turns a drawable resource into a Bitmap. A BitmapDrawable hands back its own bitmap. A vector
 * drawable, either the AndroidX compat class or the platform class, is drawn at its intrinsic size
 * onto a new ARGB_8888 bitmap. Any other drawable type yields null.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class DrawableBitmapConverter {

    /**
     * Bitmap.createBitmap throws IllegalArgumentException if the intrinsic width or height is not
     * positive. The bounds must be set to the canvas size before draw(), or the vector renders at
     * its previous bounds.
     */
    private static Bitmap drawVectorDrawableToBitmap(VectorDrawableCompat vectorDrawableCompat) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawableCompat.getIntrinsicWidth(), vectorDrawableCompat.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawableCompat.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawableCompat.draw(canvas);
        return bitmap;
    }

    public static Bitmap loadBitmap(Context context, int mImage) {
        Drawable drawable = ContextCompat.getDrawable(context, mImage);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // VectorDrawableCompat and the platform VectorDrawable are unrelated classes, so each
        // needs its own instanceof branch.
        if (drawable instanceof VectorDrawableCompat) {
            return drawVectorDrawableToBitmap((VectorDrawableCompat) drawable);
        }

        if (drawable instanceof VectorDrawable) {
            return vectorDrawableToBitmap((VectorDrawable) drawable);
        }

        return null;
    }

    /**
     * VectorDrawable exists only from API 21. The annotation only quiets lint and adds no runtime
     * check.
     */
    @TargetApi(21)
    private static Bitmap vectorDrawableToBitmap(VectorDrawable mDrawable) {
        int intrinsicWidth = mDrawable.getIntrinsicWidth();
        int intrinsicHeight = mDrawable.getIntrinsicHeight();
        Bitmap mBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        // Only the drawing step is guarded. If draw fails, the already created, possibly blank
        // bitmap is still returned.
        try {
            Canvas canvas = new Canvas(mBitmap);
            mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            mDrawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

}
