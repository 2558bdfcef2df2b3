/*
 * Builds custom toasts from one inflated layout whose message, icon and background color vary by
 * kind: the warning icon for the plain, error and warning variants, and a play icon for showPlay.
 * Background colors are resolved from theme attributes, with a color resource as fallback. Every
 * variant funnels into the five-argument show, which places the toast at the bottom right. The UI
 * variants post that call to the main looper so they can be invoked from background threads.
 */
package com.calrinor.lazyiptvdeluxe.utils;

import app.res.DrawableLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.ThemeUtils;

import app.util.FontUtils;

public class ToastExtended {

    public static void show(Context context, int colorId, String message, int duration) {
        // Uses the warning icon, so only colorId changes the look.
        show(context, Integer.valueOf(R.drawable.ic_toast_warning), colorId, message, duration);
    }

    public static void showDone(Context context) {
        // The done confirmation reuses the warning styling and its green fallback.
        showWarning(context, R.string.done);
    }

    public static void showError(Context context, int message) {
        show(context, ThemeUtils.resolveColorAttr(context, R.attr.colorToastIconErrorBackground, R.color.red_soft), context.getResources().getString(message), 0);
    }

    public static void showErrorUI(final Context ctx, final int message) {
        // A Toast needs a looper thread, so the work is posted to the main looper instead of
        // running on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ToastExtended.show(ctx, ThemeUtils.resolveColorAttr(ctx, R.attr.colorToastIconErrorBackground, R.color.red_soft), ctx.getResources().getString(message), 0);
            }
        });
    }

    public static void showPlay(Context context, String program) {
        show(context, Integer.valueOf(R.drawable.ic_toast_play), ThemeUtils.resolveColorAttr(context, R.attr.colorToastIconPlayBackground, R.color.teal_soft), program, 0);
    }

    public static void showWarning(Context context, int message) {
        show(context, ThemeUtils.resolveColorAttr(context, R.attr.colorToastIconWarningBackground, R.color.green_soft), context.getResources().getString(message), 0);
    }

    public static void showWarningUI(final Context ctx, final int message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ToastExtended.show(ctx, ThemeUtils.resolveColorAttr(ctx, R.attr.colorToastIconWarningBackground, R.color.green_soft), ctx.getResources().getString(message), 0);
            }
        });
    }

    public static void show(Context context, Integer icon, int colorId, String message, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.tv_toast_extended2, null);
        TextView messageText = (TextView) view.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setTextColor(ThemeUtils.resolveColorAttr(context, R.attr.colorToastText, android.R.color.black));
        // One color fills both the icon container and the outer container.
        view.findViewById(R.id.icon_container).setBackgroundColor(colorId);
        view.findViewById(R.id.container).setBackgroundColor(colorId);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(DrawableLoader.getDrawable(context, icon));
        FontUtils.applyFontRecursively(view, 0);
        int orientation = context.getResources().getConfiguration().orientation;
        boolean land = true;
        // 2 is Configuration.ORIENTATION_LANDSCAPE; any other orientation counts as portrait.
        if (orientation != 2) {
            land = false;
        }
        int y = context.getResources().getDimensionPixelOffset(R.dimen.toast_external_margin);
        if (!land) {
            // Portrait uses a quarter of the margin, e.g. a 48 px margin becomes a 12 px offset
            // from both the right and bottom edges.
            y /= 4;
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        // 85 = Gravity.BOTTOM | Gravity.RIGHT
        toast.setGravity(85, y, y);
        // The variants in this class pass 0, which is Toast.LENGTH_SHORT.
        toast.setDuration(duration);
        toast.show();
    }

    public static void showError(Context context, String message) {
        show(context, ThemeUtils.resolveColorAttr(context, R.attr.colorToastIconErrorBackground, R.color.red_soft), message, 0);
    }

    public static void showWarning(Context context, String message) {
        show(context, ThemeUtils.resolveColorAttr(context, R.attr.colorToastIconWarningBackground, R.color.green_soft), message, 0);
    }
}
