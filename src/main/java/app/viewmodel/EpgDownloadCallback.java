/*
 * Receives the outcomes of a ChannelEpgTask for a ChannelsViewModel. Loaded data is posted into
 * the view model's LiveData, and the other outcomes become toasts or confirmation dialogs whose
 * answers go to InternalEpgConfirmListener or EpgWorkScheduler.
 */
package app.viewmodel;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import app.epg.cache.EpgWorkScheduler;
import app.epg.loader.ChannelEpgTask;
import app.model.CachedPlaylist;
import app.model.Playlist;
import app.util.DialogHelper;

class EpgDownloadCallback implements ChannelEpgTask.EpgCallback {

    final ChannelsViewModel viewModel;

    final Context context;



    EpgDownloadCallback(ChannelsViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    /**
     * Asks whether to use the internal EPG, with langCodes filled into the message; the answer
     * goes to InternalEpgConfirmListener. Skipped without a context.
     */
    @Override
    public void onInternalEpgAvailable(final CachedPlaylist source , final String langCodes) {

        if (context != null) {

            DialogHelper.showConfirmDialog(context,
                    context.getString(R.string.warning),
                    String.format(context.getString(R.string.dialog_useinternalepg), langCodes),
                    context.getString(R.string.use),
                    context.getString(R.string.no),
                    new InternalEpgConfirmListener(this,source, langCodes));
        }

    }

    @Override
    public void onPlaylistLoaded(Playlist data, CachedPlaylist source) {
        // postValue lets the task deliver from a background thread; the record is posted before
        // the channel list.
        viewModel.getPlaylistData().postValue(source);
        viewModel.getChannelListData().postValue(data);
    }

    @Override
    public void onLoadFinished(boolean cacheMissing) {
        // ChannelEpgTask passes true when nothing is cached: only a cached list is kept and shown.
        if (!cacheMissing)
            ToastExtended.showWarningUI(context, R.string.toast_playlist_cached);
        else
            ToastExtended.showErrorUI(context, R.string.toast_playlist_empty);

    }

    @Override
    public void onNoEpg() {

        if (context != null) {

            // Confirming starts a playlist sync through EpgWorkScheduler; cancelling does nothing.
            DialogHelper.showConfirmDialog(context, context.getString(R.string.warning), this.context.getString(R.string.dialog_first_load_playlist), this.context.getString(R.string.parse_epg), this.context.getString(R.string.no), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    EpgWorkScheduler.startPlaylistSync();
                }

                @Override
                public void onCancel() {
                }
            });
        }

    }
}
