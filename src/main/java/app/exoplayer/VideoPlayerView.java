/*
 * Plays a single media source through Android's MediaPlayer behind the BasePlayer interface,
 * drawing into a SurfaceView placed inside an AspectRatioFrameLayout. attachToView must run first:
 * it creates the surface and registers this object as its callback. After that, setSource stores
 * the uri and calls openPlayer, which builds a fresh player and prepares it asynchronously.
 * onPrepared starts playback. onInfo, onCompletion and onError translate player events into
 * PlayerState values through setState. getDuration, getPosition, pause and seekTo need a player to
 * exist, so call them only after openPlayer has succeeded.
 */
package app.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import media.player.BasePlayer;
import media.player.PlayerState;
import media.player.ScaleMode;

/**
 * Implements five MediaPlayer listener interfaces plus SurfaceHolder.Callback, so this one
 * instance receives the callbacks of both the player it creates and its own surface.
 */
public class VideoPlayerView extends BasePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {


    /**
     * Set only by attachToView. setScaleMode and onVideoSizeChanged dereference it, so they need
     * attachToView to have received an AspectRatioFrameLayout.
     */
    private AspectRatioFrameLayout aspectRatioLayout;
    private SurfaceView surfaceView;

    /**
     * Null before the first openPlayer and after releasePlayer. Each openPlayer replaces it with a
     * new instance.
     */
    private MediaPlayer mediaPlayer = null;

    public VideoPlayerView(Context context) {
        super(context);
    }
    /**
     * Stops, resets and releases the current player, then clears the field so later null checks
     * see no player. Does nothing when no player exists.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public long getDuration() {
        // Needs an existing player. The int result from MediaPlayer is widened to long.
        return mediaPlayer.getDuration();
    }

    @Override
    public long getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public String getSource() {
        return "MediaPlayer";
    }

    /**
     * Returns a fixed answer without consulting the player. canPause and hasVideo below do the
     * same.
     */
    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean hasVideo() {
        return false;
    }

    @Override
    public boolean hasKnownDuration() {
        if (mediaPlayer == null) {
            return false;
        }
        // true when the player reports a known duration below ten hours
        int duration = mediaPlayer.getDuration();
        // 36000000 ms is 10 × 3600 × 1000. MediaPlayer reports -1 when no duration is available,
        // for example for a live stream, and the lower bound turns that into false.
        return duration > -1 && duration < 36000000;

    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public void pause() {
        // The base class is updated first, then the player is paused. A player must exist.
        super.pause();
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(long timeMs) {
        super.seekTo(timeMs);
        // MediaPlayer takes int milliseconds, so positions above Integer.MAX_VALUE (about 24.8
        // days) wrap around when cast.
        mediaPlayer.seekTo((int) timeMs);
    }

    public String getDescription() {
        return "";
    }

    @Override
    public void resetPlayer() {
        super.resetPlayer();
        // Resumes in place only when the base state is pause and a player exists. In every other
        // case, including stop, error or no player, openPlayer rebuilds the player from the uri
        // stored in playbackInfo.
        if (getPlaybackInfo().getState() == PlayerState.pause && mediaPlayer != null) {
            setState(PlayerState.play);
            mediaPlayer.start();
        } else {
            openPlayer();
        }
    }

    @Override
    public void setScaleMode(ScaleMode resizeMode) {
        super.setScaleMode(resizeMode);
        // Passes the ScaleMode's int value straight to the layout as its resize mode.
        aspectRatioLayout.setResizeMode(resizeMode.getValue());
    }

    public void addSurfaceCallback(SurfaceHolder.Callback callback) {
        // getSurfaceHolder dereferences surfaceView, so this requires attachToView to have run.
        // The null check covers only a null holder.
        SurfaceHolder surface = getSurfaceHolder();
        if (surface != null) surface.addCallback(callback);
    }

    @Override
    public void stop() {
        super.stop();
        // Stops the player but keeps it. A later resetPlayer reopens it through openPlayer unless
        // the state is pause.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * These BasePlayer lifecycle hooks are empty. Setup happens in attachToView and teardown in
     * release().
     */
    @Override
    public void initPlayer(Activity context) {

    }

    @Override
    public void release(Activity activity) {

    }

    @Override
    public void attachView(Activity context) {


    }

    /**
     * Acts only on an AspectRatioFrameLayout; any other view is ignored and leaves surfaceView
     * null. Each call builds a match-parent (-1, -1) SurfaceView and inserts it at index 0, so it
     * is drawn beneath the layout's other children. It then registers this object for the
     * surface's callbacks.
     */
    public void attachToView(View executor) {
        if (executor instanceof AspectRatioFrameLayout) {
            aspectRatioLayout = (AspectRatioFrameLayout) executor;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            surfaceView = new SurfaceView(executor.getContext());
            surfaceView.setLayoutParams(params);
            aspectRatioLayout.addView(surfaceView, 0);
            addSurfaceCallback(this);

        }
    }

    public void onDetached() {

    }

    /**
     * Frees the player first, then detaches this object from the surface. This also depends on
     * surfaceView existing.
     */
    public void release() {
        releasePlayer();
        removeSurfaceCallback(this);
    }

    public void setSource(Uri uri, String extensionOverride) {
        // The uri stored here is what openPlayer and any later resetPlayer read.
        playbackInfo.setUri(uri);
        setState(PlayerState.prepare);
        openPlayer();
    }

    public void removeSurfaceCallback(SurfaceHolder.Callback callback) {
        SurfaceHolder surface = getSurfaceHolder();
        if (surface != null) surface.removeCallback(callback);
    }

    public SurfaceHolder getSurfaceHolder() {
        // Throws NullPointerException if attachToView never created surfaceView.
        return surfaceView.getHolder();
    }



    /**
     * Each call discards the previous player, so at most one exists. Listeners are set before
     * setDataSource and prepareAsync so no callback is missed. Any exception is printed and the
     * state is set to error.
     */
    public void openPlayer() {
        try {
            releasePlayer();
            setState(PlayerState.prepare);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // The display is attached now only if the surface is already valid. Otherwise
            // surfaceCreated attaches it once the surface appears.
            if (getSurfaceHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(getSurfaceHolder());
            }
            // headers comes from BasePlayer. When present, it is passed to setDataSource as
            // request headers for the uri.
            if(headers != null) {
                mediaPlayer.setDataSource(context, playbackInfo.getUri(), headers);
            } else {
                mediaPlayer.setDataSource(context, playbackInfo.getUri());
            }
            // Returns immediately. Either onPrepared starts playback or onError sets the error
            // state.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            setState(PlayerState.error);
        }
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // End of playback is reported as stop. The player is not released here.
        setState(PlayerState.stop);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        setState(PlayerState.error);
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion. The state therefore ends as stop rather than staying at error.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int state, int i1) {
        // Info events change state only while a listener is set. The first rendered frame or the
        // end of buffering means play. Buffering start or bad interleaving moves back to prepare.
        // Any other code is ignored. The method always returns false.
        if (listener != null) {
            switch (state) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setState(PlayerState.play);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    setState(PlayerState.prepare);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The parameter shadows the field; it is the player that has just finished preparing.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // A zero width or height falls back to 1 to avoid dividing by zero. For example, 1920 ×
        // 1080 gives 1920 / 1080 ≈ 1.78.
        float videoAspectRatio = (height == 0 || width == 0) ? 1 : width / (float) height;
        aspectRatioLayout.setAspectRatio(videoAspectRatio);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Attaches the new surface to a player that was created before the surface became valid.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(getSurfaceHolder());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
