/*
 * Holds the state of one playlist's channel screen. The playlist record lives in playlistData and
 * its channels in channelListData; both are created on first access and filled by the
 * EpgDownloadCallback that createEpgDownloader gives to a ChannelEpgTask. Display settings such as
 * sort mode, view mode and two boolean flags are read from that record, with defaults when none is
 * loaded. The setters change the record in place, republish it and persist it on a background job.
 * Root, group and favorite lists are built on demand and sorted with the current mode and the
 * in-memory hidden-channel flag.
 */
package app.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback.ActionCallback;
import app.core.UrlChecker;
import app.database.AppDatabase;
import app.epg.cache.EpgService;
import app.epg.loader.ChannelEpgTask;
import app.epg2.Channel;
import app.epg2.PlaylistChannel;
import app.iptv.images.BookmarkScope;
import app.iptv.images.ChannelView;
import app.iptv.images.IconBackground;
import app.iptv.images.SortMode;
import app.iptv.images.UrlCheckStatus;
import app.iptv.prefs.DialogActions;
import app.lifecycle.bridge.ObservableLiveData;
import app.model.CachedPlaylist;
import app.model.Playlist;
import app.selection.SelectionTracker;
import app.util.StringUtils;
import tasks.BackgroundTask;
import tasks.CallbackTask;

public class ChannelsViewModel extends ViewModel {
    private EpgService favoritesHelper;

    /**
     * Source of the sort mode, view mode, icon background and flags read below, and the value
     * notifyPlaylistChanged writes back.
     */
    private ObservableLiveData<CachedPlaylist> playlistData;
    private ObservableLiveData<Playlist> channelListData;


    /**
     * Id given to the constructor; used for ChannelEpgTask and the reset dialog, and never updated
     * from playlistData.
     */
    private long playlistId;
    /**
     * Stays -1 until setSelectedPosition is called.
     */
    private int selectedPosition;
    private SelectionTracker<PlaylistChannel> channelSelection;
    private UrlChecker channelAdapter;
    /**
     * Per-group totals filled only through setGroupCount; nothing here computes them.
     */
    private HashMap<String, Integer> groupCounts;
    /**
     * Kept in memory only, unlike the flags stored on the playlist record; passed to both sortBy
     * calls and shown in the subtitle.
     */
    private boolean showHiddenChannels;


    /**
     * Starts as disable and changes only through setSelectionMode and clearSelectionMode.
     */
    private SelectionMode selectionMode;

    public enum SelectionMode
    {
        disable,
        multiselect,
        ordermode
    }

    public ChannelsViewModel(long playlistId) {

        this.playlistId = playlistId;
        this.selectedPosition = -1;
        groupCounts= new HashMap<>();
        this.channelSelection = new SelectionTracker<>();
        this.showHiddenChannels = false;
        this.selectionMode = SelectionMode.disable;
        this.favoritesHelper= new EpgService();
        this.channelAdapter = new UrlChecker(true);
    }

    /**
     * Persists the playlist through updateAlertState on a background job and does nothing while no
     * value is set. The job reads playlistData again when it runs, so it stores whatever value is
     * current at that moment.
     */
    private void notifyPlaylistChanged()
    {
        if (playlistData!=null && playlistData.getValue()!=null)
        {

            BackgroundTask.runAsync(new BackgroundTask.Job() {
                @Override
                public void run() {
                    AppDatabase.getDatabase().playlistDao().updateAlertState(playlistData.getValue());
                }
            });
        }
    }

