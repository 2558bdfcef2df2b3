/*
 * Searches EPG programs on background jobs and posts the results into programs, while another job
 * loads provider settings into providers. The last query is kept so repeatSearch can rerun it. A
 * channelId other than 0 narrows the search to that one channel.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.ProviderSettings;
import app.epg2.SearchProgram;
import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ObservableLiveData;
import tasks.BackgroundTask;

public class ProgramSearchViewModel extends ViewModel {

    private ObservableLiveData<List> programs;

    /**
     * 0 means search across all channels.
     */
    private long channelId=0;

    private ObservableLiveData<List> providers;

    private String query=null;


    public long getChannelId() {
        return channelId;
    }

    public ObservableLiveData<List> getPrograms() {
        if (programs==null)
            programs= new ObservableLiveData<>();
        return programs;
    }

    /**
     * channelId and the settings are read when the job runs, not when it is queued. startTimeFrom
     * stays 0 unless future-only search is on; then it is the current time.
     */
    public void searchPrograms(final String query)
    {
        this.query=query;
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                List<SearchProgram> list=null;
                long startTimeFrom=0;
                if (AppSettings.isSearchShowFuture())
                    startTimeFrom=BaseApplication.now();
                if (channelId==0)
                    list= AppDatabase.getDatabase().programDao().getChannelsByPlaylist(query, AppSettings.getSearchProgramLimit(),startTimeFrom);
                else
                    list= AppDatabase.getDatabase().programDao().getChannelsAt(channelId,query, AppSettings.getSearchProgramLimit(),startTimeFrom);
                getPrograms().postValue(list);
            }
        });
    }

    public ObservableLiveData<List> getProviders() {
        if (providers==null)
            providers= new ObservableLiveData<>();
        return providers;
    }

    public String getQuery() {
        return query;
    }
    /**
     * False until a search has posted a non-empty list.
     */
    public boolean hasPrograms()
    {
        return programs!=null && programs.getValue()!=null && programs.getValue().size()>0;
    }

    public void loadProviders()
    {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                List<ProviderSettings> list=AppDatabase.getDatabase().providerDao().getAllPrograms();
                getProviders().postValue(list);
            }
        });
    }

    /**
     * Reruns the stored query, which is null if neither searchPrograms nor setQuery has run.
     */
    public void repeatSearch() {
        searchPrograms(this.query);
    }

    public void setChannelId(long channelid) {
        this.channelId = channelid;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
