/*
 * Holds a channel list that is built from cached sources or from mixed lists, numbered, and
 * filtered by parental control in prepare and getVisible. merge copies new data onto existing
 * channels that match by key, using the inner ChannelDiff indexes of both lists, and locks
 * channels whose keys stay ambiguous. Further queries pick out played, favourite, failed,
 * succeeded or visible channels, and sortBy and sortWith reorder them with a comparator chosen by
 * sort mode and bookmark scope. Group titles are computed once and cached in groupTitles.
 * exportToM3u writes the channels to an m3u file on a background task and reports the result in a
 * toast.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.player.PlaylistSource;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.catchup.Catchup;

import app.core.MultiValueMap;

import app.dashboard.DashboardItem;

import app.epg2.PlaylistChannel;

import app.iptv.images.BookmarkScope;
import app.iptv.images.SortMode;
import app.iptv.images.UrlCheckStatus;

import app.iptv.util.ParentControl;

import app.util.StringUtils;

import tasks.CallbackTask;

public class Playlist extends ArrayList<PlaylistChannel> {

    //region Factory

    public static Playlist fromSource(CachedPlaylist cachedPlaylist, Catchup catchup) {
        // The List constructor copies the cached sources into a new Playlist, so the numbering and
        // catchup merging done by prepare never touch cachedPlaylist.sources itself.
        Playlist src = new Playlist(cachedPlaylist.sources);
        return prepare(src, catchup);
    }

    /**
     * Prepara la playlist settando un riferimento alla catchup di default.
     */
    public static Playlist prepare(Playlist src, Catchup defaultCatchup) {
        // Channel numbers come from the position in src and count every channel, blocked ones
        // included, so numbers keep their place. With three channels where the second is blocked,
        // the result holds channels numbered 1 and 3.
        Playlist r = src;
        int i = 1;
        // se il dashboard non è bloccato
        if (!ParentControl.isDashboardLocked() && ParentControl.isActive()) {
            // Blocked channels still get a number, but they neither get the default catchup merged
            // nor go into the new list.
            r = new Playlist();
            for (PlaylistChannel item : src) {
                item.channelNumber = i++;
                if (!ParentControl.hasKey(item.channelConfig.name)) {
                    item.catchupConfig.merge(defaultCatchup);
                    r.add(item);
                }
            }
        }
        else {
            // optimization avoid reallocate a new collection
            for (PlaylistChannel item : src) {
                item.catchupConfig.merge(defaultCatchup);
                item.channelNumber = i++;
            }
        }
        // Returns the same src instance when the filter branch is skipped, so callers may get back
        // the list they passed in, now changed.
        return r;
    }


    public static Playlist of(PlaylistChannel itm) {
        Playlist r = new Playlist();
        r.add(itm);
        return  r;
    }

    /**
     * @param list channels or dashboard items
     */
    public static Playlist fromList(List list) {
        // Returns an empty playlist when list is null. Items of any other type, and dashboard
        // items outside the channel section, are skipped.
        Playlist result = new Playlist();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof PlaylistChannel) {
                    result.add((PlaylistChannel) o);
                }
                else if (o instanceof PlaylistChannel)
                    result.add((PlaylistChannel) o);
                else if (o instanceof DashboardItem) {
                    DashboardItem obj = (DashboardItem) o;
                    if (obj.getSection() == DashboardSection.channel)
                        result.add((PlaylistChannel)obj.getPayload());
                }
            }
        }
        return result;
    }




    //endregion

    //region Fields
    private PlaylistSource type;
    private long lastUpdate;
    private ArrayList<String> groupTitles;
    public boolean dirty;


    //endregion

    //region Properties



    public boolean merge(List<PlaylistChannel> newOnes) {
        // Matching runs in two passes. Channels whose EPG id hash is unique in both lists are
        // paired by that hash. Channels that share an EPG id hash are paired by identity hash when
        // that is unique within their bucket. Each match copies the new channel's data onto the
        // existing instance. New channels with no match are not added, and existing channels are
        // never removed.
        ChannelDiff diff1 = new ChannelDiff(this);
        boolean r = false;
        ChannelDiff diff2 = new ChannelDiff(newOnes);
        HashMap<Integer, PlaylistChannel> newById = diff2.getByKey();
        HashMap<Integer, PlaylistChannel> oldById = diff1.getByKey();
        for (Integer i: newById.keySet())
            if (oldById.containsKey(i)) {
                oldById.get(i).copyFrom(newById.get(i));
                r = true;
            }
        newById = diff2.getByAltKey();
        oldById = diff1.getByAltKey();
        for (Integer i: newById.keySet())
            if (oldById.containsKey(i)) {
                oldById.get(i).copyFrom(newById.get(i));
                r = true;
            }

        // Only ambiguity on this list's side is marked: channels whose EPG id hash and identity
        // hash both collide cannot be told apart and become read-only.
        for (PlaylistChannel ch : diff1.getAmbiguous())
            ch.setCanModify(false);
        // True when at least one channel received copied data.
        return r;
    }
    public boolean isDirty() { return dirty; }

    public void setLastUpdate(long value) {
        lastUpdate = value;
    }

    public void setType(PlaylistSource value) {
       type = value;
    }


    public void setDirty(boolean value) {
        dirty = value;
    }
    public long getLastUpdate() {
        return lastUpdate;
    }
    public PlaylistSource getType() { return type; }

    //endregion

    //region Methods


    /**
     * Writes the channels to an m3u file in the application storage.
     */
    public void exportToM3u(Context context, String fileName, String epgUrl) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            private File file;

            @Override
            public void onRun() {
                try {
                    // The file is deleted before it is reopened, so the append-mode FileWriter
                    // always starts from an empty file.
                    file = new File(BaseApplication.getAppDirectory(), fileName.concat(".m3u"));
                    if (file.exists())
                        file.delete();
                    BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
                    // The header line is written first, followed by a url-tvg attribute only when
                    // an EPG URL is given, and each channel's entry goes on its own line after it.
                    writer.write("#EXTM3U");
                    if (!TextUtils.isEmpty(epgUrl))
                        writer.write(StringUtils.buildQueryParam("\"", " ", "url-tvg", epgUrl));
                    writer.write("\n");
                    for (PlaylistChannel ch : Playlist.this) {
                        writer.write(ch.toM3uEntry());
                        writer.write("\n");
                    }
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null file is how onDone tells a failure apart from a success.
                    file = null;
                }
            }

            @Override
            public void onDone() {
                // onDone reads the file set by onRun to pick between the saved-path message and
                // the error message.
                File f = file;
                if (f != null) {
                    try {
                        ToastExtended.showWarning(context, "Saved to: ".concat(f.getCanonicalPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                    ToastExtended.showWarning(context, "Export error");
            }
        });
    }


    /**
     * Keys are the upper-cased group titles, so titles that differ only in case share one entry.
     * Channels with no group title are left out.
     */
    public MultiValueMap<String, PlaylistChannel> indexByName() {
        MultiValueMap<String, PlaylistChannel> r = new MultiValueMap<>();
        String toUpper = null;
        for (PlaylistChannel itm: this) {
            if ( !TextUtils.isEmpty(itm.groupTitle)) {
                toUpper = itm.groupTitle.toUpperCase();
                r.addValue(toUpper, itm);
            }
        }
        return r;
    }

    /**
     * Includes hidden channels, unlike hasPlayed.
     */
    public ArrayList<PlaylistChannel> getPlayed() {
        ArrayList<PlaylistChannel> r = new ArrayList<>();
        for (PlaylistChannel item : this)
            if (item.useTime > 0)
                r.add(item);
        return r;
    }

    /**
     * Includes hidden channels, unlike hasFavorites.
     */
    public ArrayList<PlaylistChannel> getFavorites() {
        ArrayList<PlaylistChannel> r = new ArrayList<>();
        for (PlaylistChannel item : this)
            if (item.bookmarkedLocal)
                r.add(item);
        return r;
    }

    /**
     * Counts only channels that are not hidden, so it can be false while getFavorites returns
     * items.
     */
    public boolean hasFavorites() {
        for (PlaylistChannel item : this)
            if (item.hidden == false && item.bookmarkedLocal)
                return true;
        return false;
    }

    public boolean hasPlayed() {
        for (PlaylistChannel item : this)
            if (item.hidden == false && item.useTime > 0)
                return true;
        return false;
    }

    public boolean hasGroupTitles() {
        for (PlaylistChannel item : this)
            if (!TextUtils.isEmpty(item.groupTitle))
                return true;
        return false;
    }

    public ArrayList<PlaylistChannel> getFailed() {
        ArrayList<PlaylistChannel> r = new ArrayList<>();
        for (PlaylistChannel item : this)
            if (item.syncState == UrlCheckStatus.failure)
                r.add(item);
        return r;
    }

    public ArrayList<PlaylistChannel> getSucceeded() {
        ArrayList<PlaylistChannel> r = new ArrayList<>();
        for (PlaylistChannel item : this)
            if (item.syncState == UrlCheckStatus.success)
                r.add(item);
        return r;
    }

    /**
     * Crea una lista dei gruppi dei canali.
     */
    public ArrayList<String> getGroupTitles() { return computeGroupTitles(false); }

    /**
     * The result is cached, so channels added or changed after the first call only show up when
     * force is true. Duplicates are checked against the raw title, while the stored value is
     * upper-cased.
     */
    public ArrayList<String> computeGroupTitles(boolean force) {
        if (force) {
            if (groupTitles != null)
                groupTitles.clear();
            groupTitles = null;
        }
        if (groupTitles == null) {
            groupTitles = new ArrayList<>();
            HashSet<String> nodup = new HashSet<>();
            for (PlaylistChannel pc : this) {
                if ( !TextUtils.isEmpty(pc.groupTitle) && !nodup.contains(pc.groupTitle)) {
                    groupTitles.add(pc.groupTitle.toUpperCase());
                    nodup.add(pc.groupTitle);
                }
            }
            nodup.clear();
        }
        return groupTitles;
    }



    /**
     * When hidden is true, this list is sorted in place and returned. Otherwise a new list without
     * hidden channels is sorted and this list keeps its order.
     */
    public Playlist sortBy(boolean hidden, SortMode sortMode, BookmarkScope bm) {
        if (hidden)
            return sortWith(sortMode, bm);
        else {
            Playlist tmp  = new Playlist();
            for (PlaylistChannel c : this) {
                if (!c.hidden)
                    tmp.add(c);
            }
            return tmp.sortWith(sortMode, bm);
        }
    }

    public Playlist sortWith(SortMode sortMode, BookmarkScope bm) {
        // A null comparator leaves the order unchanged.
        Comparator<PlaylistChannel> cp = sortMode.comparatorFor(bm);
        if (cp != null) {
            Collections.sort(this, cp);
        }
        return this;
    }


    public Playlist getVisible() {
        // Unlike prepare, this does not check whether the dashboard is locked. It filters whenever
        // parental control is active, and otherwise returns this same instance.
        if (ParentControl.isActive()) {
                Playlist result = new Playlist();
                for (PlaylistChannel ch : this)
                    if (!ParentControl.hasKey(ch.channelConfig.name))
                        result.add(ch);
                return result;
            }
        return this;
    }



    /**
     * Linear scan that returns the first channel with a matching local id, or null when none
     * matches.
     */
    public PlaylistChannel findById(long id) {
        for (PlaylistChannel item : this)
            if (item.getLocalId() == id)
                return item;
        return null;
    }

    /**
     * Uses the List.hashCode formula over channel names only, so it depends on order, and a null
     * channel or name adds 0. Example: an empty list gives 1, and a single channel named "A" gives
     * 31*1+65 = 96.
     */
    public int contentHash() {
        int r = 1;
        for (PlaylistChannel ch : this) {
            r = 31 * r + ((ch == null || ch.channelConfig.name == null)? 0 : ch.channelConfig.name.hashCode());
        }
        return r;
    }


    //endregion

    //region Constructors
    public Playlist() {
        // The defaults are a playlist source, a lastUpdate of -1 and not dirty, the same as the
        // List constructor.
        this(PlaylistSource.playlist, -1, false);
    }

    public Playlist(PlaylistSource type, long lastUpdated, boolean mustRefresh) {
        this.type = type;
        this.lastUpdate = lastUpdated;
        this.dirty = mustRefresh;
    }

    public Playlist(List<PlaylistChannel> items) {
        super(items);
        this.type = PlaylistSource.playlist;
        lastUpdate = -1;
        dirty = false;
    }

    //endregion

    //region ChannelDiff
    private class ChannelDiff {
        /**
         * Channels whose EPG id hash is unique within the list.
         */
        private HashMap<Integer, PlaylistChannel> byKey = new HashMap<>();
        /**
         * Channels whose EPG id hash collides but whose identity hash is unique within that
         * collision bucket.
         */
        private HashMap<Integer, PlaylistChannel> byAltKey = new HashMap<>();
        /**
         * Channels that share both hashes with another channel in the same bucket.
         */
        private HashSet<PlaylistChannel> ambiguous = new HashSet<>();

        public HashSet<PlaylistChannel> getAmbiguous() {
            return ambiguous;
        }

        public HashMap<Integer, PlaylistChannel> getByKey() {
            return byKey;
        }

        public HashMap<Integer, PlaylistChannel> getByAltKey() {
            return byAltKey;
        }

        private ChannelDiff(List<PlaylistChannel> list) {
            MultiValueMap<Integer, PlaylistChannel> byHashCode = new MultiValueMap<>();
            MultiValueMap<Integer, PlaylistChannel> byIdentity = new MultiValueMap<>();
            for (PlaylistChannel ch : list)
                byHashCode.addValue(ch.getEpgIdHash(), ch);
            for (Integer key : byHashCode.keySet()) {
                ArrayList<PlaylistChannel> value = byHashCode.get(key);
                // A single channel under an EPG id hash can be matched by that hash alone.
                if (value.size() == 1)
                    byKey.put(value.get(0).getEpgIdHash(), value.get(0));
                else {
                    // byIdentity is reused for each colliding bucket, so it is cleared first to
                    // keep identity hashes from other buckets out.
                    byIdentity.clearAll();
                    for (PlaylistChannel ch: value)
                        byIdentity.addValue(ch.getIdentityHash(), ch);
                    for (Integer i : byIdentity.keySet()) {
                        ArrayList<PlaylistChannel> distinct = byIdentity.get(i);
                        if (distinct.size() == 1)
                            byAltKey.put(distinct.get(0).getIdentityHash(), distinct.get(0));
                        else  {
                            for (PlaylistChannel x : distinct)
                                ambiguous.add(x);
                        }
                    }

                }
            }

            byHashCode.clearAll();
            byIdentity.clearAll();
        }

    }
    //endregion

}
