/*
 * Parses a stream source as M3U on the running thread and passes the parsed channel to a listener;
 * create wires that listener to post the channel's epgInfo into a LiveData.
 */
package app.epg.loader;

import app.core.ArgsRunnable;
import app.epg.M3uParser;
import app.epg2.Channel;
import app.lifecycle.bridge.ObservableLiveData;
import app.model.Playlist;
import app.model.StreamSource;

public class ProgramLoadTask extends ArgsRunnable {

    ResultListener listener;

    public static ProgramLoadTask create(StreamSource source, ObservableLiveData<Playlist> liveData) {
        ProgramLoadTask task = new ProgramLoadTask();
        task.setArgs(source, Boolean.FALSE, liveData);
        ProgramLoadTask.ResultListener listener = new ProgramLoadTask.ResultListener() {
            @Override
            public void onProgramLoaded(Channel program) {
                // postValue allows this to run on the worker thread; observers receive the value
                // later on the main thread.
                liveData.postValue(program.epgInfo);
            }
        };
        task.setListener(listener);
        return task;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        StreamSource source = (StreamSource) getArgs()[0];
        Channel program = new M3uParser().parse(source);
        // Copying the field first keeps a concurrent setListener(null) from slipping in between
        // the check and the call.
        ResultListener listener = this.listener;
        if (listener != null) {
            listener.onProgramLoaded(program);
        }
    }

    private interface ResultListener {
        void onProgramLoaded(Channel program);
    }
}
