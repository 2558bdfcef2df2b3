/*
 * Serializable record of playback: the state, the position, a play-when-ready flag and the media
 * Uri. Uri is not Serializable, so the field is transient, and custom writeObject/readObject carry
 * it as a string after the default fields, keeping null as null.
 */
package media.player;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PlaybackInfo implements Serializable {
    private long position;
    private PlayerState state;
    private transient Uri uri;

    private boolean playWhenReady;

    public PlaybackInfo() {
        // Defaults: paused, position 0, no Uri; playWhenReady starts false.
        this(PlayerState.pause, ScaleMode.getDefault(), 0);
    }

    public PlaybackInfo(PlayerState playbackState, ScaleMode currentScaleMode, int currentPosition) {
        this.state = playbackState;
        // The int position is widened to long.
        this.position = (long) currentPosition;
        this.uri = null;
    }


    public long getPosition() {
        return position;
    }

    public Uri getUri() {
        return uri;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setState(PlayerState playerState) {
        this.state = playerState;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public PlayerState getState() {
        return state;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // This must match readObject: one string object, written after the default fields.
        out.writeObject(uri != null ? uri.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uriString = (String) in.readObject();
        uri = uriString != null ? Uri.parse(uriString) : null;
    }
}
