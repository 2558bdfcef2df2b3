/*
 * Base fragment that keeps the current load state, reports changes to a subclass listener and
 * applies a custom density when it is created.
 */
package app.epg3;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.LoadState;

import app.util.DeviceUtils;

/**
 * Base fragment that tracks a simple view state and forwards each change to the subclass when it
 * implements LoadState.Listener.
 */
public class StateFragment extends Fragment {
    /**
     * Stays unknow until showLoading or showReady is first called.
     */
    private LoadState state = LoadState.unknow;

    private void setState(LoadState state) {
        this.state = state;
        // A subclass that does not implement the listener only has its state recorded.
        if(this instanceof LoadState.Listener) {
            ((LoadState.Listener) this).onStateChanged(state);
        }
    }

    protected void removeFragment() {
        // Any exception during removal is printed and swallowed, leaving the fragment in place.
        try {
            if (isAdded()) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                if (fm != null) {
                    fm.beginTransaction().remove(this).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        setState(LoadState.loading);
    }

    public void showReady() {
        setState(LoadState.ready);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the view is created.
        DeviceUtils.applyCustomDensity(getActivity());
    }
}
