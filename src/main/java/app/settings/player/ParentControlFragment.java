/*
 * Parental-control settings screen that shows the on/off switch, the dashboard lock, the channel
 * filter and the PIN, and routes every change through the ParentControl helper. When ParentControl
 * reports it is locked, each toggle or click first asks for the PIN and acts only in the success
 * callback. Checkboxes are not written directly. The toggle flips the ParentControl value, and the
 * observer registered in onStart feeds the new ParentControlStore into applyState, which redraws
 * the screen. onCreate wires the listeners, onResume paints the current state, and onStart
 * subscribes to later changes.
 */
package app.settings.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import app.iptv.prefs.PreferenceStore;
import app.iptv.util.ParentControl;
import app.iptv.util.ParentControlStore;
import app.lifecycle.bridge.ValueConsumer;
import app.util.DialogHelper;
import app.util.StringUtils;
import dialogs.TagsModifyDialog;
import tasks.CallbackTask;

public class ParentControlFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener  {

    /**
     * Reads the stored comma-separated filter in onRun, then opens the tag editor in onDone with
     * it split into tags, so "a,b" becomes two tags. The saved result is passed to
     * ParentControl.removeKey.
     */
    private void editFilter() {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            // Carries the loaded filter from onRun to onDone, so onDone must run after onRun has
            // set it.
            String filter;

            @Override
            public void onRun() {
                filter = PreferenceStore.getParentChannel("");
            }

            @Override
            public void onDone() {
                Context context = getActivity();
                TagsModifyDialog.show(context, context.getString(R.string.settings_parentcontrol_filter), context.getString(R.string.settings_parentcontrol_filter_hint),
                        StringUtils.splitToList(filter, ","),
                        new TagsModifyDialog.TagsModifyListener() {
                            @Override
                            public void onTagsSaved(String result) {
                                ParentControl.removeKey(result);
                            }
                        });
            }
        });
    }

    // The PIN is asked twice and saved only when both entries match.
    private void setupPin() {
        ParentControl.showPinMessage(getActivity(), R.string.dialog_parentcontrol_description_setup1, new DialogHelper.TextInputListener() {
            @Override
            public void onInputConfirmed(String pin) {
                // An empty first entry is rejected with a toast and the confirmation prompt is
                // never shown.
                if (!TextUtils.isEmpty(pin)) {
                    ParentControl.showPinMessage(getActivity(), R.string.dialog_parentcontrol_description_setup2, new DialogHelper.TextInputListener() {
                        @Override
                        public void onInputConfirmed(String pin2) {
                            // Only an exact match of both entries stores the PIN. For example,
                            // "1234" then "1243" shows the mismatch toast and leaves the old PIN
                            // in place.
                            if (FileUtils.objectsEqual(pin, pin2)) {
                                ParentControl.setPin(pin2);
                            } else {
                                ToastExtended.showError(getActivity(), R.string.toast_parentcontrol_pin_notmatch);
                            }
                        }

                        // Cancelling either prompt just closes it and keeps the current PIN.
                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastExtended.showError(getActivity(), R.string.toast_parentcontrol_pin_empty);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Repaints the screen from a state snapshot. The subtitle status reads
     * ParentControl.isLocked() rather than the snapshot.
     */
    private void applyState(ParentControlStore state) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setSubtitle(getString(R.string.status).concat(": ").concat(getString(ParentControl.isLocked() ? R.string.on : R.string.off)));
        ((CheckBoxPreference)findPreference("enabled")).setChecked(state.enabled);
        // The parameter group is usable only while parental control is enabled.
        findPreference("group_params").setEnabled(state.enabled);
        // When disabled, the PIN summary and dashboard checkbox keep whatever they last showed.
        if (state.enabled) {
            findPreference("pincode").setSummary(TextUtils.isEmpty(state.pin) ? R.string.not_assign : R.string.assign);
            ((CheckBoxPreference)findPreference("show_channels")).setChecked(state.dashboardLocked);
        }
    }

    /**
     * Both keys toggle the current ParentControl value instead of using newValue. When locked, the
     * toggle happens only after a correct PIN, and a failed PIN changes nothing.
     */
    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "enabled": {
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
                break;
            }
            case "show_channels": {
                if (ParentControl.isLocked()) {
                    ParentControl.requirePin(getActivity(), new ParentControl.PinCallback() {
                        @Override
                        public void onSuccess() {
                            ParentControl.setDashboardLocked(!ParentControl.isDashboardLocked());
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    ParentControl.setDashboardLocked(!ParentControl.isDashboardLocked());
                }
                break;
            }
        }
        // Returning false stops the preference from saving newValue itself, so the checkbox
        // changes only when the observer calls applyState.
        return false;
    }

    /**
     * The filter and PIN entries use the same lock gate as the toggles. A locked screen needs the
     * current PIN before the filter can be edited or a new PIN set.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        switch (preference.getKey()) {
            case "filter": {
                if (ParentControl.isLocked()) {
                    ParentControl.requirePin(getActivity(), new ParentControl.PinCallback() {
                        @Override
                        public void onSuccess() {
                            editFilter();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    editFilter();
                }
                break;
            }
            case "pincode": {
                if (ParentControl.isLocked()) {
                    ParentControl.requirePin(getActivity(), new ParentControl.PinCallback() {
                        @Override
                        public void onSuccess() {
                            setupPin();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    setupPin();
                }
                break;
            }
        }
        // The click is reported as handled for every key, whether or not it matched a case.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference tree must be inflated here, before onCreate looks up keys with
        // findPreference.
        addPreferencesFromResource(R.xml.preference_touch_parentcontrol);
        styleCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findPreference("enabled").setOnPreferenceChangeListener(this);
        findPreference("show_channels").setOnPreferenceChangeListener(this);
        // The parameter group starts disabled until applyState confirms that parental control is
        // on.
        findPreference("group_params").setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_parentcontrol)));
        actionBar.setSubtitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_parentcontrol_description)));
        // Runs after the subtitle is set, so applyState replaces the description subtitle with the
        // on/off status.
        applyState(ParentControl.getInstance().getValue());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is bound to the view lifecycle owner, so every stored state change re-runs
        // applyState while the view exists.
        ParentControl.getInstance().observe(getViewLifecycleOwner(), new ValueConsumer<ParentControlStore>() {
            @Override
            public void accept(ParentControlStore state) {
                applyState(state);
            }
        });
    }
}
