/*
 * Abstract base for media players: subclasses supply the playback operations (attach, init,
 * release, duration, position, source), while this class keeps the shared context, PlaybackInfo,
 * scale mode, user agent, headers and listener. Every state change made here goes through
 * setState, which records the PlayerState in PlaybackInfo and then tells the listener, and the is*
 * queries read that same state back. Static helpers build single-choice dialogs, one of which
 * lists the ScaleMode labels with the current mode checked.
 */
package media.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.exoplayer.Strings;

import java.util.HashMap;

public abstract class BasePlayer {
    protected Context context;
    protected PlaybackInfo playbackInfo;
    protected ScaleMode scaleMode;
    protected String userAgent;
    protected HashMap<String, String> headers;
    protected PlayerListener listener;

    /**
     * Null-tolerant equality: two nulls are equal, a single null is unequal, and otherwise
     * obj.equals decides.
     */
    public static boolean objectsEqual(Object obj, Object obj2) {
        if (obj == null && obj2 == null) {
            return true;
        }
        if (obj == null || obj2 == null) {
            return false;
        }
        return obj.equals(obj2);
    }

    public BasePlayer(Context context) {
        this.context = context;

        // A fixed desktop-browser user agent is the starting value of the protected userAgent
        // field.
        userAgent = "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36";

        // A fresh PlaybackInfo starts in the pause state at position 0.
        playbackInfo = new PlaybackInfo();

        scaleMode = ScaleMode.getDefault();
    }

    public interface ChoiceListener {
        void onCancel();

        void onChoiceSelected(int i, String str);
    }

    public static final AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static void showScaleModeDialog(Context context, String str, ScaleMode scaleMode, ChoiceListener choiceListener) {
        // The ordinal doubles as the checked index because getLabels returns labels in declaration
        // order; for example, fixed_height has ordinal 2, so the third label is checked.
        showChoiceDialog(context, str, ScaleMode.getLabels(context), scaleMode.ordinal(), choiceListener);
    }

    public static void showChoiceDialog(Context context, String str, final String[] strArr, int i, final ChoiceListener choiceListener) {
        AlertDialog.Builder builder = createDialogBuilder(context);
        builder.setTitle(str);
        builder.setSingleChoiceItems(strArr, i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Picking an item closes the dialog first and then reports the index and its
                // label; i comes from the list itself, so strArr[i] stays in range.
                dialogInterface.cancel();
                choiceListener.onChoiceSelected(i, strArr[i]);
            }
        });
        builder.setNegativeButton(Strings.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The Cancel button notifies the listener before the dialog closes.
                choiceListener.onCancel();
                dialogInterface.cancel();
            }
        });
        builder.create();
        builder.show();
    }

    public abstract boolean canPause();

    public abstract boolean canSeek();

    public abstract void attachView(Activity activity);

    public abstract long getDuration();

    public abstract long getPosition();

    public abstract String getSource();

    public abstract boolean hasVideo();

    public abstract void initPlayer(Activity activity);

    public abstract boolean isBuffering();

    public abstract boolean hasKnownDuration();

    public abstract void release(Activity activity);

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    public boolean isLoading() {
        return playbackInfo.getState() == PlayerState.loading;
    }

    public boolean isPaused() {
        return playbackInfo.getState() == PlayerState.pause;
    }

    public boolean isPlaying() {
        return playbackInfo.getState() == PlayerState.play;
    }

    /**
     * Only play and loading count; prepare, stop, pause, error and idle all return false.
     */
    public boolean isPlayingOrLoading() {
        return isPlaying() || isLoading();
    }

    public void pause() {
        setState(PlayerState.pause);
    }

    /**
     * Pause and stop both route through here, so the listener hears every change they make. The
     * listener is copied to a local before the null check.
     */
    public void setState(PlayerState playerState) {
        playbackInfo.setState(playerState);
        PlayerListener playerListener = listener;
        if (playerListener != null) {
            playerListener.onStateChanged(playerState);
        }
    }

    /**
     * No-op by default; subclasses may override it.
     */
    public void resetPlayer() {

    }

    public void seekTo(long playerPosition) {

    }

    public void setHeaders(HashMap<String, String> headers) {
        // Stores the map reference as given.
        this.headers = headers;
    }

    public void setListener(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void stop() {
        setState(PlayerState.stop);
    }

}
