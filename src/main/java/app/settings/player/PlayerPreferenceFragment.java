/*
 * Builds the player settings screen and two nested sub-screens, one for touch gestures and one for
 * remote-control keys, each loaded from its own preference XML. Every screen follows the same
 * cycle: onCreate inflates the XML and registers change listeners, onResume sets the action bar
 * and calls refreshSummaries, and clicks open a dialog whose callback writes the choice to
 * AppSettings and calls refreshSummaries again. AppSettings is the shared state that every screen
 * reads and writes; the widgets only mirror it. The outer fragment opens the sub-screens through
 * the host ActivityTouchPreferences.
 */
package app.settings.player;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPreferences;

import java.util.Arrays;

import app.callback.ValueCallback;
import app.iptv.images.PlayerAction;
import app.iptv.images.RefreshInterval;
import app.iptv.images.ScreenCorner;
import app.iptv.prefs.AppSettings;
import app.model.PlayerMode;
import app.util.DeviceUtils;
import app.util.DialogHelper;
import app.util.StringUtils;
import dialogs.PlayerChooserDialog;
import media.player.BasePlayer;
import media.player.ScaleMode;

public class PlayerPreferenceFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Left empty on purpose; the hierarchy is built in onCreate instead, so it exists before
     * findPreference is first used.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findPreference call, because until the XML is added each lookup
        // finds nothing and the chained setter would throw a NullPointerException.
        addPreferencesFromResource(R.xml.preference_touch_player);
        styleCategories();

        // Only these two checkboxes route changes through onPreferenceChange.
        findPreference("player_landscape").setOnPreferenceChangeListener(this);
        findPreference("hibernation").setOnPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is an AppCompatActivity with a support action bar; the result of
        // getSupportActionBar is used without a null check.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setTitle(R.string.settings);
        ab.setSubtitle(R.string.settings_player);

        // Refreshing on every resume picks up values changed while this screen was hidden, for
        // example after returning from one of the sub-screens.
        refreshSummaries();
    }

    /**
     * Rebuilds every summary and checkbox from AppSettings, so the screen always shows the stored
     * values and not whatever a widget last held. Each dialog callback and change handler calls it
     * after writing a setting.
     */
    private void refreshSummaries() {
        FragmentActivity activity = getActivity();

        findPreference("player_default").setSummary(PlayerMode.getDisplayName(activity, AppSettings.getDefaultPlayerMode()));
        findPreference("aspect").setSummary(AppSettings.getPlayerAspect().getLabel(activity));

        findPreference("useragent").setSummary(AppSettings.getPlayerUserAgent());

        ((CheckBoxPreference) findPreference("hibernation")).setChecked(AppSettings.isPlayerSleepOnPause());
        ((CheckBoxPreference) findPreference("player_landscape")).setChecked(AppSettings.isPlayerLandscape());
        ((CheckBoxPreference) findPreference("audio_software")).setChecked(AppSettings.isSoftwareAudio());

        // Stored values are seconds; RefreshInterval.formatSeconds turns them into the text shown
        // under the entry.
        findPreference("autoclose_channels").setSummary(RefreshInterval.formatSeconds(activity, AppSettings.getAutoCloseChannelsSeconds()));
        findPreference("autoclose_controls").setSummary(RefreshInterval.formatSeconds(activity, AppSettings.getAutoCloseControlsSeconds()));

        findPreference("support_codecs").setSummary(DeviceUtils.getCodecSummary());
    }

    /**
     * Dispatches on the preference key: most keys open a dialog that is seeded with the current
     * AppSettings value, writes the choice back on confirm, and then refreshes. Cancel callbacks
     * do nothing, so dismissing a dialog leaves the stored value untouched.
     */
    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {

        final FragmentActivity activity = getActivity();

        switch (preference.getKey()) {

            case "player_default":
                // The callback result is stored through its toString(), so whatever object the
                // chooser returns is saved as a string mode.
                PlayerChooserDialog.showWithoutSettings(activity, preference.getTitle().toString(), new ValueCallback() {
                    @Override
                    public void onValue(Object result) {
                        AppSettings.setDefaultPlayerMode(result.toString());
                        refreshSummaries();
                    }
                });
                break;

            case "aspect":

                BasePlayer.showScaleModeDialog(
                        getContext(),
                        preference.getTitle().toString(),
                        AppSettings.getPlayerAspect(),
                        new BasePlayer.ChoiceListener() {
                            @Override
                            public void onChoiceSelected(int index, String value) {
                                // Only the selected position is used; ScaleMode.fromIndex maps it
                                // back to a mode and the value string is ignored.
                                AppSettings.setPlayerAspect(ScaleMode.fromIndex(index));
                                refreshSummaries();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
                break;

            case "useragent":
                // The current user agent is passed in as the starting text, and the confirmed text
                // is saved as typed.
                DialogHelper.showTextInputDialogFromResources(activity,
                        R.string.settings_internalplayer_useragent,
                        R.string.settings_internalplayer_useragent, R.string.useragent, R.string.ok, R.string.cancel,
                        AppSettings.getPlayerUserAgent(),
                        new DialogHelper.TextInputListener() {
                            @Override
                            public void onInputConfirmed(String value) {
                                AppSettings.setPlayerUserAgent(value);
                                refreshSummaries();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;

            case "autoclose_channels":
                // RefreshInterval.indexOf preselects the stored value, and the chosen position
                // indexes RefreshInterval.getSeconds(). This relies on the labels and the seconds
                // array listing the same intervals in the same order.
                DialogHelper.showSingleChoiceDialog(activity,
                        getString(R.string.settings_internalplayer_autoclose_channels),
                        RefreshInterval.getLabels(activity),
                        RefreshInterval.indexOf(AppSettings.getAutoCloseChannelsSeconds()),
                        new DialogHelper.CancelableChoiceListener() {
                            @Override
                            public void onItemSelected(int index, String itemLabel) {
                                // Example: picking the third label stores getSeconds()[2],
                                // whatever number of seconds sits at that position.
                                AppSettings.setAutoCloseChannelsSeconds(RefreshInterval.getSeconds()[index]);
                                refreshSummaries();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case "autoclose_controls":

                // Same pattern as the channel auto-close dialog, but it reads and writes the
                // controls timeout.
                DialogHelper.showSingleChoiceDialog(activity,
                        getString(R.string.settings_internalplayer_autoclose_controls),
                        RefreshInterval.getLabels(activity),
                        RefreshInterval.indexOf(AppSettings.getAutoCloseControlsSeconds()),
                        new DialogHelper.CancelableChoiceListener() {
                            @Override
                            public void onItemSelected(int index, String itemLabel) {
                                AppSettings.setAutoCloseControlsSeconds(RefreshInterval.getSeconds()[index]);
                                refreshSummaries();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;

            case "touch_action":
                ((ActivityTouchPreferences) getActivity()).showFragment(new TouchActionFragment());
                break;
            case "remotecontrol_action":
                ((ActivityTouchPreferences) getActivity()).showFragment(new RemoteControlActionFragment());
                break;

            case "support_codecs":

                try {
                    // String.concat throws NullPointerException on a null argument. If getVersion
                    // yields null, the catch only prints the trace and no dialog is shown.
                    String message = "Version: ".concat(FfmpegLibrary.getVersion());
                    DialogHelper.showMessageDialog(activity, "Library info", message, "Ok");
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }

        // Returns true for every key, matched or not, and super is never called, so the base
        // class's own click handling does not run here.
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Each checkbox passes a Boolean as newValue, which the cast requires; any other key falls
        // through and only refreshes.
        switch (preference.getKey()) {
            case "player_landscape":
                AppSettings.setPlayerLandscape((Boolean) newValue);
                break;
            case "hibernation":
                AppSettings.setPlayerSleepOnPause((Boolean) newValue);
                break;
            case "audio_software":
                AppSettings.setSoftwareAudio((Boolean) newValue);
                break;
        }

        refreshSummaries();

        // Returning true lets the checkbox keep its new state; refreshSummaries has already set it
        // from the value just saved.
        return true;
    }

    /*
     * Touch interface
     */
    public static class TouchActionFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

        /**
         * Touch-gesture sub-screen: each corner zone and swipe direction is bound to a
         * PlayerAction, and brightness and volume gestures are toggled by checkboxes.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preference_touch_player_touchaction);
            styleCategories();

            // Both checkboxes report to this fragment's onPreferenceChange.
            findPreference("allow_brightness").setOnPreferenceChangeListener(this);
            findPreference("allow_volume").setOnPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();

            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            ab.setTitle(R.string.settings_internalplayer_touchaction);
            ab.setSubtitle(R.string.settings_internalplayer);

            refreshSummaries();
        }

        /**
         * There are two numbered zones for each corner; for example, "rightdown2" shows
         * AppSettings.getRightDownAction(2).
         */
        private void refreshSummaries() {
            FragmentActivity activity = getActivity();

            findPreference("leftup1").setSummary(AppSettings.getLeftUpAction(1).getTitle(activity));
            findPreference("leftdown1").setSummary(AppSettings.getLeftDownAction(1).getTitle(activity));
            findPreference("rightup1").setSummary(AppSettings.getRightUpAction(1).getTitle(activity));
            findPreference("rightdown1").setSummary(AppSettings.getRightDownAction(1).getTitle(activity));
            findPreference("leftup2").setSummary(AppSettings.getLeftUpAction(2).getTitle(activity));
            findPreference("leftdown2").setSummary(AppSettings.getLeftDownAction(2).getTitle(activity));
            findPreference("rightup2").setSummary(AppSettings.getRightUpAction(2).getTitle(activity));
            findPreference("rightdown2").setSummary(AppSettings.getRightDownAction(2).getTitle(activity));

            findPreference("swipe_left").setSummary(AppSettings.getSwipeLeftAction().getTitle(activity));
            findPreference("swipe_right").setSummary(AppSettings.getSwipeRightAction().getTitle(activity));

            ((CheckBoxPreference) findPreference("allow_brightness")).setChecked(AppSettings.isBrightnessAllowed());
            ((CheckBoxPreference) findPreference("allow_volume")).setChecked(AppSettings.isVolumeAllowed());
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The Boolean cast matches what a CheckBoxPreference supplies.
            switch (preference.getKey()) {
                case "allow_brightness":
                    AppSettings.setBrightnessAllowed((Boolean) newValue);
                    break;
                case "allow_volume":
                    AppSettings.setVolumeAllowed((Boolean) newValue);
                    break;
            }

            refreshSummaries();

            // Returning false tells the framework not to apply newValue itself; the checkbox state
            // instead comes from the setChecked calls in refreshSummaries, which read the value
            // just saved.
            return false;
        }

        @Override
        public boolean onPreferenceTreeClick(final Preference preference) {

            final FragmentActivity activity = getActivity();
            // Built fresh on each click. Titles come from the same actions array, so titles[i]
            // always labels actions[i], and a dialog index maps straight back into actions.
            final PlayerAction[] actions = PlayerAction.allActions();
            final String[] titles = PlayerAction.getTitles(activity, actions);

            switch (preference.getKey()) {

                case "leftup1":
                case "leftdown1":
                case "rightup1":
                case "rightdown1":
                case "leftup2":
                case "leftdown2":
                case "rightup2":
                case "rightdown2":

                    // Defaults to PlayerAction.none so the dialog still opens if looking up the
                    // zone fails.
                    PlayerAction action = PlayerAction.none;
                    try {
                        // The key is split using StringUtils.keepLetters and keepNumeric, and the
                        // parts feed ScreenCorner.fromName and Integer.parseInt. With "leftup2"
                        // these give the corner name and the zone number; any exception, such as a
                        // NumberFormatException, is printed and none is kept.
                        action = AppSettings.getPlayerActionForZone(ScreenCorner.fromName(StringUtils.keepLetters(preference.getKey())), Integer.parseInt(StringUtils.keepNumeric(preference.getKey())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Arrays.binarySearch gives a correct index only if actions is in ascending
                    // natural order. When the value is missing, its negative result goes to the
                    // dialog unchanged as the preselected index.
                    int findIndex = Arrays.binarySearch(actions, action);

                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            // The write side passes the raw key to setTouchAction, while the read
                            // side splits it into corner and zone.
                            AppSettings.setTouchAction(preference.getKey(), actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    break;

                case "swipe_left":
                    // Same search-then-dialog pattern, applied to the left swipe action.
                    findIndex = Arrays.binarySearch(actions, AppSettings.getSwipeLeftAction());
                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setSwipeLeftAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case "swipe_right":
                    // Mirror of the left swipe case, reading and writing the right swipe action.
                    findIndex = Arrays.binarySearch(actions, AppSettings.getSwipeRightAction());
                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setSwipeRightAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;


                case "reset":

                    // Nothing is cleared until the user confirms.
                    DialogHelper.showConfirmDialogFromResources(activity, R.string.settings_internalplayer_touchaction_reset, R.string.settings_internalplayer_touchaction_reset_description, R.string.yes, R.string.cancel, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // After the stored gesture prefs are cleared, refreshSummaries shows
                            // whatever the getters then return.
                            AppSettings.clearPlayerActionPrefs();
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });


                    break;
            }

            return true;
        }

    }

    /*
     * Remote control interface
     */
    public static class RemoteControlActionFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {
        /**
         * Remote-control sub-screen: binds each navigation key (OK, menu and the four directions)
         * to a PlayerAction, with one checkbox for catch-up confirmation.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preference_touch_player_remotecontrolaction);
            styleCategories();

            // Only catchup_confirm reports changes; the key bindings are edited through clicks.
            findPreference("catchup_confirm").setOnPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();

            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            ab.setTitle(R.string.settings_internalplayer_remotecontrol);
            ab.setSubtitle(R.string.settings_internalplayer_remotecontrol_description);

            refreshSummaries();
        }

        /**
         * Summaries show each bound key's action title, read from AppSettings.
         */
        private void refreshSummaries() {
            FragmentActivity activity = getActivity();

            findPreference("ok").setSummary(AppSettings.getOkAction().getTitle(activity));
            findPreference("menu").setSummary(AppSettings.getMenuAction().getTitle(activity));
            findPreference("left").setSummary(AppSettings.getLeftAction().getTitle(activity));
            findPreference("right").setSummary(AppSettings.getRightAction().getTitle(activity));
            findPreference("up").setSummary(AppSettings.getUpAction().getTitle(activity));
            findPreference("down").setSummary(AppSettings.getDownAction().getTitle(activity));

            ((CheckBoxPreference) findPreference("catchup_confirm")).setChecked(AppSettings.isCatchupConfirmed());
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            switch (preference.getKey()) {
                case "catchup_confirm":
                    AppSettings.setCatchupConfirmed((Boolean) newValue);
                    break;
            }

            // The new value is saved, and true lets the checkbox show it. Unlike the other
            // screens, this handler does not call refreshSummaries.
            return true;
        }

        @Override
        public boolean onPreferenceTreeClick(final Preference preference) {

            final FragmentActivity activity = getActivity();
            final PlayerAction[] actions = PlayerAction.allActions();
            // Unlike the touch screen, the titles come from getAllTitles and not from the actions
            // array. Dialog indexes map back correctly only while getAllTitles lists actions in
            // the same order as allActions.
            final String[] titles = PlayerAction.getAllTitles(activity);

            switch (preference.getKey()) {

                case "ok":

                    // Preselects the current OK binding; the binarySearch precondition is the same
                    // as on the touch screen (actions sorted, negative result when missing).
                    int findIndex = Arrays.binarySearch(actions, AppSettings.getOkAction());

                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setOkAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case "menu":

                    // Every key case below follows this same read, preselect, choose and store
                    // pattern, each with its own getter and setter pair.
                    findIndex = Arrays.binarySearch(actions, AppSettings.getMenuAction());

                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setMenuAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case "left":
                    findIndex = Arrays.binarySearch(actions, AppSettings.getLeftAction());
                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setLeftAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case "right":
                    findIndex = Arrays.binarySearch(actions, AppSettings.getRightAction());
                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setRightAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case "up":
                    findIndex = Arrays.binarySearch(actions, AppSettings.getUpAction());
                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setUpAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case "down":
                    findIndex = Arrays.binarySearch(actions, AppSettings.getDownAction());
                    DialogHelper.showSingleChoiceDialog(activity, preference.getTitle().toString(), titles, findIndex, new DialogHelper.CancelableChoiceListener() {
                        @Override
                        public void onItemSelected(int index, String itemLabel) {
                            AppSettings.setDownAction(actions[index]);
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case "reset":

                    DialogHelper.showConfirmDialogFromResources(activity, R.string.settings_internalplayer_remotecontrol_reset, R.string.settings_internalplayer_remotecontrol_reset_description, R.string.yes, R.string.cancel, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Runs only after confirmation; refreshSummaries then shows what each
                            // key getter returns once its stored value has been cleared.
                            AppSettings.clearModeActionPrefs();
                            refreshSummaries();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    break;
            }

            // As on the other screens, every click is reported as handled.
            return true;
        }

    }
}
