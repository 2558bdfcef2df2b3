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

import app.epg.cache.EpgActions;
import app.epg.cache.EpgWorkScheduler;
import app.iptv.prefs.AppSettings;
import app.iptv.images.ChannelView;
import app.iptv.images.IconBackground;
import app.iptv.images.SortMode;
import app.model.PlayerMode;
import app.callback.ActionCallback;
import app.callback.DoneCallback;
import app.callback.ItemCallback;
import app.epg2.Channel;
import app.epg2.ProviderSettings;
import app.epg2.Timeshift;
import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;
import app.tv.settings.ToggleStep;
import app.tv.settings.ChoiceStep;
import app.tv.settings.BaseSettingsStep;
import app.util.TimeRangeFormatter;
import app.util.StringUtils;
import app.viewmodel.ItemViewModel;
import tv.navigation.GuidedStepUtils;
import app.iptv.catchup.CatchupMode;
import app.filebrowser2.FileBrowserFragment;
import app.res.DrawableLoader;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
/**
 * Guided settings step that edits one Channel as a playlist. The factory methods below fill the
 * arguments that populateActions and createGuidance read, so each instance must be built through
 * one of them.
 */
public class PlaylistEditFragment extends BaseSettingsStep {

    private static final int PLAYLIST_NAME = 1;
    private static final int PLAYLIST_SOURCE = 2;
    private static final int PLAYLIST_ALLOWINTERNALEPG = 3;
    private static final int PLAYLIST_CHANNELNUMBERING = 4;
    private static final int PLAYLIST_NORMALIZEICON = 5;
    private static final int PLAYLIST_DASHBOARD = 6;
    private static final int PLAYLIST_PLAYER = 7;
    private static final int PLAYLIST_REFRESHTIME = 8;
    private static final int PLAYLIST_ORDER = 9;
    private static final int PLAYLIST_VIEWMODE = 10;
    private static final int PLAYLIST_ICONBACKGROUND = 11;
    private static final int PLAYLIST_CATCHUP_MODE = 12;
    private static final int PLAYLIST_CATCHUP_DAYS = 13;
    private static final int PLAYLIST_CATCHUP_TEMPLATE = 14;
    private static final int PLAYLIST_SAVE = 20;
    private static final int PLAYLIST_CANCEL = 21;
    private static final int PLAYLIST_LOADFILE = 22;
    private static final int PLAYLIST_CLIPBOARD = 23;

    private Channel playlist;
    private ItemViewModel itemViewModel;
    private ItemCallback listener;

