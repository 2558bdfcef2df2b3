/*
 * Base for TV row fragments: on creation it posts an empty subtitle through EventDispatcher, and
 * on every resume it casts the host to BaseActivity and re-applies its theme.
 */
package app.tv.dashboard;

import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;

import app.activity.BaseActivity;

import app.events.EventDispatcher;
import app.events.UiAction;

public class BaseTvFragment extends RowsSupportFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatcher.post(UiAction.subtitle, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity)getActivity()).applyTheme();
    }
}
