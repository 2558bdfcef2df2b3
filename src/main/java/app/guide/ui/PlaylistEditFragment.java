/*
 * Edits one playlist, held as a Channel, in a leanback guided step. onCreateActions loads the
 * Channel from the arguments, or creates one, and builds text, toggle and choice rows from its
 * fields. Each click or inline edit writes straight into that Channel and rewrites the row's
 * description, often from the callback of a child ChoiceStep, file browser or player picker. The
 * catchup days and template rows and the internal EPG row are added or removed as the Channel
 * changes. SAVE checks the name and URL, hands the Channel to an ItemViewModel, then reports to
 * the ItemCallback listener, while CANCEL only notifies the listener.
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
import app.catchup.CatchupMode;
import app.filebrowser2.FileBrowserFragment;
import app.res.DrawableLoader;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
/**
 * Extends BaseSettingsStep, whose helpers (getLabelWithColon, getToggleText, getToggleIcon,
 * updateToggleAction, refreshActions) build and redraw the rows; each row id doubles as a switch
 * key in the click and edit handlers, so a new row needs both a constant here and a case below.
 */
public class PlaylistEditFragment extends BaseSettingsStep {

    /**
     * Row ids: values up to 14 are list rows and 20 to 23 are the bottom button row. The literal
     * ids 15 (internal EPG row) and -2 (blank row) are used further down and must not collide with
     * these.
     */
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
    /**
     * Ids 13 and 14 exist in the list only while the catchup mode allows them; see
     * updateCatchupItems.
     */
    private static final int PLAYLIST_CATCHUP_MODE = 12;
    private static final int PLAYLIST_CATCHUP_DAYS = 13;
    private static final int PLAYLIST_CATCHUP_TEMPLATE = 14;
    private static final int PLAYLIST_SAVE = 20;
    private static final int PLAYLIST_CANCEL = 21;
    private static final int PLAYLIST_LOADFILE = 22;
    private static final int PLAYLIST_CLIPBOARD = 23;

    /**
     * Channel being edited; every handler writes straight into this object, and SAVE passes this
     * same instance to the view model and the listener.
     */
    private Channel playlist;
    /**
     * Created in onCreateActions, so the fetch, save and delete paths need that to have run first.
     */
    private ItemViewModel itemViewModel;
    /**
     * Optional receiver of save and cancel results; when null those results are dropped.
     */
    private ItemCallback listener;

    /**
     * New-playlist entry with no "playlist" argument; onCreateActions then creates an empty
     * Channel and copies this dashboard flag onto it.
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
     * New-playlist entry seeded from a Timeshift, which is wrapped in a fresh Channel before being
     * stored as a serializable argument.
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
     * Edit entry for an existing Channel; "isnew" false makes isNewPlaylist return true, which
     * selects the edit guidance and the save flag below.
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

    /**
     * Returns true only when arguments exist and "isnew" is false, which is the case only for
     * newEditInstance; the two factories that set "isnew" true give false. Used by
     * onCreateGuidance and by SAVE, which passes the negation to saveItem.
     */
    private boolean isNewPlaylist(){
        Bundle args = getArguments();
        return args != null && !args.getBoolean("isnew");
    }