    /**
     * Wraps the favorites of the loaded channel list in a new Playlist sorted in the
     * local_bookmarks scope, which keeps their order apart from groups and the root. Expects the
     * channel list value to be set.
     */
    public Playlist getAllChannelsList()
    {
        ArrayList<PlaylistChannel> channels = getChannelListData().getValue().getFavorites();
        return new Playlist(channels).sortBy(this.showHiddenChannels,this.getSortType(), BookmarkScope.local_bookmarks);
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public void saveChannelsAs(Context context, Playlist list, String name)
    {
       Channel data=getPlaylistData().getValue();
       // Nothing is exported while no playlist is loaded or the list is null.
       if (data!=null && list!=null)
       {
           String title= StringUtils.joinTrimmed("-",data.name,name);
           list.exportToM3u(context,title,data.cacheKey);

       }
    }


    public EpgService getFavoritesHelper() {
        return favoritesHelper;
    }



    public long getCurrentPlaylistId()
    {
        // Returns the internal EPG id, or -1 when the record has no value. Expects playlistData to
        // exist already, since it reads the field instead of calling getPlaylistData.
        return playlistData.getValue()!=null?playlistData.getValue().getInternalEpgId():-1;
    }

    public Playlist getAllChannels()
    {
        // A null title takes the root branch of getChannelsForGroup.
        return getChannelsForGroup(null);
    }

    /**
     * A non-empty title is looked up in the map from indexByName and the match is sorted in the
     * group scope; a null or empty title sorts the whole list in the root scope. Returns null when
     * a non-empty title has no entry, so callers must handle that.
     */
    public  Playlist getChannelsForGroup(String groupTitle)
    {
        Playlist playlist=getChannelListData().getValue();
        SortMode orderType=getSortType();
        if (!TextUtils.isEmpty(groupTitle))
        {
            ArrayList<PlaylistChannel> group= (ArrayList<PlaylistChannel>) playlist.indexByName().get(groupTitle);
            if (group!=null)
                return (new Playlist(group)).sortBy(this.showHiddenChannels,orderType, BookmarkScope.group);
        }
        else
        {
            //the root has no real group. But to support sorting modes / groups, we create a group
            //which is never accesible and represents the root PlaylistContainer
            return playlist.sortBy(this.showHiddenChannels,orderType, BookmarkScope.root);
        }
        return null;
    }




    public int getGroupCount(String groupTitle)
    {
        // The containsKey check keeps an unknown title from unboxing a null Integer; unknown
        // titles count as 0.
        if (groupCounts.containsKey(groupTitle))
            return groupCounts.get(groupTitle);
        return 0;

    }

    /**
     * Returns the record's icon background, or IconBackground.defaultBackground when no record is
     * loaded.
     */
    public IconBackground getSortOrder() {
        return playlistData!=null && playlistData.getValue()!=null?playlistData.getValue().getIconBackground(): IconBackground.defaultBackground();
    }

    /**
     * Each call builds a new task bound to this view model and context through
     * EpgDownloadCallback; the task is returned without being started here.
     */
    public ChannelEpgTask createEpgDownloader(Context context, boolean forceRefresh) {
        ChannelEpgTask task = new ChannelEpgTask(playlistId, new EpgDownloadCallback(this, context));
        task.setForceRefresh(forceRefresh);
        return task;
    }



    /**
     * With no record the default mode is used, so sorting works before the playlist loads.
     */
    public SortMode getSortType() {
         return playlistData!=null && playlistData.getValue()!=null?playlistData.getValue().getOrderMode(): SortMode.defaultMode();
    }

    public ChannelView getDisplayMode() {
        return playlistData!=null && playlistData.getValue()!=null?playlistData.getValue().getViewMode(): ChannelView.defaultView();
    }





    /**
     * Backed by the record's normalizeIcon flag, which toggleHidden flips; separate from
     * showHiddenChannels.
     */
    public boolean isShowingHidden() {
        return playlistData!=null && playlistData.getValue()!=null?playlistData.getValue().isNormalizeIcon():false;
    }

    public SelectionTracker<PlaylistChannel> getChannelSelection() {
        return channelSelection;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Expects the channel list to be loaded. Joins the channel count, the sort mode title and a
     * fixed label that is an empty string unless hidden channels are shown.
     */
    public String getSubtitle(Context context){
        return StringUtils.joinTrimmed(", ",
                channelListData.getValue().size()+ " channels",
                getSortType().getTitle(context),
                this.showHiddenChannels ? "Show hidden channels" : "");
    }

    /**
     * Created lazily so observers can subscribe before EpgDownloadCallback posts the first value.
     */
    public ObservableLiveData<Playlist> getChannelListData() {

        if (channelListData==null)
            channelListData= new ObservableLiveData<Playlist>();
        return channelListData;
    }

    public ObservableLiveData<CachedPlaylist> getPlaylistData() {
        if (playlistData==null)
            playlistData= new ObservableLiveData<>();
        return playlistData;
    }

    /**
     * Backed by the record's showNumber flag, which toggleMarked flips.
     */
    public boolean isHiddenVisible(){
        return playlistData!=null && playlistData.getValue()!=null?playlistData.getValue().isShowNumber():false;
    }

    public long getPlaylistIdValue() {
        return playlistId;
    }


    public boolean hasUpdates()
    {
        Playlist channels=getChannelListData().getValue();
        return channels!=null && channels.hasFavorites();
    }

    public UrlChecker getChannelAdapter() {
        return channelAdapter;
    }


    /**
     * True only when a list is loaded and reports at least one group title.
     */
    public boolean hasEpgUrls(){
        Playlist data=getChannelListData().getValue();
        if (data!=null)
        {
            ArrayList<String> groups=data.getGroupTitles();
            return groups!=null && groups.size()>0;
        }
        return false;
    }

    public boolean hasAnyUpdates()
    {
        return hasUpdates() || hasEpgUrls();
    }

    public boolean isAutoUpdate()
    {
        Playlist list=getChannelListData().getValue();
        return  list!=null && list.hasGroupTitles();
    }


    /**
     * Needs a record value. Flips normalizeIcon in place, republishes the same object with
     * setValue so observers refresh, then persists it; setValue means this must run on the main
     * thread.
     */
    public void toggleHidden() {
        if (playlistData!=null)
        {
            Channel data=playlistData.getValue();
            data.normalizeIcon =!data.normalizeIcon;
            playlistData.setValue((CachedPlaylist) data);
            notifyPlaylistChanged();
        }
    }
    /**
     * Changes memory only; lists reflect it once rebuilt through the getters.
     */
    public void toggleShowHidden() {
            showHiddenChannels =!showHiddenChannels;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void clearSelectionMode() {
        setSelectionMode(SelectionMode.disable);
    }

    /**
     * Same sequence as toggleHidden, applied to showNumber.
     */
    public void toggleMarked() {
        if (playlistData!=null)
        {
            Channel data=playlistData.getValue();
            data.showNumber =!data.showNumber;
            playlistData.setValue((CachedPlaylist) data);
            notifyPlaylistChanged();
        }
    }

    public boolean hasAdapterItems() {
        return channelAdapter.hasPending();
    }

    public boolean isShowingHiddenChannels() {
        return showHiddenChannels;
    }


    public void downloadEpg(Context context, ActionCallback confirmAction) {

        DialogActions.confirmResetPlaylist(context,getPlaylistIdValue(),confirmAction);


    }

    /**
     * On a background task, numbers the PlaylistChannel entries from 0 in list order and saves
     * them. Other entries are skipped without using a number, so [A, header, B] gives A=0 and B=1.
     * The scope picks the field: local_bookmarks sets localOrder, group sets groupOrder, any other
     * scope sets order.
     */
    public void applyGroupOrder(final List channels, final BookmarkScope flag) {

        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {

                List<PlaylistChannel> items=new ArrayList<PlaylistChannel>();
                int counter=0;
                for (int i=0;i< channels.size();i++)
                {
                    if (channels.get(i) instanceof  PlaylistChannel)
                    {
                        PlaylistChannel item = (PlaylistChannel) channels.get(i);
                        switch (flag)
                        {
                            case local_bookmarks:
                                item.localOrder = counter++;
                                break;
                            case group:
                                item.groupOrder = counter++;

                                break;
                            default:
                                item.order = counter++;

                                break;
                        }


                        items.add(item);
                    }
                }
                AppDatabase.getDatabase().channelDao().updateChannels(items);


            }

            @Override
            public void onDone() {

                // Sets the playlist's sort mode to user, which setSortType republishes and
                // persists.
                setSortType(SortMode.user);
            }
        });
    }

    public void setGroupCount(String categoryTitle, int count) {
        groupCounts.put(categoryTitle,count);
    }

    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Needs a record value; stores the mode's name in orderMode, republishes the record and
     * persists it.
     */
    public void setSortType(SortMode sortedMode) {
        if (playlistData!=null)
        {
            Channel data=playlistData.getValue();
            data.orderMode =sortedMode.getName();
            playlistData.setValue((CachedPlaylist) data);
            notifyPlaylistChanged();
        }
    }

    public void setDisplayMode(ChannelView displayMode) {
        if (playlistData!=null)
        {
            Channel data=playlistData.getValue();
            data.viewMode =displayMode.getName();
            playlistData.setValue((CachedPlaylist) data);
            notifyPlaylistChanged();
        }
    }

    /**
     * Saves the channels as given, without renumbering, on a background job.
     */
    public void saveChannelOrder(final List<PlaylistChannel> channelList) {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                AppDatabase.getDatabase().channelDao().updateChannels(channelList);
            }
        });
    }

    public void refreshAdapter() {
        channelAdapter.resetStatuses((List) getChannelListData().getValue());
    }


    /**
     * Stops the checker, then queues each PlaylistChannel with its urlQueryConfig, marks its
     * syncState processed and restarts the checker. With no list loaded the checker stays stopped.
     */
    public void resetOrder() {
            channelAdapter.stop();
            Playlist items=getChannelListData().getValue();
            if (items!=null)
            {
                for (Object item:items)
                {
                    if (item instanceof PlaylistChannel)
                    {
                        PlaylistChannel pi= (PlaylistChannel) item;
                        channelAdapter.addRequest(pi, pi.urlQueryConfig);
                        pi.syncState = UrlCheckStatus.processed;
                    }
                }
                channelAdapter.start();
            }

    }
}
