package app.model;

/**
 * Defines the load status of an activity/function/process
 */
public enum LoadState {
    unknow, loading, ready, error;

    public interface Listener {
        void onStateChanged(LoadState state);
    }
}
