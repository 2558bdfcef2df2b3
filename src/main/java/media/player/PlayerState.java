/*
 * Playback states a player records and reports to its listener.
 */
package media.player;

public enum PlayerState {
    prepare,
    play,
    stop,
    pause,
    loading,
    error,
    idle

}
