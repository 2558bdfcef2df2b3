package app.epg3;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.ViewState;

import app.util.DeviceUtils;

/**
 * Base fragment that tracks a simple view state and forwards each change to the subclass when it
 * implements ViewState.Listener.
 */
public class StateFragment extends Fragment {
    private ViewState state = ViewState.unknow;

    private void setState(ViewState state) {
        this.state = state;
        if(this instanceof ViewState.Listener) {
            ((ViewState.Listener) this).onStateChanged(state);
        }
    }

    /**
     * Detaches this fragment through the activity's fragment manager; does nothing when not added,
     * and any failure is only printed.
     */
    protected void removeFragment() {
        try {
            if (isAdded()) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                if (fm != null) {
                    fm.OooOO0o().OooOO0o(this).OooO0o();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        setState(ViewState.loading);
    }

    public void showReady() {
        setState(ViewState.ready);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density is applied before any view is created for this fragment.
        DeviceUtils.applyCustomDensity(getActivity());
    }
}
