/*
 * Builds the leanback settings screens for the built-in player, and saves each choice to
 * AppSettings the moment the user makes it. The outer step shows the general player options, and
 * two nested steps show the remote-control and touch-gesture mappings. Each screen has the same
 * cycle: onCreateActions builds rows with fixed ids, onGuidedActionClicked switches on that id,
 * and refreshActions copies the current AppSettings values into row descriptions or toggle states.
 * Sub-choices open as a ChoiceStep or dialog on the parent fragment manager, and their listener
 * writes the setting and then calls back into refreshActions so the row shows the new value.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.Arrays;
import java.util.List;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.model.PlayerMode;

import app.iptv.images.RefreshInterval;
import app.iptv.images.PlayerAction;
import app.iptv.images.ScreenCorner;

import tv.navigation.GuidedStepUtils;

import app.guide.ui.PlayerSourceStep;

import app.tv.settings.ChoiceStep;
import app.tv.settings.BaseSettingsStep;

import app.util.DeviceUtils;
import app.util.DialogHelper;

import app.iptv.prefs.AppSettings;
import app.callback.ValueCallback;
import media.player.ScaleMode;
import app.res.DrawableLoader;

/**
 * Row ids are the contract between onCreateActions, onGuidedActionClicked and refreshActions, so
 * renumbering one row means changing all three places. Id -1 marks a section title and has no case
 * in the switch.
 */
public class PlayerSettingsFragment extends BaseSettingsStep {

