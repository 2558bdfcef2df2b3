/*
 * Shows a leanback guided-step form for creating or editing one EPG provider's settings: its name,
 * URL, on/off flags, format, download mode and refresh interval. A factory method packs the
 * settings (or just a dashboard flag) into the fragment arguments, onCreateActions unpacks them
 * into the shared epg object and builds the rows, and each click or edit handler writes straight
 * into that object and refreshes its row. Nothing is stored until Save, which checks that the name
 * and URL are filled in, hands epg to the view model and then reports it through the ItemCallback.
 * Cancel only calls onReset.
 */
package app.guide.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.callback.DoneCallback;
import app.callback.ItemCallback;

import app.epg2.Movie;
import app.epg2.ProviderSettings;

import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;

import app.iptv.images.EpgDownloadMode;
import app.iptv.images.EpgFormat;

import app.iptv.prefs.AppSettings;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;

import app.util.TimeRangeFormatter;
import app.util.StringUtils;

import app.viewmodel.PlaylistViewModel;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.filebrowser2.FileBrowserFragment;

import app.res.DrawableLoader;

import tv.navigation.GuidedStepUtils;

public class EpgEditStep extends BaseSettingsStep {

    /**
     * Created anew each time the rows are built; Save hands epg back to this same instance through
     * setItem and saveItem.
     */
    private PlaylistViewModel epgManager;
    /**
     * Working copy of the provider settings. Every row handler changes it in place, so unsaved
     * changes stay only in this object.
     */
    private ProviderSettings epg;
    /**
     * Receives the saved settings through onItem, or onReset on Cancel; set from outside with
     * setCallback.
     */
    private ItemCallback callback;

    /**
     * Button row ids kept apart from the form rows (1 to 9); the file and clipboard buttons use
     * the literal ids 22 and 23.
     */
    private static final int ACTION_SAVE = 20;
    private static final int ACTION_CANCEL = 21;

