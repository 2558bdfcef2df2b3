/*
 * Callbacks for playback events, plus a query about software audio.
 */
package media.player;

public interface PlayerListener {
    boolean isSoftwareAudio();

    void onCompleted();

    void onPrepared();

    void onStateChanged(PlayerState playerState);
}