    /**
     * Only builds the rows; rows that show a current value (1, 6, 7, 8, 9, 10) get no description
     * here, because refreshActions fills it in from onStart.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // hasNext(true) shows the row as leading to another step; here a PlayerSourceStep opens on
        // click.
        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_player))
                .title(R.string.settings_player_default)
                .hasNext(true).build());

        // Section title for the internal player block; its id -1 falls through the click switch
        // without effect.
        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.settings_internalplayer).toUpperCase())
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_touch_mode))
                .title(R.string.settings_internalplayer_touchaction)
                .description(R.string.settings_internalplayer_touchaction_description)
                .hasNext(true).build());

        actions.add(new GuidedAction.Builder(activity)
                .id(3)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_remotecontrol))
                .title(R.string.settings_internalplayer_remotecontrol)
                .description(R.string.settings_internalplayer_remotecontrol_description)
                .hasNext(true).build());

        // Landscape, hibernation and software-audio rows (4, 5, 11) act as toggles; their on/off
        // look comes from updateToggleAction in refreshActions, not from the builder.
        actions.add(new GuidedAction.Builder(activity)
                .id(4)
                .title(R.string.settings_internalplayer_landscape)
                .description(R.string.settings_internalplayer_landscape_description)
                .build());

        // Despite the list icon, this row has no hasNext and is flipped directly by case 5 rather
        // than opening a chooser.
        actions.add(new GuidedAction.Builder(activity)
                .id(5)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                .title(R.string.settings_internalplayer_hibernation)
                .description(R.string.settings_internalplayer_hibernation_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(6)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                 .title(R.string.settings_internalplayer_autoclose_channels)
                 .hasNext(true).build());

        actions.add(new GuidedAction.Builder(activity)
                .id(7)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                 .title(R.string.settings_internalplayer_autoclose_controls)
                 .hasNext(true).build());

        actions.add(new GuidedAction.Builder(activity)
                .id(8)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                 .title(R.string.settings_internalplayer_aspect)
                 .hasNext(true).build());

        actions.add(new GuidedAction.Builder(activity)
                .id(9)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                .title(R.string.settings_internalplayer_useragent)
                .hasNext(true).build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.player_internal_exo).toUpperCase())
                .build());

        // Read-only info row: refreshActions sets its description to the device codec summary, and
        // clicking it shows the FFmpeg library version.
        actions.add(new GuidedAction.Builder(activity)
                .id(10)
                .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_info))
                .title(R.string.settings_exoplayer_mediacodecs)
                .build());



        // Toggles the software-audio setting for the ExoPlayer section; the state is read back in
        // refreshActions through AppSettings.isSoftwareAudio.
        actions.add(new GuidedAction.Builder(activity)
                .id(11)
                .title(R.string.settings_exoplayer_softaudio)
                .description(R.string.settings_exoplayer_softaudio_description)
                .build());

    }

    /**
     * Header panel on the left of the step: title, description, a breadcrumb pointing back to the
     * settings root, and the player icon.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.settings_player);
        String breadcrumb = getString(R.string.settings);
        String description = getString(R.string.settings_player_description);
        Drawable icon = DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidestep_player);
        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    /**
     * Dispatches on the row id cast to int. Every branch either flips a boolean and refreshes
     * right away, or pushes a sub-step or dialog whose listener writes the value and refreshes
     * later; cancelling any of those leaves the setting untouched.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Context ctx = getContext();

        switch ((int) action.getId()) {
            // The current description, which by now is the display name of the active player mode,
            // is passed as the sub-step's subtitle.
            case 1: { // choose default player
                PlayerSourceStep step = PlayerSourceStep.createWithAction(
                        action.getTitle().toString(),
                        action.getDescription().toString(),
                        getString(R.string.settings_player_default_description),
                        R.drawable.tv_guidestep_player);

                // Runs after the user picks a source in the pushed step; this screen is not
                // rebuilt, so refreshActions is what updates row 1's label.
                step.setListener(new PlayerSourceStep.SourceListener() {
                    @Override
                    public void onSourceSelected(String source) {
                        AppSettings.setDefaultPlayerMode(source);
                        refreshActions();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
                break;
            }
            // Pushes the nested TouchActionSettingsFragment; its values are kept and refreshed by
            // that fragment, not by this one.
            case 2: { // touch actions subactivity
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), new TouchActionSettingsFragment());
                break;
            }
            case 3: { // remotecontrol subactiviy
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), new RemoteControlSettingsFragment());
                break;
            }
            // Toggle pattern: read the stored boolean, write its negation, then refresh so the
            // row's toggle state matches the new value.
            case 4: { // landscape mode toggle
                AppSettings.setPlayerLandscape(!AppSettings.isPlayerLandscape());
                refreshActions();
                break;
            }
            case 5: { // hibernation mode toggle
                AppSettings.setPlayerSleepOnPause(!AppSettings.isPlayerSleepOnPause());
                refreshActions();
                break;
            }
            // The list labels and the preselected index both come from RefreshInterval, so the
            // chooser opens on the stored auto-close delay. The description was set by
            // refreshActions to the formatted seconds and is upper-cased for the sub-step.
            case 6: { // auto close channels
                ChoiceStep step = ChoiceStep.newInstance(
                        action.getTitle().toString(),
                        action.getDescription().toString().toUpperCase(),
                        getString(R.string.settings_epgcatchup),
                        R.drawable.tv_guidestep_player,
                        RefreshInterval.getLabels(ctx),
                        RefreshInterval.indexOf(AppSettings.getAutoCloseChannelsSeconds()));
                // which indexes the labels array that was passed in, so the same position in
                // getSeconds() must hold the matching value. For example, picking the third label
                // stores getSeconds()[2].
                step.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int which) {
                        AppSettings.setAutoCloseChannelsSeconds(RefreshInterval.getSeconds()[which]);
                        refreshActions();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
                break;
            }
            case 7: { // auto close controls
                ChoiceStep step = ChoiceStep.newInstance(
                        action.getTitle().toString(),
                        action.getDescription().toString().toUpperCase(),
                        getString(R.string.settings_epgcatchup),
                        R.drawable.tv_guidestep_player,
                        RefreshInterval.getLabels(ctx),
                        RefreshInterval.indexOf(AppSettings.getAutoCloseControlsSeconds()));
                // Same chooser as case 6, but it reads and writes the control-overlay auto-close
                // delay instead of the channel list delay.
                step.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int which) {
                        AppSettings.setAutoCloseControlsSeconds(RefreshInterval.getSeconds()[which]);
                        refreshActions();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
                break;
            }
            // ScaleMode ordinal is used as the list index, so the label order from
            // ScaleMode.getLabels must follow declaration order for the preselection to match.
            case 8: { // aspect ratio
                ChoiceStep step = ChoiceStep.newInstance(
                        action.getTitle().toString(),
                        action.getDescription().toString().toUpperCase(),
                        getString(R.string.settings_interface),
                        R.drawable.tv_guidestep_player,
                        ScaleMode.getLabels(ctx),
                        AppSettings.getPlayerAspect().ordinal());
                step.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int which) {
                        // fromIndex maps the chosen list position back to a ScaleMode, the reverse
                        // of the ordinal() used for preselection.
                        AppSettings.setPlayerAspect(ScaleMode.fromIndex(which));
                        refreshActions();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);

                break;
            }
            // The text field is prefilled with the stored user agent. The two identical title and
            // message resources give the dialog the row title as both header and prompt.
            case 9: { // user agent
                DialogHelper.showTextInputDialogFromResources(ctx,
                        R.string.settings_internalplayer_useragent,
                        R.string.settings_internalplayer_useragent,
                        R.string.useragent,
                        R.string.ok,
                        R.string.cancel,
                        AppSettings.getPlayerUserAgent(), new DialogHelper.TextInputListener() {
                    // Saves whatever text was confirmed, with no check or trimming, then refreshes
                    // row 9 so it shows the new string.
                    @Override
                    public void onInputConfirmed(String text) {
                        AppSettings.setPlayerUserAgent(text);
                        refreshActions();
                    }
                    // Cancelling keeps the previous user agent, and no refresh is needed because
                    // nothing changed.
                    @Override
                    public void onCancel() { }
                });

                break;
            }
            // Loading FFmpeg version info may fail on devices without the native library, so any
            // exception is only printed and no dialog appears.
            case 10: { // info about media codecs
                try {
                    String codecInfo =  FfmpegLibrary.getVersion();
                    // Title, prefix and button text are hard-coded here rather than read from
                    // string resources, unlike the rest of the screen.
                    DialogHelper.showMessageDialog(ctx, "Library info", "Version: ".concat(codecInfo), "Ok");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            // Same negate-and-refresh pattern as rows 4 and 5, applied to the software-audio flag.
            case 11: { // exoplayer force software audio only?
                AppSettings.setSoftwareAudio(!AppSettings.isSoftwareAudio());
                refreshActions();
                break;
            }
        }
    }


    /**
     * Rewrites every value-bearing row from AppSettings and redraws it through notifyActionChanged
     * at the row's current position. The rows are looked up by id, so their order in the list does
     * not matter. Called from onStart and after every change, so it must tolerate being run
     * repeatedly.
     */
    public void refreshActions() {
        FragmentActivity activity = getActivity();

        // player type micro label
        findActionById(1).setDescription(PlayerMode.getDisplayName(activity, AppSettings.getDefaultPlayerMode()));
        notifyActionChanged(findActionPositionById(1));

        // Rows 6 and 7 show their seconds through RefreshInterval.formatSeconds, the same helper
        // family whose labels the choosers use.
        findActionById(6).setDescription(RefreshInterval.formatSeconds(activity, AppSettings.getAutoCloseChannelsSeconds()));
        notifyActionChanged(findActionPositionById(6));

        findActionById(7).setDescription(RefreshInterval.formatSeconds(activity, AppSettings.getAutoCloseControlsSeconds()));
        notifyActionChanged(findActionPositionById(7));

        findActionById(8).setDescription(AppSettings.getPlayerAspect().getLabel(activity));
        notifyActionChanged(findActionPositionById(8));


        // The raw user-agent string becomes the row description as-is.
        findActionById(9).setDescription(AppSettings.getPlayerUserAgent());
        notifyActionChanged(findActionPositionById(9));

        // The codec summary comes from DeviceUtils and shows on row 10 even though clicking that
        // row reports the FFmpeg version.
        findActionById(10).setDescription(DeviceUtils.getCodecSummary());
        notifyActionChanged(findActionPositionById(10));

        // switchable boolean settings
        updateToggleAction(activity, findActionById(4), AppSettings.isPlayerLandscape());
        // Toggle rows are updated through updateToggleAction with the live boolean, and each is
        // redrawn right after.
        notifyActionChanged(findActionPositionById(4));

        updateToggleAction(activity, findActionById(5), AppSettings.isPlayerSleepOnPause());
        notifyActionChanged(findActionPositionById(5));

        updateToggleAction(activity, findActionById(11), AppSettings.isSoftwareAudio());
        notifyActionChanged(findActionPositionById(11));
    }

