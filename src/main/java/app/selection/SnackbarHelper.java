/*
 * Shows one undo snackbar at a time and reports to its listener either onUndo, when the action is
 * tapped, or onTimeout, when 3.5 seconds pass, hide is called or a newer snackbar replaces it. The
 * snackbar itself never expires; a Handler-posted runnable drives the timeout. dismiss cancels
 * that runnable and clears the listener, so each shown snackbar notifies once.
 */
package app.selection;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.ThemeUtils;

public class SnackbarHelper {
    private Snackbar snackbar;
    private SnackbarListener callback;
    private Handler handler;
    private Runnable hideRunnable;
    private int backgroundColor;
    private int textColor;
    private int actionColor;

    public SnackbarHelper(Context context) {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // A null callback means the snackbar was already dismissed, so a late run does
                // nothing.
                if (callback != null) {
                    callback.onTimeout();
                    dismiss(false);
                }
            }
        };
        snackbar = null;
        callback = null;
        // The no-argument Handler binds to the constructing thread's Looper, so the helper must be
        // built on a thread that has one.
        handler = new Handler();
        backgroundColor = ThemeUtils.resolveColorAttr(context, R.attr.colorSnackbarBackground, R.color.black4);
        textColor = ThemeUtils.resolveColorAttr(context, R.attr.colorSnackbarText, R.color.white_soft);
        actionColor = ThemeUtils.resolveColorAttr(context, R.attr.colorSnackbarAction, R.color.yellow_soft);
    }

    private void dismiss(boolean cancel) {
        // Removing the pending timeout first stops a stale runnable from firing against the next
        // snackbar.
        handler.removeCallbacks(hideRunnable);
        if (snackbar != null) {
            // Only a forced dismissal while a snackbar is showing reports onTimeout; the undo
            // action and the timer pass false because they have already notified the listener.
            if (callback != null && cancel)
                callback.onTimeout();
            snackbar.dismiss();
        }
        snackbar = null;
        callback = null;
    }

    public void show(View bottomView, String message, SnackbarListener snackbarListener) {
        Context context = bottomView.getContext();
        // Replacing a snackbar first tells the previous listener it timed out, so it can commit
        // its pending change.
        dismiss(true);
        callback = snackbarListener;
        snackbar = Snackbar.make(bottomView, message, Snackbar.LENGTH_INDEFINITE);
        snackbar = snackbar.setAction(context.getString(R.string.undo), (view) -> {
            if (callback != null) {
                callback.onUndo();
                dismiss(false);
            }
        });
        View snbBarView = snackbar.getView();
        snbBarView.setBackgroundColor(backgroundColor);
        ((TextView) snbBarView.findViewById(R.id.snackbar_text)).setTextColor(textColor);
        ((TextView) snbBarView.findViewById(R.id.snackbar_action)).setTextColor(actionColor);
        handler.postDelayed(hideRunnable, 3500);
        snackbar.show();
    }

    public void hide() {
        dismiss(true);
    }

    public interface SnackbarListener {
        void onUndo();

        void onTimeout();
    }
}