    /**
     * Arrays.binarySearch needs Channel.CATCHUP_WINDOWS sorted ascending. The found index is reused
     * on the formatted labels, which are built from the same array in the same order. If the
     * stored refreshTime is not in the table, or formatting throws, the subtitle is the empty
     * string.
     */
    private String getRefreshTimeLabel(Channel playlist){
        String duration = "";
        try {
            int[] times = Channel.CATCHUP_WINDOWS;
            int index = Arrays.binarySearch(times,playlist.refreshTime);
            if (index > -1){
                duration = TimeRangeFormatter.formatDurations(getActivity(),times)[index];
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return duration;
    }

    /**
     * Asks the view model for the playlist's internal EPG provider and keeps row 15 in step: a
     * found provider inserts a row showing its URL, and none removes any existing row. Index 2
     * places the row right after the name and source rows, ahead of the blank row with id -2. The
     * answer arrives in a callback, so refreshActions is called from there.
     */
    private void reloadInternalEpg(){
        itemViewModel.fetchItem(playlist, new ItemViewModel.ResultCallback() {
            @Override
            public void onResult(ProviderSettings item) {
                if (item != null){
                    int position = 2;

                    getActions().add(position, ((GuidedAction.Builder) new GuidedAction.Builder(getActivity())
                            .id(15)
                            .title(R.string.playlist_sourceinternalepg)
                            .description(item.urlQuery.url)
                            .checked(false)
                    ).build());

                }
                else {
                    GuidedAction action = findActionById(15);
                    if (action != null){
                        getActions().remove(action);
                    }
                }
                refreshActions();
            }
        });
    }

    /**
     * Matches the optional catchup rows to the current mode: the days row for any enabled mode,
     * the template row only for custom. New rows are appended to the end of the given list, and
     * existing ones are found through findActionById, so a repeat call adds no second copy. Runs
     * at creation and after the player or catchup mode changes.
     */
    private void updateCatchupItems(List<GuidedAction> actions){
        FragmentActivity context = getActivity();
        CatchupMode mode = CatchupMode.fromName(this.playlist.catchup.catchupMode);
        GuidedAction daysOption = findActionById(PLAYLIST_CATCHUP_DAYS);
        if (mode.isEnabled()){
            if (daysOption == null){
                actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                        .id(PLAYLIST_CATCHUP_DAYS)
                        .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_catchup))
                        .title(R.string.playlist_catchup_days)
                        .description(CatchupMode.formatDays(context,playlist.catchup.getCatchupDays()))
                        .hasNext(true)).build());
            }
        }
        else if (daysOption != null){
            actions.remove(daysOption);
        }

        GuidedAction templateOption = findActionById(PLAYLIST_CATCHUP_TEMPLATE);
        if (mode == CatchupMode.custom){
            if (templateOption == null){
                actions.add(((GuidedAction.Builder)((GuidedAction.Builder)((GuidedAction.Builder)new GuidedAction.Builder(context)
                        .id(PLAYLIST_CATCHUP_TEMPLATE)
                        .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_catchup))
                        .title(R.string.playlist_catchup_template)
                        .editTitle(playlist.catchup.catchupTemplate)
                        .description(playlist.catchup.catchupTemplate))
                        .editDescription(R.string.playlist_catchup_template_description))
                        .editable(true)).build());
            }
        }
        else if (templateOption != null){
            actions.remove(templateOption);
        }
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        itemViewModel = new ItemViewModel(-1L);
        Context context = getActivity();


        // getArguments() is expected non-null, since every factory sets a Bundle; only the
        // dashboard factory leaves out "playlist".
        if (getArguments().containsKey("playlist")) {
            this.playlist = (Channel) getArguments().getSerializable("playlist");
        } else {
            this.playlist = new Channel();
            this.playlist.dashboard = getArguments().getBoolean("dashboard");
        }

        // deletePlaylist later reads the view model's current item back through getItem(null).
        itemViewModel.getItem(playlist);

        // The name and URL rows are edited inline; their edit text starts as "" when the field is
        // empty, and committed text arrives in onGuidedActionEditedAndProceed.
        actions.add(((GuidedAction.Builder)((GuidedAction.Builder)((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_NAME)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_name))
                .title(R.string.playlist_name)
                .description(this.playlist.name)
                .editTitle(TextUtils.isEmpty(this.playlist.name) ? "" : this.playlist.name))
                .editDescription(R.string.playlist_name_description))
                .editable(true)).build());
        actions.add(((GuidedAction.Builder)((GuidedAction.Builder)((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_SOURCE)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_url))
                .title(R.string.playlist_url)
                .description(this.playlist.urlQuery.url)
                .editTitle(!TextUtils.isEmpty(this.playlist.urlQuery.url) ? this.playlist.urlQuery.url : "")
        ).editDescription(R.string.playlist_url_description))
                .editable(true)).build());

        // Untitled row with id -2 between the text rows and the option rows; reloadInternalEpg
        // inserts the EPG row just before it.
        actions.add(new GuidedAction.Builder(context).id(-2).build());

        // Toggle rows show the current flag as text and icon; clicks go through setOptionChecked,
        // which flips the flag and redraws the row.
        actions.add(new GuidedAction.Builder(context)
                .id(PLAYLIST_ALLOWINTERNALEPG)
                .title(getLabelWithColon(R.string.playlist_allowinternalepg))
                .description(getToggleText(context,this.playlist.allowInternalEpg))
                .icon(getToggleIcon(context,this.playlist.allowInternalEpg))
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(PLAYLIST_CHANNELNUMBERING)
                .title(getLabelWithColon(R.string.playlist_channelnumbering))
                .description(getToggleText(context,this.playlist.showNumber))
                .icon(getToggleIcon(context,this.playlist.showNumber))
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(PLAYLIST_NORMALIZEICON)
                .title(getLabelWithColon(R.string.playlist_normalizeicon))
                .description(getToggleText(context,this.playlist.normalizeIcon))
                .icon(getToggleIcon(context,this.playlist.normalizeIcon))
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(PLAYLIST_DASHBOARD)
                .title(R.string.dashboard)
                .description(getToggleText(context,this.playlist.dashboard))
                .icon(getToggleIcon(context,this.playlist.dashboard))
                .build());

        // Rows with hasNext open a picker on click and get their description rewritten from that
        // picker's selection callback.
        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_PLAYER)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_play))
                .title(getLabelWithColon(R.string.playlist_player))
                .description(new PlayerMode(this.playlist.playerMode.mode).getLabel(context))
                .hasNext(true)).build());

       // The subtitle is empty when the stored refreshTime is not one of the CATCHUP_WINDOWS
       // values.
       actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_REFRESHTIME)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_time))
                .title(getLabelWithColon(R.string.playlist_refreshtime))
                .description(getRefreshTimeLabel(this.playlist))
                .hasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_ORDER)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_order))
                .title(getLabelWithColon(R.string.playlist_channelsorder))
                .description(this.playlist.getOrderMode().getTitle(context))
                .hasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_VIEWMODE)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_modeview))
                .title(getLabelWithColon(R.string.playlist_viewmode))
                .description(this.playlist.getViewMode().getTitle(context))
                .hasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_ICONBACKGROUND)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_background))
                .title(getLabelWithColon(R.string.playlist_iconbackgroundmode))
                .description(this.playlist.getIconBackground().getTitle(context))
                .hasNext(true)).build());

        actions.add(((GuidedAction.Builder)new GuidedAction.Builder(context)
                .id(PLAYLIST_CATCHUP_MODE)
                .icon(DrawableLoader.getDrawable(context,R.drawable.tv_guidedaction_catchup))
                .title(R.string.playlist_catchupmode)
                .description(this.playlist.getCatchupMode().getLabel(context))
                .hasNext(true)).build());

        // Runs after the catchup mode row is added, so the optional days and template rows land
        // below it; the EPG lookup then completes in a callback.
        updateCatchupItems(actions);
        reloadInternalEpg();
    }

    /**
     * Buttons 20 to 23 route to save, cancel, file picker and clipboard paste in
     * onGuidedActionClicked.
     */
    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getActivity()).id(PLAYLIST_SAVE).title(getString(R.string.save)).build());
        actions.add(new GuidedAction.Builder(getActivity()).id(PLAYLIST_CANCEL).title(getString(R.string.cancel)).build());
        actions.add(new GuidedAction.Builder(getActivity()).id(PLAYLIST_LOADFILE).title(getString(R.string.file)).build());
        actions.add(new GuidedAction.Builder(getActivity()).id(PLAYLIST_CLIPBOARD).title(getString(R.string.clipboard)).build());
    }

    /**
     * Guidance is built as title, description, breadcrumb and icon. Edit instances show the
     * playlist's URL and name, other instances fixed strings. The edit branch reads playlist, so
     * it must already be set by onCreateActions.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle buncle) {
        Context context = getActivity();

        if (isNewPlaylist()){
            return new GuidanceStylist.Guidance(context.getString(R.string.playlist_edit),playlist.urlQuery.url,playlist.name, DrawableLoader.getDrawable(context,R.drawable.tv_guidestep_playlist));
        }

        return new GuidanceStylist.Guidance(context.getString(R.string.playlist_new),context.getString(R.string.playlist_new_description),context.getString(R.string.playlists), DrawableLoader.getDrawable(context,R.drawable.tv_guidestep_playlist));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Context context = getContext();
        // The four toggles pass their current value; setOptionChecked stores its negation, so
        // showNumber true becomes false.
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

            // Checks the name first, then the URL, and shows one error toast for the first that is
            // empty; only with both filled does it save. The listener gets the same playlist
            // object once the view model reports completion.
            case PLAYLIST_SAVE: {
                if (TextUtils.isEmpty(playlist.name)){
                    ToastExtended.showError(context,R.string.toast_empty_name);
                }
                else if (TextUtils.isEmpty(playlist.urlQuery.url)){
                    ToastExtended.showError(context,R.string.toast_empty_url);
                }
                else {

                    itemViewModel.setItem(playlist);
                    // The flag is !isNewPlaylist(): true for the two new-playlist factories, false
                    // for newEditInstance.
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

                // Opens a file browser limited to m3u and m3u8 files, starting at the last stored
                // file manager path. Only onItemClicked acts; the other callbacks do nothing.
                final FileBrowserFragment request = FileBrowserFragment.newInstance(R.string.playlist_selectfile,R.string.empty, R.string.empty, R.drawable.tv_guidestep_folder,"m3u,m3u8", SelectMode.SelectFile,0, AppSettings.getFileManagerPath());
                request.setListener(new FileBrowserCallback() {
                    @Override
                    public void onFileSelected(File file) {

                    }

                    @Override
                    public void setLoading(boolean isLoading) {

                    }

                    @Override
                    public void showError(String description) {

                    }

                    @Override
                    public void onItemClicked(FileItem item) {
                        // Copies the picked path into the URL, closes the browser, and stores the
                        // browser's root folder as the next start path when that folder can be
                        // opened.
                        GuidedAction urlAction = findActionById(PLAYLIST_SOURCE);
                        playlist.urlQuery.url = item.getPath();
                        urlAction.setDescription(playlist.urlQuery.url);
                        getParentFragmentManager().popBackStack();
                        FileItem current = request.getRootItem();
                        if (current != null && current.isOpenable()){
                            AppSettings.setFileManagerPath(current.getPath());
                        }
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(),request);
            }
            break;

            case PLAYLIST_CLIPBOARD:{
                // Clipboard text is taken only if StringUtils.isUrl accepts it; the source row is
                // then updated, redrawn and focused. Otherwise a warning is shown and the URL
                // stays unchanged.
                String url = StringUtils.getClipboardText(context);
                if (StringUtils.isUrl(url)){
                    playlist.urlQuery.url = url;
                    findActionById(PLAYLIST_SOURCE).setDescription(playlist.urlQuery.url);
                    int index = findActionPositionById(PLAYLIST_SOURCE);
                    notifyActionChanged(index);
                    setSelectedActionPosition(index);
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
                        // Stores the chosen source, then rebuilds the catchup rows and redraws the
                        // list.
                        playlist.playerMode.mode = source;
                        action1.setDescription(playlist.playerMode.getLabel(context));
                        updateCatchupItems(getActions());
                        refreshActions();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), sourceStep);
            }
            break;

            case PLAYLIST_REFRESHTIME:{
                int[] times = Channel.CATCHUP_WINDOWS;
                // A value missing from the table makes binarySearch return a negative number, so
                // the first entry is preselected. The chosen position indexes straight back into
                // CATCHUP_WINDOWS, which works because the labels come from the same array in the
                // same order.
                int position = Arrays.binarySearch(times,playlist.refreshTime);
                ChoiceStep timeStepStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_time, TimeRangeFormatter.formatDurations(context,times),position > -1 ? position : 0);
                timeStepStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        playlist.refreshTime = Channel.CATCHUP_WINDOWS[position];
                        action.setDescription(getRefreshTimeLabel(playlist));
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), timeStepStep);
            }
            break;

            case PLAYLIST_ORDER:{
                // The order, view mode and icon background pickers list titles by enum ordinal.
                // The current value is preselected by ordinal, and the choice is mapped back with
                // fromOrdinal and stored as the mode's name string, so the title arrays must stay
                // in ordinal order.
                ChoiceStep sortTypeStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_order, StringUtils.resourcesToArray(getActivity(), SortMode.getTitleIds()),playlist.getOrderMode().ordinal());
                sortTypeStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        SortMode mode = SortMode.fromOrdinal(position);
                        playlist.orderMode = mode.getName();
                        action.setDescription(mode.getTitle(context));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), sortTypeStep);
            }
            break;

            case PLAYLIST_VIEWMODE:{
                ChoiceStep viewModeStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_modeview, StringUtils.resourcesToArray(getActivity(), ChannelView.getTitles()),playlist.getViewMode().ordinal());
                viewModeStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        ChannelView mode = ChannelView.fromOrdinal(position);
                        playlist.viewMode = mode.getName();
                        action.setDescription(mode.getTitle(context));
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
                        action.setDescription(mode.getTitle(context));
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), viewModeStep);
            }
            break;

            case PLAYLIST_CATCHUP_MODE:{
                // The catchup mode is preselected by the ordinal from fromName, mapped back with
                // fromIndex and stored by key. The days and template rows are then added or
                // dropped to fit the new mode.
                ChoiceStep catchupModeStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_catchup, StringUtils.resourcesToArray(getActivity(), CatchupMode.getLabelIds()),CatchupMode.fromName(playlist.catchup.catchupMode).ordinal());
                catchupModeStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        CatchupMode mode = CatchupMode.fromIndex(position);
                        playlist.catchup.catchupMode = mode.getKey();
                        action.setDescription(mode.getLabel(context));
                        updateCatchupItems(getActions());
                        refreshActions();
                    }
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), catchupModeStep);
            }
            break;

            case PLAYLIST_CATCHUP_DAYS:{
                // Day labels start at one day, so index = days - 1 and stored = position + 1. For
                // example, 3 days preselects index 2, and picking index 6 stores 7. Values below 1
                // preselect index 0.
                int days = playlist.catchup.getCatchupDays();
                ChoiceStep catchupDaysStep = ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),action.getDescription().toString().toUpperCase(),playlist.name,R.drawable.tv_guidedaction_catchup, CatchupMode.getDayLabels(context), days >= 1 ? days-1 : 0);
                catchupDaysStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String title, int position) {
                        playlist.catchup.catchupDays = position+1;
                        action.setDescription(CatchupMode.formatDays(context,playlist.catchup.catchupDays));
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
        String value = !TextUtils.isEmpty(title) ? title.toString() : "";
        switch ((int)action.getId()){
            case PLAYLIST_NAME: {
                playlist.name = value;
                action.setDescription(value);
            }
            break;

            case PLAYLIST_SOURCE:{
                playlist.urlQuery.url = value;
                action.setDescription(value);
            }
            break;

            case PLAYLIST_CATCHUP_TEMPLATE:{
                playlist.catchup.catchupTemplate = value;
                action.setDescription(value);
            }
            break;
        }

        // Redraws the selected row, which is the one just edited.
        notifyActionChanged(getSelectedActionPosition());
        return -3;
    }

    /**
     * Receives the old value and stores its negation in the flag that matches the row id, then
     * redraws the row. Turning internal EPG off calls deletePlaylist, which may offer to clear
     * that playlist's EPG data.
     */
    public void setOptionChecked(GuidedAction action, boolean checked){
        FragmentActivity context = getActivity();
        boolean value = !checked;
        switch ((int)action.getId()){
            case PLAYLIST_ALLOWINTERNALEPG:{
                this.playlist.allowInternalEpg = value;
                // The flag is already false at this point, whatever the user answers in the dialog
                // deletePlaylist opens.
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

        updateToggleAction(context,action,value);
        notifyActionChanged(getSelectedActionPosition());
    }

    /**
     * Looks up the internal EPG provider for the Channel returned by getItem(null).getValue();
     * with none found, nothing is shown. With one found, a confirm step opens. Confirming starts
     * the clear and at once marks the playlist as having no internal EPG, with internalEpgId -1,
     * before the clear finishes. Closing leaves the provider in place.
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
                                // Clearing runs asynchronously. Its background path starts a partial
                                // EPG sync, and its done path reloads the internal EPG row.
                                EpgActions.clearPlaylistEpg(getActivity(), item, new ActionCallback() {
                                    @Override
                                    public void onBackgroundDone() {
                                        EpgWorkScheduler.startPartialSync();
                                    }

                                    @Override
                                    public void onDone() {
                                        reloadInternalEpg();
                                    }
                                });

                                // Set as soon as the user confirms, without waiting for onDone.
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
     * Save and cancel results go to this listener; each call replaces the previous one.
     */
    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action) {
        return super.onSubGuidedActionClicked(action);
    }
}
