/*
 * Playlist record read from JSON through Gson, holding channel, movie and timeshift lists that are
 * kept only in memory. Adding children stamps them with this record's local id. saveChanges and
 * resetUpdate refresh contentParams from the StreamSource and write through the wizard DAO.
 * reloadFromWizard, usually run through runInBackground, parses a fresh copy from urlQuery, copies
 * it over this one and stores it.
 */
package app.epg2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.wizard.WizardParser;

import java.util.ArrayList;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

import app.callback.ClearCallback;

import app.database.AppDatabase;

import app.model.CacheInfo;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;

import app.util.StringUtils;

import tasks.CallbackTask;

public class Wizard extends SyncRecord {
    @SerializedName("name")
    public String displayName;
    @SerializedName("comments")
    public String comments;
    @SerializedName("version")
    public String version;
    @SerializedName("needupdate")
    public boolean needUpdate;
    @SerializedName("urlquery_con")
    public StreamSource urlQuery = new StreamSource();
    @SerializedName("tag_con")
    public TagSet tags = new TagSet();
    @SerializedName("profile_con")
    public ProfileRef profile = new ProfileRef();
    @SerializedName("contentparams_con")
    public CacheInfo contentParams = new CacheInfo(); //fields to detect if need refresh

    /**
     * The three child lists are transient, so Gson and Java serialization skip them; they start
     * null and are created lazily by the add methods or set directly.
     */
    private transient ArrayList<Movie> movies;
    private transient ArrayList<Timeshift> timeshifts;
    private transient ArrayList<WizardLink> channels;

    @Override
    protected Object[] getHashFields() {
        // Identity for hashing comes from the name, the stream URL and the version only.
        return new Object[]{displayName, urlQuery.url, version};
    }