    /**
     * Opens an existing provider for editing; "isnew" false makes isEditing true, which adds the
     * info rows and saves as an update.
     */
    public static EpgEditStep createForEpg(ProviderSettings item)
    {
        EpgEditStep fragment = new EpgEditStep();
        Bundle args = new Bundle();
        args.putSerializable("epg", item);
        args.putBoolean("isnew", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts a new provider from a Movie item, wrapped in a ProviderSettings and marked "isnew" so
     * Save creates rather than updates.
     */
    public static EpgEditStep createForNewEpg(Movie item)
    {
        EpgEditStep fragment = new EpgEditStep();
        Bundle args = new Bundle();
        args.putSerializable("epg", new ProviderSettings(item));
        args.putBoolean("isnew", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps an hour count to its display title by finding it in the sorted values array and taking
     * the title at the same index in the parallel titles array.
     */
    private String refreshTimeLabel(int hours){
        int[] refreshTimes = getResources().getIntArray(R.array.epg_refreshtime_values);
        try {
            // binarySearch needs epg_refreshtime_values sorted ascending. A value that isn't in
            // the array gives a negative index, so the first title is shown instead; for example,
            // if 5 is missing, i is negative and values[0] is returned.
            int i = Arrays.binarySearch(refreshTimes, hours);
            String[] values = getResources().getStringArray(R.array.epg_refreshtime_titles);
            return values[i > -1 ? i : 0];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fragments with no arguments count as new. An arguments bundle without "isnew" counts as
     * editing, because getBoolean falls back to false.
     */
    private boolean isEditing() {
        Bundle args = getArguments();
        return args != null && !args.getBoolean("isnew");
    }

    /**
     * Starts a new provider with no "epg" key, so onCreateActions builds an empty ProviderSettings
     * and copies only this dashboard flag into it.
     */
    public static EpgEditStep createForDashboard(boolean isdashboardEnabled)
    {
        EpgEditStep fragment = new EpgEditStep();
        Bundle args = new Bundle();
        args.putBoolean("dashboard", isdashboardEnabled);
        args.putBoolean("isnew", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        epgManager = new PlaylistViewModel(-1);

        FragmentActivity activity = getActivity();

        // createForEpg and createForNewEpg put the settings under "epg"; createForDashboard does
        // not, which is why the else branch builds a fresh object.
        if(getArguments().containsKey("epg")) {
            epg = (ProviderSettings) getArguments().getSerializable("epg");
        }
        else {
            epg = new ProviderSettings();
            epg.dashboard =  getArguments().getBoolean("dashboard");
        }
        epgManager.getItem(epg);

        // The numeric ids of these rows are the keys used by onGuidedActionClicked and
        // onGuidedActionEditedAndProceed: 1 name, 2 URL, 3 enabled, 4 dashboard, 5 format, 6
        // download mode, 7 refresh time.
        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_name))
                .title(R.string.epg_name)
                .description(epg.name)
                .editTitle(TextUtils.isEmpty(epg.name)? "" : epg.name)
                .editDescription(R.string.epg_name_description)
                .editable(true)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_url))
                .title(R.string.epg_url)
                .description(epg.urlQuery.url)
                .editTitle(!TextUtils.isEmpty(epg.urlQuery.url) ? epg.urlQuery.url : "")
                .editDescription(R.string.epg_url_description)
                .editable(true)
                .build());

        // Untitled row with id -2; no click case handles -2, so selecting it does nothing here.
        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        // Toggle rows take their text and icon from the current flag; applyToggle flips both the
        // flag and the row together.
        actions.add(new GuidedAction.Builder(activity)
                .id(3)
                .title(getLabelWithColon(R.string.epg_activity))
                .description(getToggleText(activity, epg.enabled))
                .icon(getToggleIcon(activity, epg.enabled))
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(4)
                .title(R.string.dashboard)
                .description(getToggleText(activity, epg.dashboard))
                .icon(getToggleIcon(activity, epg.dashboard))
                .build());

        // Shows the title of the format whose name is stored in modeFormat; the choice dialog in
        // case 5 writes that name back.
        actions.add(new GuidedAction.Builder(activity)
                .id(5)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_format))
                .title(getLabelWithColon(R.string.epg_format))
                .description(EpgFormat.fromName(epg.modeFormat).getTitle(activity))
                .hasNext(true)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(6)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_download))
                .title(getLabelWithColon(R.string.epg_modedownload))
                .description(EpgDownloadMode.fromName(epg.modeDownload).getTitle(activity))
                .hasNext(true)
                .build());

        // The label comes from refreshTimeLabel, so an hour value that isn't in the resource array
        // shows the first title.
        actions.add(new GuidedAction.Builder(activity)
                .id(7)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_time))
                .title(getLabelWithColon(R.string.epg_updatehours))
                .description(refreshTimeLabel(epg.updateHours))
                .hasNext(true)
                .build());

        // The last-update and last-refresh rows appear only for existing providers and are
        // info-only, so clicking them does nothing.
        if(isEditing()) {
            actions.add(new GuidedAction.Builder(activity)
                    .id(-2)
                    .build());

            // A timestamp of zero or less is treated as "unknown" for the server time and "never"
            // for the client refresh.
            actions.add(new GuidedAction.Builder(activity)
                    .id(8)
                    .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_info))
                    .title(getLabelWithColon(R.string.epg_lastupdate))
                    .description(epg.contentParams.serverLastModified > 0 ? TimeRangeFormatter.formatShortDateTime(epg.contentParams.serverLastModified) : getString(R.string.unknow))
                    .infoOnly(true)
                    .build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(9)
                    .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_info))
                    .title(getLabelWithColon(R.string.epg_lastrefresh))
                    .description(epg.contentParams.clientLastRefresh > 0 ? TimeRangeFormatter.formatShortDateTime(epg.contentParams.clientLastRefresh) : getString(R.string.never))
                    .infoOnly(true)
                    .build());
        }
    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        // Save and Cancel use the named ids; the file (22) and clipboard (23) buttons both fill in
        // the URL row.
        actions.add(new GuidedAction.Builder(getActivity())
                .id(ACTION_SAVE)
                .title(getString(R.string.save))
                .build());

        actions.add(new GuidedAction.Builder(getActivity())
                .id(ACTION_CANCEL)
                .title(getString(R.string.cancel))
                .build());

        actions.add(new GuidedAction.Builder(getActivity())
                .id(22)
                .title(getString(R.string.file))
                .build());

        actions.add(new GuidedAction.Builder(getActivity())
                .id(23)
                .title(getString(R.string.clipboard))
                .build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
    {
        Context activity = getActivity();

        // When editing, the URL and name fill the guidance description and breadcrumb; a new
        // provider shows blank ones.
        if(isEditing()) {
            return new GuidanceStylist.Guidance(
                    activity.getString(R.string.epg_edit),
                    epg.urlQuery.url,
                    epg.name,
                    DrawableLoader.getDrawable(activity , R.drawable.tv_guidestep_epg)
            );
        }
        return new GuidanceStylist.Guidance(
                activity.getString(R.string.epg_new),
                "",
                "",
                DrawableLoader.getDrawable(activity, R.drawable.tv_guidestep_epg)
        );
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Context context = getContext();
        switch ((int) action.getId()) {

            case ACTION_SAVE:
                // The name is checked before the URL, so with both empty only the empty-name error
                // appears; either failure returns without saving.
                if(TextUtils.isEmpty(epg.name)) {
                    ToastExtended.showError(context, R.string.toast_empty_name);
                    return;
                }
                else if(TextUtils.isEmpty(epg.urlQuery.url)) {
                    ToastExtended.showError(context, R.string.toast_empty_url);
                    return;
                }

                epgManager.setItem(epg);
                // The flag is true for new providers, so the view model creates or updates;
                // callback.onItem runs only once the save reports done.
                epgManager.saveItem(!isEditing(),
                        new DoneCallback()
                        {
                            @Override
                            public void onDone()  {
                                callback.onItem(epg);
                            }
                        });
                break;

            case ACTION_CANCEL:
                // Cancel stores nothing; changes already written into epg are simply dropped with
                // this fragment.
                if (callback != null) {
                    callback.onReset();
                }
                break;

            case 3: // Activity
                // The current flag value is passed in; applyToggle inverts it and picks which
                // field to write by the action id.
                applyToggle(action, epg.enabled);
                break;

            case 4: // Dashboard
                applyToggle(action, epg.dashboard);

                break;

            case 5: // format
                // Opens a choice list of all format titles with the current format preselected by
                // its enum ordinal.
                final ChoiceStep choicesFragment = ChoiceStep.newInstance(
                        action.getTitle().toString().toUpperCase(),
                        action.getDescription().toString().toUpperCase(),
                        epg.name,
                        R.drawable.tv_guidestep_history,
                        StringUtils.resourcesToArray(getActivity(), EpgFormat.getTitles()),
                        epg.getFormat().ordinal());
                choicesFragment.setListener(new ChoiceStep.ChoiceListener() {

                    @Override
                    public void onChoiceSelected(String value, int option)
                    {
                        // The chosen row index is turned back into the enum by ordinal, so the
                        // titles list must stay in the same order as the EpgFormat constants.
                        final EpgFormat choise = EpgFormat.fromOrdinal(option);
                        epg.modeFormat = choise.getName();
                        action.setDescription(choise.getTitle(context));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(
                        getParentFragmentManager(),
                        choicesFragment);
                break;

            case 6: // download
                final ChoiceStep choicesFragmentd = ChoiceStep.newInstance(
                        action.getTitle().toString().toUpperCase(),
                        action.getDescription().toString().toUpperCase(),
                        epg.name,
                        R.drawable.tv_guidestep_history,
                        StringUtils.resourcesToArray(getActivity(), EpgDownloadMode.getTitles()),
                        epg.getDownloadState().ordinal());
                choicesFragmentd.setListener(new ChoiceStep.ChoiceListener() {

                    @Override
                    public void onChoiceSelected(String value, int option)
                    {
                        // Same ordinal mapping as the format choice, using EpgDownloadMode.
                        final EpgDownloadMode choise = EpgDownloadMode.fromOrdinal(option);
                        epg.modeDownload = choise.getName();
                        action.setDescription(choise.getTitle(context));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(
                        getParentFragmentManager(),
                        choicesFragmentd);

                break;

            case 7: // Refresh time
                int[] refreshTimes = getResources().getIntArray(R.array.epg_refreshtime_values);
                // Preselects the row whose value equals updateHours; a value that isn't found
                // falls back to row 0, as in refreshTimeLabel.
                int selected = Arrays.binarySearch(refreshTimes, epg.updateHours);
                final ChoiceStep choicesFragmentt = ChoiceStep.newInstance(
                        action.getTitle().toString().toUpperCase(),
                        action.getDescription().toString().toUpperCase(),
                        epg.name,
                        R.drawable.tv_guidestep_history,
                        getResources().getStringArray(R.array.epg_refreshtime_titles),
                        selected > -1 ? selected : 0);
                choicesFragmentt.setListener(new ChoiceStep.ChoiceListener() {

                    @Override
                    public void onChoiceSelected(String value, int option) {
                        // The option index is used directly into the values array, so the titles
                        // and values resources must be parallel and the same length.
                        epg.updateHours = getResources().getIntArray(R.array.epg_refreshtime_values)[option];
                        action.setDescription(refreshTimeLabel(epg.updateHours));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(
                        getParentFragmentManager(),
                        choicesFragmentt);

                break;

            case 22:
                // File picker limited to the listed extensions, opened at the last remembered
                // file-manager path.
                final FileBrowserFragment browser = FileBrowserFragment.newInstance(
                        R.string.playlist_selectfile,
                        R.string.empty,
                        R.string.empty,
                        R.drawable.ic_menu_icon_select,
                        "xml,xmltv,gz,zip",
                        SelectMode.SelectFile,
                        0,
                        AppSettings.getFileManagerPath());

                browser.setListener(new FileBrowserCallback() {

                    @Override
                    public void setLoading(boolean loading) {

                    }

                    @Override
                    public void onItemClicked(FileItem item) {
                        final GuidedAction urlAction = findActionById(2);
                        // The URL field takes the local file's absolute path in place of a network
                        // address.
                        epg.urlQuery.url = item.getAbsolutePath2();

                        urlAction.setDescription(epg.urlQuery.url);
                        // Closes the file browser and returns to this form.
                        getParentFragmentManager().popBackStack();


                        // Remembers the browser root path for next time, but only when the root
                        // item exists and is not a container.
                        FileItem sel = browser.getRootItem();
                        if(sel != null && !sel.isContainer())
                            AppSettings.setFileManagerPath(sel.getAbsolutePath2());
                    }

                    @Override
                    public void onFileSelected(File file) {}


                    @Override
                    public void showError(String e) {}
                });

                GuidedStepUtils.showGuidedStepFragment(
                        getParentFragmentManager(),
                        browser);

                break;

            case 23: {



                // Only text that StringUtils.isUrl accepts replaces the URL; anything else leaves
                // epg unchanged and shows a warning.
                String text = StringUtils.getClipboardText(context);
                if(StringUtils.isUrl(text)) {
                    epg.urlQuery.url = text;

                    final GuidedAction urlAction = findActionById(2);
                    urlAction.setDescription(epg.urlQuery.url);
                    // Redraws the URL row and moves the selection to it, so the newly filled value
                    // is visible.
                    int pos = findActionPositionById(2);
                    notifyActionChanged(pos);
                    setSelectedActionPosition(pos);
                }
                else
                    ToastExtended.showWarning(context, R.string.toast_clipboard_notvalid);

                break;
            }
        }
    }

    @Override
    public long onGuidedActionEditedAndProceed(GuidedAction action)
    {
        // A null or empty edit becomes "", so name or URL end up empty rather than null and Save's
        // emptiness checks catch them.
        CharSequence summary = action.getEditTitle();
        String value = !TextUtils.isEmpty(summary)? summary.toString() : "";

        switch ((int) action.getId()) {
            case 1:
                epg.name = value;
                action.setDescription(value);
                break;

            case 2:
                epg.urlQuery.url = value;
                action.setDescription(value);
                break;
        }
        notifyActionChanged(getSelectedActionPosition());
        // -3 is GuidedAction.ACTION_ID_CURRENT, which keeps focus on the row just edited instead
        // of moving to the next one.
        return -3L;
    }

    /**
     * Writes the inverse of b into the field chosen by the action id (3 enabled, 4 dashboard),
     * then updates that row's text and icon. Any other id leaves epg unchanged but still redraws
     * the row.
     */
    public void applyToggle(GuidedAction action, boolean b) {
        final FragmentActivity activity = getActivity();
        b = !b;
        switch ((int) action.getId()) {
            case 3:
                epg.enabled = b;
                break;

            case 4:
                epg.dashboard = b;
                break;
        }
        updateToggleAction(activity, action, b);
        notifyActionChanged(getSelectedActionPosition());
    }

    /**
     * Must be set before Save finishes, since onDone calls callback.onItem without a null check.
     */
    public void setCallback(ItemCallback f) {
        callback = f;
    }


    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action)
    {
        // Adds nothing to the base behaviour; sub-actions are handled by BaseSettingsStep.
        return super.onSubGuidedActionClicked(action);
    }

    @Override
    public int onProvideTheme()
    {
        // Applies the guided-step TV theme to this fragment.
        return R.style.Theme_TV_GuidedStep;
    }
}