    /**
     * onCreateActions runs before onStart, so by this point the rows exist and findActionById can
     * find them for the first fill-in of descriptions.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshActions();
    }

    /**
     * Maps each remote-control key used in the player to a PlayerAction, and also holds the
     * catchup-confirm toggle and a reset of all key mappings. Row ids do not follow screen order
     * (up is 8, down is 7), but every lookup goes through the id.
     */
    public static class RemoteControlSettingsFragment extends BaseSettingsStep {
        /**
         * The catchup toggle and the reset row come before the section title; the key rows 3 to 8
         * follow it.
         */
        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();

            actions.add(new GuidedAction.Builder(activity)
                    .id(2)
                    .title(R.string.settings_internalplayer_remotecontrol_catchupconfirm)
                    .description(R.string.settings_internalplayer_remotecontrol_catchupconfirm_description).build());

            // Reset row: asks for confirmation before clearing the stored key mappings.
            actions.add(new GuidedAction.Builder(activity)
                    .id(1)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_reset))
                    .title(R.string.settings_internalplayer_remotecontrol_reset)
                    .description(R.string.settings_internalplayer_remotecontrol_reset_description).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.settings_internalplayer_remotecontrol).toUpperCase())
                    .build());


            actions.add(new GuidedAction.Builder(activity)
                    .id(3)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_remotecontrol_button))
                    .title(R.string.settings_internalplayer_remotecontrol_ok)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(4)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_remotecontrol_button))
                    .title(R.string.settings_internalplayer_remotecontrol_menu)
                    .hasNext(true).build());

            // Key rows get their descriptions, the currently mapped action titles, from
            // refreshActions rather than from the builder.
            actions.add(new GuidedAction.Builder(activity)
                    .id(8)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_remotecontrol_button))
                    .title(R.string.settings_internalplayer_remotecontrol_up)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(7)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_remotecontrol_button))
                    .title(R.string.settings_internalplayer_remotecontrol_down)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(5)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_remotecontrol_button))
                    .title(getString(R.string.settings_internalplayer_remotecontrol_left))
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(6)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_remotecontrol_button))
                    .title(getString(R.string.settings_internalplayer_remotecontrol_right))
                    .hasNext(true).build());
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title = getString(R.string.settings_internalplayer_remotecontrol);
            String breadcrumb = getString(R.string.settings);
            String description = getString(R.string.settings_internalplayer_remotecontrol_description);
            Drawable icon = DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidestep_player);
            return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
        }

        /**
         * Key rows (3 to 8) share showEnumOptionDialog and differ only in which getter seeds the
         * choice and which setter the callback calls.
         */
        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            Context ctx = getContext();
            switch ((int) action.getId()) {
                case 1: { // reset button
                    // Nothing is cleared unless the user confirms, and onCancel is left empty.
                    DialogHelper.showConfirmDialogFromResources(
                            ctx,
                            R.string.settings_internalplayer_remotecontrol_reset,
                            R.string.settings_internalplayer_remotecontrol_reset_description,
                            R.string.yes,
                            R.string.cancel,
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // After clearModeActionPrefs the getters return whatever
                                    // AppSettings falls back to, and refreshActions shows those
                                    // values.
                                    AppSettings.clearModeActionPrefs();
                                    refreshActions();
                                }
                                @Override
                                public void onCancel() {}
                            });

                    break;
                }
                // Negate-and-refresh toggle; its state is drawn by updateToggleIcon in
                // refreshActions.
                case 2: { // catchup confirmation toggle
                    AppSettings.setCatchupConfirmed(!AppSettings.isCatchupConfirmed());
                    refreshActions();
                    break;
                }
                case 3: { // ok button actions
                    // The callback only stores the value; showEnumOptionDialog calls
                    // refreshActions after it, so the row label updates without a refresh here.
                    showEnumOptionDialog(action, AppSettings.getOkAction(), new ValueCallback() {
                        @Override
                        public void onValue(Object value) {
                            AppSettings.setOkAction((PlayerAction) value);
                        }
                    });

                    break;
                }
                case 4: { // menu button actions
                    showEnumOptionDialog(action, AppSettings.getMenuAction(), new ValueCallback() {
                        @Override
                        public void onValue(Object value) {
                            AppSettings.setMenuAction((PlayerAction) value);
                        }
                    });
                    break;
                }
                case 5: { // arrow left button actions
                    showEnumOptionDialog(action, AppSettings.getLeftAction(), new ValueCallback() {
                        @Override
                        public void onValue(Object value) {
                            AppSettings.setLeftAction((PlayerAction) value);
                        }
                    });
                    break;
                }
                case 6: { // arrow right button actions
                    showEnumOptionDialog(action, AppSettings.getRightAction(), new ValueCallback() {
                        @Override
                        public void onValue(Object value) {
                            AppSettings.setRightAction((PlayerAction) value);
                        }
                    });
                    break;
                }
                case 7: { // arrow down button actions
                    showEnumOptionDialog(action, AppSettings.getDownAction(), new ValueCallback() {
                        @Override
                        public void onValue(Object value) {
                            AppSettings.setDownAction((PlayerAction) value);
                        }
                    });
                    break;
                }
                case 8: { // arrow up button actions
                    showEnumOptionDialog(action, AppSettings.getUpAction(), new ValueCallback() {
                        @Override
                        public void onValue(Object value) {
                            AppSettings.setUpAction((PlayerAction) value);
                        }
                    });
                    break;
                }
            }
        }

        /**
         * Sets each key row's description to the title of its mapped PlayerAction; the mapping
         * getters must return a non-null action, or getTitle would fail.
         */
        public void refreshActions() {
            FragmentActivity activity = getActivity();

            // remotecontrol
            findActionById(3).setDescription(AppSettings.getOkAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(3));

            findActionById(4).setDescription(AppSettings.getMenuAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(4));

            findActionById(5).setDescription(AppSettings.getLeftAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(5));

            findActionById(6).setDescription(AppSettings.getRightAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(6));

            findActionById(8).setDescription(AppSettings.getUpAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(8));

            findActionById(7).setDescription(AppSettings.getDownAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(7));

            // Row 2 shows its state through updateToggleIcon, unlike the toggles in the other two
            // screens, which use updateToggleAction.
            updateToggleIcon(activity, findActionById(2), AppSettings.isCatchupConfirmed());
            notifyActionChanged(findActionPositionById(2));
        }

        /**
         * Shared chooser for the key rows: it lists every PlayerAction title, preselects the
         * current one, and passes the picked action to the callback before refreshing.
         */
        public void showEnumOptionDialog(GuidedAction action, PlayerAction selected, ValueCallback callback) {
            FragmentActivity activity = getActivity();

            // The same allActions array is used for the preselected index and for turning the
            // chosen position back into an action, so the title order from getAllTitles must match
            // it.
            PlayerAction[] allActions =  PlayerAction.allActions();
            // Arrays.binarySearch finds the preselected index, which requires allActions to be
            // sorted by the enum's natural (ordinal) order. If selected is absent, the result is
            // negative.
            ChoiceStep step = ChoiceStep.newInstance(
                    action.getTitle().toString(),
                    action.getDescription().toString(),
                    getString(R.string.settings_epgcatchup),
                    R.drawable.tv_guidestep_player,
                    PlayerAction.getAllTitles(activity),
                    Arrays.binarySearch(allActions, selected));

            // The callback runs first so the setting is stored before refreshActions reads it back
            // for the label.
            step.setListener(new ChoiceStep.ChoiceListener() {
                @Override
                public void onChoiceSelected(String choice, int which) {
                    callback.onValue(allActions[which]);
                    refreshActions();
                }
            });
            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
        }

        /**
         * Fills in descriptions and the toggle state once the rows have been created, and again
         * each time this step starts.
         */
        @Override
        public void onStart() {
            super.onStart();
            refreshActions();
        }

    }

    /**
     * Configures the player's touch gestures: vertical swipe toggles for brightness and volume,
     * horizontal swipe actions, and single- and double-tap actions for each of the four screen
     * corners. Rows 4 to 7 are single-tap and 8 to 11 double-tap, and they reuse the same corner
     * titles.
     */
    public static class TouchActionSettingsFragment extends BaseSettingsStep {

        /**
         * Four title rows with id -1 split the list into sections; none of them is handled by the
         * click switch.
         */
        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();

            actions.add(new GuidedAction.Builder(activity)
                    .id(1)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_reset))
                    .title(R.string.settings_internalplayer_touchaction_reset)
                    .description(R.string.settings_internalplayer_touchaction_reset_description).build());

            // Vertical-swipe section: rows 2 and 3 are plain toggles with no chooser.
            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.settings_internalplayer_touchaction_swipe_vertical).toUpperCase())
                    .build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(2)
                    .title(R.string.settings_internalplayer_touchaction_brightness)
                    .description(R.string.settings_internalplayer_touchaction_brightness_description).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(3)
                    .title(R.string.settings_internalplayer_touchaction_volume)
                    .description(R.string.settings_internalplayer_touchaction_volume_description).build());

            // horizontal swipe
            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.settings_internalplayer_touchaction_swipe_horizontal).toUpperCase())
                    .build());

            // Swipe rows 12 and 13 open a PlayerAction chooser, and their current choice is shown
            // as the description by refreshActions.
            actions.add(new GuidedAction.Builder(activity)
                    .id(12)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_swipe_horizontal_left)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(13)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_swipe_horizontal_right)
                    .hasNext(true).build());

            // header for single tap corners

            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.settings_internalplayer_touchaction_single).toUpperCase())
                    .description(getString(R.string.settings_internalplayer_touchaction_areainfo)).hasNext(true).build());

            // Single-tap corner rows: case 4 to 7 pass tap count 1 to showTouchZoneDialog.
            actions.add(new GuidedAction.Builder(activity)
                    .id(4)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(getString(R.string.settings_internalplayer_touchaction_lu))
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(5)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_ld)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(6)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_ru)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(7)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_rd)
                    .hasNext(true).build());

            // header for double tap corners
            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.settings_internalplayer_touchaction_double).toUpperCase())
                    .description(getString(R.string.settings_internalplayer_touchaction_areainfo)).build());

            // Double-tap rows reuse the single-tap corner titles; only the section header above
            // and the tap count 2 in the click switch tell them apart.
            actions.add(new GuidedAction.Builder(activity)
                    .id(8)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(getString(R.string.settings_internalplayer_touchaction_lu))
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(9)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_ld)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(10)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_ru)
                    .hasNext(true).build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(11)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list))
                    .title(R.string.settings_internalplayer_touchaction_rd)
                    .hasNext(true).build());
        }

        /**
         * Header panel for the touch step, with a breadcrumb back to the settings root.
         */
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title = getString(R.string.settings_internalplayer_touchaction);
            String breadcrumb = getString(R.string.settings);
            String description = getString(R.string.settings_internalplayer_touchaction_description);
            Drawable icon = DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidestep_player);
            return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
        }

        /**
         * Corner rows pass a ScreenCorner and tap count to showTouchZoneDialog. Swipe rows build
         * their chooser inline, and toggles negate and refresh.
         */
        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            Context ctx = getContext();

            switch ((int) action.getId()) {
                case 1: { // reset touch actions
                    // The confirm dialog guards the reset, so a cancel leaves all touch mappings
                    // in place.
                    DialogHelper.showConfirmDialogFromResources(
                            ctx,
                            R.string.settings_internalplayer_touchaction_reset,
                            R.string.settings_internalplayer_touchaction_reset_description,
                            R.string.yes,
                            R.string.cancel,
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Clears the stored touch mappings, then refreshActions shows
                                    // the values the getters now return.
                                    AppSettings.clearPlayerActionPrefs();
                                    refreshActions();
                                }
                                @Override
                                public void onCancel() {}
                            });
                    break;
                }
                // Brightness and volume swipes are switched on and off separately, each with the
                // negate-and-refresh pattern.
                case 2: { // screen brightness toggle
                    AppSettings.setBrightnessAllowed(!AppSettings.isBrightnessAllowed());
                    refreshActions();
                    break;
                }
                case 3: { // volume toggle
                    AppSettings.setVolumeAllowed(!AppSettings.isVolumeAllowed());
                    refreshActions();
                    break;
                }
                case 4: { // left top corner
                    // Tap count 1 selects the single-tap mapping for this corner; the same corner
                    // with 2 is handled by cases 8 to 11.
                    showTouchZoneDialog(action, ScreenCorner.leftup, 1);
                    break;
                }
                case 5: { // left bottom corner
                    showTouchZoneDialog(action, ScreenCorner.leftdown, 1);
                    break;
                }
                case 6: { // right top corner
                    showTouchZoneDialog(action, ScreenCorner.rightup, 1);
                    break;
                }
                case 7: { // right bottom corner
                    showTouchZoneDialog(action, ScreenCorner.rightdown, 1);
                    break;
                }
                case 8: { // left top corner, double tap
                    showTouchZoneDialog(action, ScreenCorner.leftup, 2);
                    break;
                }
                case 9: { // left bottom corner, double tap
                    showTouchZoneDialog(action, ScreenCorner.leftdown, 2);
                    break;
                }
                case 10: { // right top corner, double tap
                    showTouchZoneDialog(action, ScreenCorner.rightup, 2);
                    break;
                }
                case 11: { // right bottom corner, double tap
                    showTouchZoneDialog(action, ScreenCorner.rightdown, 2);
                    break;
                }
                case 12: { // swipe left actions
                    // Preselection uses the stored action's ordinal, which matches a list position
                    // only if getAllTitles lists actions in ordinal order.
                    ChoiceStep step = ChoiceStep.newInstance(
                            action.getTitle().toString(),
                            action.getDescription().toString(),
                            getString(R.string.settings_epgcatchup),
                            R.drawable.tv_guidestep_player,
                            PlayerAction.getAllTitles(ctx),
                            AppSettings.getSwipeLeftAction().ordinal());
                    step.setListener(new ChoiceStep.ChoiceListener() {
                        @Override
                        public void onChoiceSelected(String choice, int which) {
                            // The chosen position is mapped back through allActions(), so that
                            // array and the title list must share the same order.
                            AppSettings.setSwipeLeftAction(PlayerAction.allActions()[which]);
                            refreshActions();
                        }
                    });
                    GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
                    break;
                }
                case 13: { // swipe right actions
                    ChoiceStep step = ChoiceStep.newInstance(
                            action.getTitle().toString(),
                            action.getDescription().toString(),
                            getString(R.string.settings_epgcatchup),
                            R.drawable.tv_guidestep_player,
                            PlayerAction.getAllTitles(ctx),
                            AppSettings.getSwipeRightAction().ordinal());
                    step.setListener(new ChoiceStep.ChoiceListener() {
                        @Override
                        public void onChoiceSelected(String choice, int which) {
                            AppSettings.setSwipeRightAction(PlayerAction.allActions()[which]);
                            refreshActions();
                        }
                    });
                    GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
                    break;
                }
            }
        }

        /**
         * Refreshes every value row of the touch step from AppSettings; the corner getters take
         * the tap count, 1 or 2, as used by the click switch.
         */
        public void refreshActions() {
            FragmentActivity activity = getActivity();

            // swipe actions
            findActionById(12).setDescription(AppSettings.getSwipeLeftAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(12));

            findActionById(13).setDescription(AppSettings.getSwipeRightAction().getTitle(activity));
            notifyActionChanged(findActionPositionById(13));

            // single tap actions
            findActionById(4).setDescription(AppSettings.getLeftUpAction(1).getTitle(activity));
            // Single-tap rows 4 to 7 read their mapping with tap count 1.
            notifyActionChanged(findActionPositionById(4));

            findActionById(5).setDescription(AppSettings.getLeftDownAction(1).getTitle(activity));
            notifyActionChanged(findActionPositionById(5));

            findActionById(6).setDescription(AppSettings.getRightUpAction(1).getTitle(activity));
            notifyActionChanged(findActionPositionById(6));

            findActionById(7).setDescription(AppSettings.getRightDownAction(1).getTitle(activity));
            notifyActionChanged(findActionPositionById(7));

            // double tap actions
            findActionById(8).setDescription(AppSettings.getLeftUpAction(2).getTitle(activity));
            // Double-tap rows 8 to 11 read the same corner getters with tap count 2.
            notifyActionChanged(findActionPositionById(8));

            findActionById(9).setDescription(AppSettings.getLeftDownAction(2).getTitle(activity));
            notifyActionChanged(findActionPositionById(9));

            findActionById(10).setDescription(AppSettings.getRightUpAction(2).getTitle(activity));
            notifyActionChanged(findActionPositionById(10));

            findActionById(11).setDescription(AppSettings.getRightDownAction(2).getTitle(activity));
            notifyActionChanged(findActionPositionById(11));


            // switchable boolean settings
            updateToggleAction(activity, findActionById(2), AppSettings.isBrightnessAllowed());
            // Toggle rows are drawn with updateToggleAction from the current brightness and volume
            // flags.
            notifyActionChanged(findActionPositionById(2));

            updateToggleAction(activity, findActionById(3), AppSettings.isVolumeAllowed());
            notifyActionChanged(findActionPositionById(3));

        }

        /**
         * Opens a PlayerAction chooser for one corner and tap count. index is the tap count, so it
         * is 1 or 2, not a list position.
         */
        public void showTouchZoneDialog(GuidedAction action, ScreenCorner corner, int index) {
            FragmentActivity activity = getActivity();

            // The stored action for this corner and tap count seeds the preselection; it must not
            // be null, since ordinal() is called on it.
            PlayerAction selected = AppSettings.getPlayerActionForZone(corner, index);

            ChoiceStep step = ChoiceStep.newInstance(
                    action.getTitle().toString(),
                    action.getDescription().toString(),
                    getString(R.string.settings_epgcatchup),
                    R.drawable.tv_guidestep_player,
                    PlayerAction.getAllTitles(activity),
                    selected.ordinal());

            // Writes the choice, then refreshes so the corner row shows the newly stored title.
            step.setListener(new ChoiceStep.ChoiceListener() {
                @Override
                public void onChoiceSelected(String choice, int which) {
                    // The key is built from the corner's string form followed by the tap count. If
                    // the corner prints as leftup and index is 2, the key is leftup2, so each
                    // corner has a separate single-tap and double-tap entry.
                    AppSettings.setTouchAction(corner.toString() + index, PlayerAction.allActions()[which]);
                    refreshActions();
                }
            });

            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
        }

        /**
         * Refreshes once the rows exist so the swipe, corner and toggle rows show the stored
         * settings when the step appears.
         */
        @Override
        public void onStart() {
            super.onStart();
            refreshActions();
        }
    }
}