    public static Wizard parse(JsonElement idNameMap){
        // Any parse failure is printed and turned into a null return, so callers must check for
        // null.
        try {
            return new Gson().fromJson(idNameMap, Wizard.class);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public void addChannel(WizardLink channel2){
        if(channels == null) channels = new ArrayList<>();
        // Each added child is stamped with the current local id; if that id changes later,
        // setPlaylistId must restamp them.
        channel2.playlistId = getLocalId();
        channels.add(channel2);
    }

    public void addMovie(Movie movie){
        if(movies == null) movies = new ArrayList<>();
        movie.playlistId = getLocalId();
        movies.add(movie);
    }

    public void addTimeshift(Timeshift ts){
        if(timeshifts == null) timeshifts = new ArrayList<>();
        ts.playlistId = getLocalId();
        timeshifts.add(ts);
    }

    public boolean saveChanges(){
        // A copy is taken before refreshing so the new CacheInfo can be compared with the old one.
        CacheInfo originalInfo = new CacheInfo(contentParams);

        // Returns false without saving when the source gives no CacheInfo or when nothing changed;
        // only a real change sets needUpdate and writes the row.
        if(!refreshContentParams()) return false;
        if(!contentParams.isChangedFrom(originalInfo)) return false;

        needUpdate = true;
        AppDatabase.getDatabase().wizardDao().updateBundleRow(this);
        return true;
    }

    public void delete(){
        AppDatabase.getDatabase().wizardDao().deleteBundle(this);
    }

    public void copyFrom(Wizard other){
        // All fields are copied as references, so this record and other then share the same
        // StreamSource, TagSet, ProfileRef, CacheInfo and lists.
        displayName = other.displayName;
        urlQuery = other.urlQuery;
        version = other.version;
        comments = other.comments;
        contentParams = other.contentParams;
        needUpdate = other.needUpdate;
        tags = other.tags;
        profile = other.profile;

        timeshifts = other.timeshifts;
        movies = other.movies;
        channels = other.channels;
    }

    public boolean refreshContentParams(){
        CacheInfo si = urlQuery.getCacheInfo();
        // A null CacheInfo leaves contentParams as it was.
        if(si == null) return false;
        contentParams = si;
        return true;
    }

    public ArrayList<WizardLink> getChannels(){ return getChannelsByTag(null); }
    public ArrayList<WizardLink> getChannelsByTag(String tag){
        // A null or empty tag returns the backing list itself, which may be null, not a copy.
        if(TextUtils.isEmpty(tag)) return channels;
        ArrayList<WizardLink> tagChannels = new ArrayList<>();
        if(null != channels){
            for(WizardLink it : channels){
                // Channels are matched through StringUtils.matchesSurrounded against the
                // comma-separated tag string.
                if(StringUtils.matchesSurrounded(tag, it.tags.tags, ","))
                    tagChannels.add(it);
            }
        }
        return tagChannels;
    }

    public ArrayList<Movie> getMovies(){ return getMoviesByTag(null); }
    public ArrayList<Movie> getMoviesByTag(String tag){
        // Same rule as for channels: no tag returns the backing list, possibly null.
        if(TextUtils.isEmpty(tag)) return movies;
        ArrayList<Movie> tagMovies = new ArrayList<>();
        if(null != movies){
            for(Movie it : movies){
                if(StringUtils.matchesSurrounded(tag, it.tags.tags, ","))
                    tagMovies.add(it);
            }
        }
        return tagMovies;
    }

    public ArrayList<Timeshift> getTimeshifts(){ return getTimeshiftsByTag(null); }
    public ArrayList<Timeshift> getTimeshiftsByTag(String tag){
        // With no tag the backing list is returned; otherwise the filter uses TagSet.hasTag,
        // unlike the channel and movie filters.
        if(TextUtils.isEmpty(tag)) return timeshifts;
        ArrayList<Timeshift> tagShifts = new ArrayList<>();
        if(null != timeshifts){
            for (Timeshift it : timeshifts) {
                if (it.tags.hasTag(tag)) tagShifts.add(it);
            }
        }
        return tagShifts;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(displayName) && urlQuery.hasUrl();
    }

    public void setChannels(ArrayList<WizardLink> channels) {
        this.channels = channels;
    }

    public void setMovies(ArrayList<Movie> movies){
        this.movies = movies;
    }

    public void setTimeshifts(ArrayList<Timeshift> timeshifts){
        this.timeshifts = timeshifts;
    }

    public void runInBackground(final ClearCallback callback){
        // reloadFromWizard runs on a worker thread; callback.onClear runs afterwards through
        // onDone, even when the reload returned early.
        CallbackTask.runAsync(new CallbackTask.Listener(){
            @Override public void onRun() {
                reloadFromWizard();
            }
            @Override public void onDone() {
                callback.onClear();
            }
        });
    }

    public void reloadFromWizard(){
        Wizard playlist2 = new WizardParser().parse(urlQuery);
        // A failed parse or an invalid result leaves this record unchanged and unsaved.
        if(playlist2 == null) return;
        if(!playlist2.isValid()) return;

        copyFrom(playlist2);
        // After copying, contentParams is rebuilt from the new source and needUpdate cleared, so
        // the stored state counts as current.
        refreshContentParams();
        needUpdate = false;
        AppDatabase.getDatabase().wizardDao().updateBundle(this);
    }

    public void setPlaylistId(long localId){
        // Each existing child list is restamped with the given id; null lists are skipped.
        if(null != timeshifts) for(Timeshift e : timeshifts) e.playlistId = localId;
        if(null != movies) for(Movie e : movies) e.playlistId = localId;
        if(null != channels) for(WizardLink e : channels) e.playlistId = localId;
    }

    public void resetUpdate() {
        // Refreshes contentParams and clears needUpdate without comparing to the old values, then
        // saves through saveBundle.
        refreshContentParams();
        needUpdate = false;
        AppDatabase.getDatabase().wizardDao().saveBundle(this);
    }
}
