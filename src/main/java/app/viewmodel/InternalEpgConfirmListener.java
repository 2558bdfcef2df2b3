/*
 * Handles the answer to the internal EPG dialog: confirming creates the playlist EPG from source
 * with the language codes passed as name, and cancelling runs RevertInternalEpgJob in the
 * background, which reads source from this listener.
 */
package app.viewmodel;

import app.epg.loader.ChannelEpgTask;
import app.model.CachedPlaylist;
import app.util.DialogHelper;
import tasks.BackgroundTask;

class InternalEpgConfirmListener implements DialogHelper.ConfirmListener {


    final CachedPlaylist source;
    final String name;


    InternalEpgConfirmListener(EpgDownloadCallback epgDownloadCallback, final CachedPlaylist source , final String name) {
        this.source=source;
        this.name=name;
    }

    @Override
    public void onConfirm() {
       ChannelEpgTask.createPlaylistEpg(source, name);

    }

    @Override
    public void onCancel() {
        BackgroundTask.runAsync(new RevertInternalEpgJob(this));
    }
}
