/*
 * Runs a combined search on a background job and posts a list of typed result groups, one group
 * per kind of result. The filter picks which searches run, and an empty search adds no group.
 * cancelLoading stops the EpgService that getFilterState exposes.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;

import app.database.AppDatabase;
import app.epg.cache.EpgService;
import app.epg.dao.ChannelSearchDao;
import app.epg2.Channel;
import app.epg2.CounterRecord;
import app.epg2.Playlist;
import app.epg2.SearchProgram;
import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ObservableLiveData;
import tasks.BackgroundTask;

public class SearchResultsViewModel extends ViewModel {

    private ObservableLiveData<List<ResultGroup>> resultsData;

   private EpgService taskHelper;

    public SearchResultsViewModel() {
        this.taskHelper = new EpgService();
    }


    /**
     * One section of results with its type and matching items, left untyped since the kinds
     * differ. Being a non-static inner class, each group holds a reference to the view model.
     */
    public class ResultGroup
    {
        public ResultType type;
        public List items;

        public ResultGroup(ResultType type, List items) {
            this.type = type;
            this.items = items;
        }

    }

    public enum ResultType
    {
        channels,
        playlists,
        epgs,
        programs;


        /**
         * Indexed by ordinal, so the array must stay in the same order as the constants.
         */
        private int[] titleIds= new int[]{
                R.string.channels,
                R.string.playlists,
                R.string.epgs,
                R.string.tvprograms,

        };

        public String getLabel(Context context)
        {
            return context.getString(titleIds[this.ordinal()]);

        }

    }

    /**
     * Filter 1 searches playlists, EPG summaries and channels, and programs too when
     * AppSettings.isAlwaysEnabled is on. Filter 2 searches channels only, 3 programs only, and any
     * other value posts an empty list. Groups are added in the order playlists, epgs, channels,
     * programs.
     */
    public void loadSearchResults(final String query, final int filter)
    {

        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                List<ResultGroup> items=new ArrayList<>();
                ChannelSearchDao searchDao= AppDatabase.getDatabase().searchDao();

                if (filter==1)
                {
                    List<Channel> playlists= searchDao.searchAlerts(query);
                    if (playlists!=null && playlists.size()>0)
                        items.add(new ResultGroup(ResultType.playlists,playlists));
                }

                if (filter==1)
                {
                   List<CounterRecord> records= searchDao.searchSummaries(query);
                   if (records!=null && records.size()>0)
                       items.add(new ResultGroup(ResultType.epgs,records));
                }

                if (filter==1 || filter==2)
                {

                    List<Playlist> channels= searchDao.searchPrograms(query);
                    if (channels!=null && channels.size()>0){
                        // Channel results go through Playlist.orderAndFilter before being grouped.
                        Playlist.orderAndFilter(channels);
                        items.add(new ResultGroup(ResultType.channels,channels));
                    }

                }


                if ((filter==1 && AppSettings.isAlwaysEnabled()) || filter==3)
                {
                    // 0 means no start-time bound; with future-only search on, programs are taken
                    // from now.
                    long startTimeFrom=0;
                    if (AppSettings.isSearchShowFuture())
                        startTimeFrom=BaseApplication.now();

                    List<SearchProgram> programs= AppDatabase.getDatabase().programDao().getChannelsByPlaylist(query, AppSettings.getSearchProgramLimit(),startTimeFrom);
                    if (programs!=null && programs.size()>0)
                        items.add(new ResultGroup(ResultType.programs,programs));
                }

                // Published from the background job through postValue, even when the list is empty,
                // so observers can clear the old results.
                getResultsData().postValue(items);
            }
        });

    }

    public EpgService getFilterState() {
        return taskHelper;
    }

    public ObservableLiveData<List<ResultGroup>> getResultsData() {
        if (resultsData==null)
            resultsData= new ObservableLiveData<>();
        return resultsData;
    }

    public void cancelLoading() {
        taskHelper.stopService();
    }
}
