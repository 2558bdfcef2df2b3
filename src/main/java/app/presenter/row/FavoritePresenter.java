/*
 * Binds SearchProgram items to EpgProgramCard views, passing a map of provider names and a
 * favourite flag. Both come from a background job started in the constructor. Until that job
 * finishes, channelNames and favoriteIds are null, so cards bound early get a null name map and a
 * false favourite flag.
 */
package app.presenter.row;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.cards.EpgProgramCard;
import app.database.AppDatabase;
import app.epg2.NotificationRecord;
import app.epg2.ProviderSettings;
import app.epg2.SearchProgram;
import app.ui.leanback.BindingPresenter;
import tasks.BackgroundTask;

public class FavoritePresenter extends BindingPresenter<SearchProgram, EpgProgramCard> {
    private HashMap<Long, String> channelNames;
    private HashSet<Long> favoriteIds;

    public FavoritePresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);

        // Load provider names and favorite ids off the main thread
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                final List<ProviderSettings> items = AppDatabase.getDatabase().providerDao().getAllProgramsSorted();
                // If the DAO returns null, channelNames stays null. If two providers share a local
                // id, the later one's name wins.
                if (items != null) {
                    channelNames = new HashMap<>();
                    for (ProviderSettings source : items) {
                        channelNames.put(source.getLocalId(), source.name);
                    }
                }
                favoriteIds = AppDatabase.getDatabase().notificationDao().getSidSet();
            }
        });
    }

    public boolean isFavorite(SearchProgram item) {
        // Reminders are keyed by a hash of channel name and start time; null item or unloaded ids
        // yield false.
        return (item != null && favoriteIds != null) && favoriteIds.contains(NotificationRecord.channelHash(item.searchQuery, item.startTime));
    }

    @Override
    public void onBindItem(SearchProgram item, EpgProgramCard cardView) {
        // Names and favourite state appear only when a card is bound after the background load has
        // finished; this presenter does not trigger a rebind itself.
        cardView.bind(item, channelNames, isFavorite(item));
    }

    @Override
    protected EpgProgramCard createItemView() {
        return new EpgProgramCard(getContext());
    }
}