    /**
     * Stores no "playlist" key, so populateActions creates a fresh Channel and copies only this
     * dashboard flag onto it.
     */
    public static PlaylistEditFragment newDashboardInstance(boolean dashboard){
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        Bundle args = new Bundle();
        args.putBoolean("dashboard",dashboard);
        args.putBoolean("isnew",true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps the given Timeshift in a new Channel. The "playlist" key is set, so the dashboard
     * argument is never consulted for this instance.
     */
    public static PlaylistEditFragment newFromSourceInstance(Timeshift source){
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("playlist",new Channel(source));
        args.putBoolean("isnew",true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edits an existing Channel. The "isnew" flag is false here and true in both other factories.
     */
    public static PlaylistEditFragment newEditInstance(Channel playlist){
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("playlist",playlist);
        args.putBoolean("isnew",false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onProvideTheme() {
        return R.style.Theme_TV_GuidedStep;
    }

    private boolean isNewPlaylist(){
        Bundle args = getArguments();
        return args != null && !args.getBoolean("isnew");
    }

    /**
     * Arrays.binarySearch needs Channel.refreshTimes sorted ascending. The found index is reused
     * on the formatted labels, which are built from the same array in the same order. If the
     * stored refreshTime is not in the table, or formatting throws, the subtitle is the empty
     * string.
     */
    private String getRefreshTimeLabel(Channel playlist){
        String duration = "";
        try {
            int[] times = Channel.refreshTimes;
            int index = Arrays.binarySearch(times,playlist.refreshTime);
            // A negative result means the value is absent, so no label is chosen.
            if (index > -1){
                duration = TimeRangeFormatter.formatDurations(getActivity(),times)[index];
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return duration;
    }

    /**
     * The lookup runs asynchronously. A provider found for this playlist adds a row with id 15
     * that shows its source URL. No provider removes that row if it exists. In both cases the list
     * is redrawn afterwards.
     */
    private void reloadInternalEpg(){
        itemViewModel.fetchItem(playlist, new ItemViewModel.ResultCallback() {
            @Override
            public void onResult(ProviderSettings item) {
                if (item != null){
                    // Index 2 places the row right after the name and source rows, ahead of the
                    // row with id -2 added in populateActions.
                    int position = 2;

                    getActions().add(position, ((GuidedAction.Builder) new GuidedAction.Builder(getActivity())
                            .setId(15)
                            .setTitle(R.string.playlist_sourceinternalepg)
                            .setSubtitle(item.urlQuery.url)
                            .setChecked(false)
                    ).build());

                }
                else {
                    GuidedAction action = findItem(15);
                    if (action != null){
                        getActions().remove(action);
                    }
                }
                refreshActions();
            }
        });
    }

    /**
     * Keeps the catchup days and template rows in step with the current catchup mode. Rows are
     * found by id before adding, so repeated calls never add a second copy. New rows are appended
     * at the end of the list, after the catchup mode row.
     */
    private void updateCatchupItems(List<GuidedAction> actions){
        FragmentActivity context = getActivity();
        CatchupMode mode = CatchupMode.fromCode(this.playlist.catchup.mode);
        GuidedAction daysOption = findItem(PLAYLIST_CATCHUP_DAYS);
        // The days row exists only for modes whose isDays() is true and is removed for all others.
        if (mode.isDays()){
            if (daysOption == null){
                actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                        .setId(PLAYLIST_CATCHUP_DAYS)
                        .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_catchup))
                        .setTitle(R.string.playlist_catchup_days)
                        .setSubtitle(CatchupMode.describe(context,playlist.catchup.getDays()))
                        .setHasNext(true)).build());
            }
        }
        else if (daysOption != null){
            actions.remove(daysOption);
        }

        GuidedAction templateOption = findItem(PLAYLIST_CATCHUP_TEMPLATE);
        // The editable template row exists only in custom mode.
        if (mode == CatchupMode.custom){
            if (templateOption == null){
                actions.add(((GuidedAction.Builder)((GuidedAction.Builder)((GuidedAction.Builder)new GuidedAction.Builder(context)
                        .setId(PLAYLIST_CATCHUP_TEMPLATE)
                        .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_catchup))
                        .setTitle(R.string.playlist_catchup_template)
                        .setEditText(playlist.catchup.template)
                        .setSubtitle(playlist.catchup.template))
                        .setEditHintRes(R.string.playlist_catchup_template_description))
                        .setEditable(true)).build());
            }
        }
        else if (templateOption != null){
            actions.remove(templateOption);
        }
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // The view model is created with id -1L and recreated each time the actions are populated.
        itemViewModel = new ItemViewModel(-1L);
        Context context = getActivity();


        // The presence of the "playlist" key, not "isnew", decides between editing a passed
        // Channel and creating an empty one. getArguments() is expected to be non-null here.
        if (getArguments().containsKey("playlist")) {
            this.playlist = (Channel) getArguments().getSerializable("playlist");
        } else {
            this.playlist = new Channel();
            this.playlist.dashboard = getArguments().getBoolean("dashboard");
        }

        itemViewModel.getItem(playlist);

        // An empty or null name is put into the edit field as "", so the editor never receives
        // null.
        actions.add(((GuidedAction.Builder)((GuidedAction.Builder)((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_NAME)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_name))
                .setTitle(R.string.playlist_name)
                .setSubtitle(this.playlist.name)
                .setEditText(TextUtils.isEmpty(this.playlist.name) ? "" : this.playlist.name))
                .setEditHintRes(R.string.playlist_name_description))
                .setEditable(true)).build());
        actions.add(((GuidedAction.Builder)((GuidedAction.Builder)((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_SOURCE)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_url))
                .setTitle(R.string.playlist_url)
                .setSubtitle(this.playlist.urlQuery.url)
                .setEditText(!TextUtils.isEmpty(this.playlist.urlQuery.url) ? this.playlist.urlQuery.url : "")
        ).setEditHintRes(R.string.playlist_url_description))
                .setEditable(true)).build());

        // Untitled row with id -2. It stays at index 2 until reloadInternalEpg inserts the
        // provider row before it.
        actions.add(new GuidedAction.Builder(context).setId(-2).build());

        // The four toggle rows below show their state through subtitle and icon only. Clicks on
        // them are routed through setOptionChecked.
        actions.add(new GuidedAction.Builder(context)
                .setId(PLAYLIST_ALLOWINTERNALEPG)
                .setDescription(checkedLabel(R.string.playlist_allowinternalepg))
                .setSubtitle(toggleText(context,this.playlist.allowInternalEpg))
                .setIcon(toggleIcon(context,this.playlist.allowInternalEpg))
                .build());

        actions.add(new GuidedAction.Builder(context)
                .setId(PLAYLIST_CHANNELNUMBERING)
                .setDescription(checkedLabel(R.string.playlist_channelnumbering))
                .setSubtitle(toggleText(context,this.playlist.showNumber))
                .setIcon(toggleIcon(context,this.playlist.showNumber))
                .build());

        actions.add(new GuidedAction.Builder(context)
                .setId(PLAYLIST_NORMALIZEICON)
                .setDescription(checkedLabel(R.string.playlist_normalizeicon))
                .setSubtitle(toggleText(context,this.playlist.normalizeIcon))
                .setIcon(toggleIcon(context,this.playlist.normalizeIcon))
                .build());

        actions.add(new GuidedAction.Builder(context)
                .setId(PLAYLIST_DASHBOARD)
                .setTitle(R.string.dashboard)
                .setSubtitle(toggleText(context,this.playlist.dashboard))
                .setIcon(toggleIcon(context,this.playlist.dashboard))
                .build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_PLAYER)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_play))
                .setDescription(checkedLabel(R.string.playlist_player))
                .setSubtitle(new PlayerMode(this.playlist.playerMode.mode).getLabel(context))
                .setHasNext(true)).build());

       actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_REFRESHTIME)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_time))
                .setDescription(checkedLabel(R.string.playlist_refreshtime))
                .setSubtitle(getRefreshTimeLabel(this.playlist))
                .setHasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_ORDER)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_order))
                .setDescription(checkedLabel(R.string.playlist_channelsorder))
                .setSubtitle(this.playlist.getOrderMode().getTitle(context))
                .setHasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_VIEWMODE)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_modeview))
                .setDescription(checkedLabel(R.string.playlist_viewmode))
                .setSubtitle(this.playlist.getViewMode().getTitle(context))
                .setHasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_ICONBACKGROUND)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_background))
                .setDescription(checkedLabel(R.string.playlist_iconbackgroundmode))
                .setSubtitle(this.playlist.getIconBackground().getTitle(context))
                .setHasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .setId(PLAYLIST_CATCHUP_MODE)
                .setIcon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_catchup))
                .setTitle(R.string.playlist_catchupmode)
                .setSubtitle(this.playlist.getCatchupMode().getTitle(context))
                .setHasNext(true)).build());

        // The catchup rows must be added after the catchup mode row, so this call comes last among
        // the synchronous rows. The internal EPG row arrives later from the asynchronous lookup.
        updateCatchupItems(actions);
        reloadInternalEpg();
    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getActivity()).setId(PLAYLIST_SAVE).setDescription(getString(R.string.save)).build());
        actions.add(new GuidedAction.Builder(getActivity()).setId(PLAYLIST_CANCEL).setDescription(getString(R.string.cancel)).build());
        actions.add(new GuidedAction.Builder(getActivity()).setId(PLAYLIST_LOADFILE).setDescription(getString(R.string.file)).build());
        actions.add(new GuidedAction.Builder(getActivity()).setId(PLAYLIST_CLIPBOARD).setDescription(getString(R.string.clipboard)).build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle buncle) {
        Context context = getActivity();

        if (isNewPlaylist()){
            return new GuidanceStylist.Guidance(context.getString(R.string.playlist_edit),playlist.urlQuery.url,playlist.name, DrawableLoader.getDrawable(context,R.drawable.tv_guidestep_playlist));
        }

        return new GuidanceStylist.Guidance(context.getString(R.string.playlist_new),context.getString(R.string.playlist_new_description),context.getString(R.string.playlists), DrawableLoader.getDrawable(context,R.drawable.tv_guidestep_playlist));
    }

    @Override
    public void onActionClicked(GuidedAction action) {
        Context context = getContext();
        // Toggle cases pass the current field value. setOptionChecked stores its inverse.
        switch ((int)action.getId()){

            case PLAYLIST_ALLOWINTERNALEPG:
                setOptionChecked(action, playlist.allowInternalEpg);
                break;

            case PLAYLIST_CHANNELNUMBERING:
                setOptionChecked(action, playlist.showNumber);
                break;

            case PLAYLIST_NORMALIZEICON:
                setOptionChecked(action, playlist.normalizeIcon);
                break;

            case PLAYLIST_DASHBOARD:
                setOptionChecked(action, playlist.dashboard);
                break;

            case PLAYLIST_SAVE: {
                // Name is validated before URL, so only the first missing field is reported and
                // nothing is saved.
                if (TextUtils.isEmpty(playlist.name)){
                    ToastExtended.showError(context,R.string.toast_empty_name);
                }
                else if (TextUtils.isEmpty(playlist.urlQuery.url)){
                    ToastExtended.showError(context,R.string.toast_empty_url);
                }
                else {

                    itemViewModel.setItem(playlist);
                    // The save flag passed is the inverse of isNewPlaylist(). The listener hears
                    // about the saved playlist only after the view model reports completion.
                    itemViewModel.saveItem(!isNewPlaylist(), new DoneCallback() {
                        @Override
                        public void onDone() {
                            if (listener != null) {
                                listener.onItem(playlist);
                            }
                        }
                    });
                }
            }
            break;

            case PLAYLIST_CANCEL:{
                if (listener != null){
                    listener.onReset();
                }

            }
            break;

            case PLAYLIST_LOADFILE:{

                // The browser lists only m3u and m3u8 files, single-file selection, starting at
                // the last remembered folder.
                final FileBrowserFragment request = FileBrowserFragment.newInstance(R.string.playlist_selectfile,R.string.empty, R.string.empty, R.drawable.tv_guidestep_folder,"m3u,m3u8", SelectMode.SelectFile,0, AppSettings.getFileManagerPath());
                request.setCallback(new FileBrowserCallback() {
                    @Override
                    public void onFileSelected(File file) {

                    }

                    @Override
                    public void setLoading(boolean isLoading) {

                    }

                    @Override
                    public void showError(String description) {

                    }

                    // Choosing an item writes its path straight into the source URL and that row's
                    // subtitle.
                    @Override
                    public void onItemClicked(FileItem item) {
                        GuidedAction urlAction = findItem(PLAYLIST_SOURCE);
                        playlist.urlQuery.url = item.getPath();
                        urlAction.setSubtitle(playlist.urlQuery.url);
                        getParentFragmentManager().popBackStack();
                        FileItem current = request.getCurrent();
                        // The folder is remembered for next time only when the current item exists
                        // and isOpenable() returns a non-empty value.
                        if (current != null && !current.isOpenable().isEmpty()){
                            AppSettings.setFileManagerPath(current.getPath());
                        }
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(),request);
            }
            break;

            case PLAYLIST_CLIPBOARD:{
                String url = StringUtils.getClipboardText(context);
                // Clipboard text is accepted only if it passes isUrl. Otherwise the URL is left
                // unchanged and a warning is shown.
                if (StringUtils.isUrl(url)){
                    playlist.urlQuery.url = url;
                    findItem(PLAYLIST_SOURCE).setSubtitle(playlist.urlQuery.url);
                    // The source row is redrawn and then selected, so focus moves to the updated
                    // URL.
                    int index = getActionId(PLAYLIST_SOURCE);
                    refreshActionAt(index);
                    selectActionAt(index);
                }
                else {
                    ToastExtended.showWarning(context,R.string.toast_clipboard_notvalid);
                }
            }
            break;

            case PLAYLIST_PLAYER:{
                final GuidedAction action1 = action;
                PlayerSourceStep sourceStep = PlayerSourceStep.createAll();
                sourceStep.setListener(new PlayerSourceStep.SourceListener() {
                    @Override
                    public void onSourceSelected(String source) {
                        // Changing the player mode can change which catchup rows apply, so those
                        // rows are rebuilt as well.
                        playlist.playerMode.mode = source;
                        action1.setSubtitle(playlist.playerMode.getLabel(context));
                        updateCatchupItems(getActions());
                        refreshActions();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), sourceStep);
            }
            break;

            case PLAYLIST_REFRESHTIME:{
                int[] times = Channel.refreshTimes;
                // A refresh time missing from the table preselects the first entry (position 0).
                int position = Arrays.binarySearch(times,playlist.refreshTime);
                ChoiceStep timeStepStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_time, TimeRangeFormatter.formatDurations(context,times),position > -1 ? position : 0);
                timeStepStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        // Position indexes the same refreshTimes array that produced the labels.
                        playlist.refreshTime = Channel.refreshTimes[position];
                        action.setSubtitle(getRefreshTimeLabel(playlist));
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), timeStepStep);
            }
            break;

            case PLAYLIST_ORDER:{
                // The preselection uses the enum ordinal, and the title array is produced from the
                // same enum. The callback maps the chosen position back through fromOrdinal.
                ChoiceStep sortTypeStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_order, StringUtils.resourcesToArray(getActivity(), SortMode.getTitleIds()),playlist.getOrderMode().ordinal());
                sortTypeStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        SortMode mode = SortMode.fromOrdinal(position);
                        playlist.orderMode = mode.getName();
                        action.setSubtitle(mode.getTitle(context));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), sortTypeStep);
            }
            break;

            case PLAYLIST_VIEWMODE:{
                ChoiceStep viewModeStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_modeview, StringUtils.resourcesToArray(getActivity(), ChannelView.getTitleIds()),playlist.getViewMode().ordinal());
                viewModeStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        ChannelView mode = ChannelView.fromOrdinal(position);
                        playlist.viewMode = mode.getName();
                        action.setSubtitle(mode.getTitle(context));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), viewModeStep);
            }
            break;

            case PLAYLIST_ICONBACKGROUND:{
                ChoiceStep viewModeStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_background, StringUtils.resourcesToArray(getActivity(), IconBackground.getTitles()),playlist.getIconBackground().ordinal());
                viewModeStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        IconBackground mode = IconBackground.fromOrdinal(position);
                        playlist.iconBackground = mode.getName();
                        action.setSubtitle(mode.getTitle(context));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), viewModeStep);
            }
            break;

            case PLAYLIST_CATCHUP_MODE:{
                ChoiceStep catchupModeStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_catchup, StringUtils.resourcesToArray(getActivity(), CatchupMode.getTitles()),CatchupMode.fromCode(playlist.catchup.mode).ordinal());
                catchupModeStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        CatchupMode mode = CatchupMode.fromOrdinal(position);
                        // The mode is stored by its code, not its ordinal. The catchup rows are
                        // rebuilt because days and template depend on the mode.
                        playlist.catchup.mode = mode.getCode();
                        action.setSubtitle(mode.getTitle(context));
                        updateCatchupItems(getActions());
                        refreshActions();
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), catchupModeStep);
            }
            break;

            case PLAYLIST_CATCHUP_DAYS:{
                int days = playlist.catchup.getDays();
                // Stored days are 1-based and choice positions are 0-based. For example, 3 days
                // preselects position 2. A value of 0 or below preselects the first label.
                ChoiceStep catchupDaysStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_catchup, CatchupMode.dayLabels(context), days >= 1 ? days-1 : 0);
                catchupDaysStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        // Converts back to 1-based: position 0 stores 1 day.
                        playlist.catchup.days = position+1;
                        action.setSubtitle(CatchupMode.describe(context,playlist.catchup.days));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), catchupDaysStep);
            }
            break;
        }
    }

    @Override
    public long onGuidedActionEditedAndProceed(GuidedAction action) {
        CharSequence title = action.getEditTitle();
        // A null or empty edit becomes "", so the fields below never hold null.
        String value = !TextUtils.isEmpty(title) ? title.toString() : "";
        switch ((int)action.getId()){
            case PLAYLIST_NAME: {
                playlist.name = value;
                action.setSubtitle(value);
            }
            break;

            case PLAYLIST_SOURCE:{
                playlist.urlQuery.url = value;
                action.setSubtitle(value);
            }
            break;

            case PLAYLIST_CATCHUP_TEMPLATE:{
                playlist.catchup.template = value;
                action.setSubtitle(value);
            }
            break;
        }

        // Only the selected row is redrawn, which is the row that was just edited.
        refreshActionAt(getSelectedPosition());
        // This value is returned for every edited row, including ids not handled above.
        return -3;
    }

    /**
     * The checked argument is the current value, and the stored value is its negation. Turning
     * internal EPG off also starts the deletion prompt for its data.
     */
    public void setOptionChecked(GuidedAction action, boolean checked){
        FragmentActivity context = getActivity();
        boolean value = !checked;
        switch ((int)action.getId()){
            case PLAYLIST_ALLOWINTERNALEPG:{
                this.playlist.allowInternalEpg = value;
                if (!value){
                    deletePlaylist();
                }
            }
            break;

            case PLAYLIST_CHANNELNUMBERING:{
                this.playlist.showNumber = value;
            }
            break;

            case PLAYLIST_NORMALIZEICON:{
                this.playlist.normalizeIcon = value;
            }
            break;

            case PLAYLIST_DASHBOARD:{
                this.playlist.dashboard = value;
            }
            break;
        }

        // The row's label and icon are updated to the new value before that row is redrawn.
        updateToggleAction(context,action,value);
        refreshActionAt(getSelectedPosition());
    }

    /**
     * Looks up the provider for the view model's current item. A confirmation step is shown only
     * if a provider exists. When none exists, nothing happens and the toggle stays off.
     */
    public void deletePlaylist(){
        itemViewModel.fetchItem((Channel) itemViewModel.getItem(null).getValue(), new ItemViewModel.ResultCallback() {
            @Override
            public void onResult(ProviderSettings item) {
                if (item != null){
                    ToggleStep trashStep = ToggleStep.newInstance(false,getString(R.string.delete), getString(R.string.dialog_delete_internalepg),playlist.name,null, getString(R.string.delete), getString(R.string.close),true);
                    trashStep.setListener(new ToggleStep.ToggleListener() {
                        @Override
                        public void onToggled(boolean checked) {
                            if (checked){
                                // Clearing runs asynchronously. Its cancel path starts a partial
                                // EPG sync, and its action path reloads the internal EPG row.
                                EpgActions.clearPlaylistEpg(getActivity(), item, new ActionCallback() {
                                    @Override
                                    public void onCancel() {
                                        EpgWorkScheduler.startPartialSync();
                                    }

                                    @Override
                                    public void onAction() {
                                        reloadInternalEpg();
                                    }
                                });

                                // These fields are reset as soon as deletion is confirmed, without
                                // waiting for the clearing result.
                                playlist.allowInternalEpg = false;
                                playlist.internalEpgId = -1L;
                            }
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), trashStep);
                }
            }
        });
    }

    /**
     * The listener may be left unset. Save and cancel check for null before calling it.
     */
    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSubActionClicked(GuidedAction action) {
        return super.onSubActionClicked(action);
    }
}
