/*
 * Shows the parental control step, whose rows are rebuilt from each ParentControlStore delivered
 * to the observer registered in onStart. Clicks change ParentControl state: they toggle the
 * feature, set a PIN or toggle the dashboard lock. While ParentControl.isLocked is true, each of
 * these needs requirePin to pass first. The click handler does not touch the rows itself; updated
 * rows come from refreshParentControlItems when the observer fires.
 */
package app.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import app.tv.settings.BaseSettingsStep;

import app.util.DialogHelper;

import app.iptv.util.ParentControl;
import app.iptv.util.ParentControlStore;

import app.lifecycle.bridge.ValueConsumer;

import app.res.DrawableLoader;

public class ParentControlSettingsFragment extends BaseSettingsStep {

    /**
     * Asks for the PIN twice. An empty first entry shows the empty-PIN error, and the second entry
     * must equal the first before ParentControl.setPin runs. For example, 1234 followed by 1243
     * shows the mismatch error and leaves the stored PIN unchanged. Cancelling either prompt does
     * nothing.
     */
    private void showPinSetupDialog() {
        ParentControl.showPinMessage(getActivity(), R.string.dialog_parentcontrol_description_setup1, new DialogHelper.TextInputListener() {
            @Override
            public void onInputConfirmed(final String pin) {
                if (!TextUtils.isEmpty(pin)) {
                    ParentControl.showPinMessage(getActivity(), R.string.dialog_parentcontrol_description_setup2, new DialogHelper.TextInputListener() {
                        @Override
                        public void onInputConfirmed(String pin2) {
                            // pin is the first entry, captured from the outer callback, which is
                            // why it is final.
                            if (FileUtils.objectsEqual(pin, pin2)) {
                                ParentControl.setPin(pin2);
                            } else {
                                ToastExtended.showError(getActivity(), R.string.toast_parentcontrol_pin_notmatch);
                            }
                        }

                        @Override
                        public void onCancel() {}
                    });
                } else {
                    ToastExtended.showError(getActivity(), R.string.toast_parentcontrol_pin_empty);
                }
            }

            @Override
            public void onCancel() {}
        });
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.settings_parentcontrol);
        String breadcrumb = getString(R.string.settings);
        String description = getString(R.string.settings_parentcontrol_description);
        Drawable icon = DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidestep_patentcontrol);

        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction result) {

        int id = (int) result.getId();
        // While locked, the flip runs only from onSuccess after the PIN check, and onFailure
        // leaves the setting as it is. Ids 2 and 3 use the same gate.
        if (id == 1) {

            if (ParentControl.isLocked()) {
                ParentControl.requirePin(getActivity(), new ParentControl.PinCallback() {
                    @Override
                    public void onSuccess() {
                        ParentControl.setEnabled(!ParentControl.isEnabled());
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                ParentControl.setEnabled(!ParentControl.isEnabled());
            }

        } else if (id == 2) {

            if (ParentControl.isLocked()) {
                ParentControl.requirePin(getActivity(), new ParentControl.PinCallback() {
                    @Override
                    public void onSuccess() {
                        // While locked, the current PIN has to be entered correctly before a new
                        // one can be set.
                        showPinSetupDialog();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                showPinSetupDialog();
            }

        } else if (id == 3) {

            if (ParentControl.isLocked()) {
                ParentControl.requirePin(getActivity(), new ParentControl.PinCallback() {
                    @Override
                    public void onSuccess() {
                        // Reads the current dashboard lock when the check succeeds and stores the
                        // opposite value.
                        ParentControl.setDashboardLocked(!ParentControl.isDashboardLocked());
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                ParentControl.setDashboardLocked(!ParentControl.isDashboardLocked());
            }

        }
    }

    /**
     * Builds a fresh list and swaps it in with setActions. When the feature is off the list holds
     * only row 1; when it is on it also holds an untitled id -2 row and rows 2 to 4. The toggle
     * updates come after setActions because findActionById searches the current actions.
     */
    public void refreshParentControlItems(ParentControlStore data) {
        FragmentActivity context = getActivity();

        boolean enabled = data.enabled;

        List<GuidedAction> actions = new ArrayList<>();
        actions.add(new GuidedAction.Builder(context)
                .id(1).icon(getToggleIcon(context, enabled))
                .title(R.string.settings_parentcontrol_enable)
                .description(R.string.settings_parentcontrol_enable_description)
                .build());

        if (enabled) {
            actions.add(new GuidedAction.Builder(context).id(-2).build());
            actions.add(new GuidedAction.Builder(context)
                    .id(2).icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_pin))
                    .title(R.string.settings_parentcontrol_pass)
                    .description(TextUtils.isEmpty(data.pin) ? R.string.not_assign : R.string.assign)
                    .build());
            actions.add(new GuidedAction.Builder(context)
                    .id(3).title(R.string.settings_parentcontrol_showchannel)
                    .description(R.string.settings_parentcontrol_showchannel_description)
                    .build());
            actions.add(new GuidedAction.Builder(context)
                    .id(4).icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_filter))
                    .title(R.string.settings_parentcontrol_filter)
                    .description(R.string.settings_parentcontrol_filter_description)
                    .build());
        }

        setActions(actions);

        updateToggleAction(context, findActionById(1), enabled);
        if (enabled) {
            // Row 3 exists only when the feature is enabled, so its toggle is set only then, from
            // data.dashboardLocked.
            updateToggleAction(context, findActionById(3), data.dashboardLocked);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is bound to the view lifecycle owner, not the fragment's own. Each
        // delivered store rebuilds the whole action list.
        ParentControl.getInstance().observe(getViewLifecycleOwner(), new ValueConsumer<ParentControlStore>() {
            @Override
            public void accept(ParentControlStore data) {
                refreshParentControlItems(data);
            }
        });
    }
}
