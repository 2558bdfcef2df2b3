/*
 * Handles clicks on leanback rows by checking the clicked item's type, then opening a screen,
 * starting playback or passing the item back through ResultListener. When a listener is set, a
 * PlaylistChannel click goes through openItem, where the resolved player mode decides whether the
 * options picker runs first. The picker's result arrives later in the callback registered by the
 * constructor, which pairs it with selectedItem. That field is the state shared across these
 * steps. It is set by openItem and cleared at the start of each click. Because the constructor
 * calls registerForActivityResult, the handler has to be created before its fragment is started.
 */
package tv.navigation;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchMain;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvGuidedStep;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSettings;
import com.calrinor.lazyiptvdeluxe.universalsync.USWork;

import app.iptv.prefs.AppSettings;
import app.iptv.prefs.TvActivityContracts;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Row;

import app.dashboard.DashboardItem;
import app.iptv.items.AddCardItem;
import app.iptv.items.SettingsSection;

import app.model.PlayerMode;
import app.model.Playlist;

import app.epg2.Channel;
import app.epg2.WizardLink;
import app.epg2.ConnectionInfo;
import app.epg2.Movie;
import app.epg2.PlaylistChannel;
import app.epg2.Wizard;
import app.epg2.Program;
import app.epg2.ProviderSettings;
import app.epg2.Timeshift;

import app.tv.rows.SelectableRow;

import app.iptv.util.ParentControl;

public class ItemClickHandler implements OnItemViewClickedListener {

    /**
     * onItemPicked receives a channel plus the picker's result string, or null when no picker ran;
     * onItemAction receives items the handler does not open itself.
     */
    public interface ResultListener {
        void onItemPicked(PlaylistChannel selectedItem, String type);
        void onItemAction(Object item);
    }

    private Fragment fragment;
    private ActivityResultLauncher<Void> pickerLauncher;
    private ResultListener resultListener;
    /**
     * Set by openItem and read when the picker result returns; a later click clears it, so a stale
     * result cannot match the wrong item.
     */
    private PlaylistChannel selectedItem;

    public ItemClickHandler(Fragment fragment) {
        // Starts with no listener, so channels play directly until setCallback supplies one.
        this(fragment, null);
    }

    /**
     * With no listener set, the item is dropped and nothing happens.
     */
    public void dispatchResult(Object o){
        if (resultListener != null){
            resultListener.onItemAction(o);
        }
    }

    public void openItem(PlaylistChannel item){
        selectedItem = item;
        if (resultListener != null){
            PlayerMode mode = item.copyPlayerModeConfig();
            // An unset mode falls back to the app default; for example, if that default is ask,
            // the picker opens and the listener is only called once a result comes back.
            if (mode.isUnset()){
                mode.mode = AppSettings.getDefaultPlayerMode();
            }
            if (mode.isAsk()) {
                pickerLauncher.launch(null); //result listener will run
            } else {
                resultListener.onItemPicked(selectedItem, null);
            }
        } else {
            // Without a listener, the channel plays at once as a one-item playlist using its own
            // player mode, and no default mode is applied.
            item.play(fragment.getActivity(), Playlist.of(selectedItem), selectedItem.getPlayerMode());
        }
    }

    public void setCallback(ResultListener listener){
        this.resultListener = listener;
    }

    public ItemClickHandler(Fragment fragment, ResultListener callback) {
        this.fragment = fragment;
        this.resultListener = callback;

        pickerLauncher = fragment.registerForActivityResult(new TvActivityContracts.TvOptionsContract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
            @Override
            public void onActivityResult(TvActivityContracts.TvActionResult res) {
                // Nothing is delivered when the picker returns no result, the listener has been
                // removed, or another click has cleared selectedItem in the meantime.
                if (res != null && resultListener != null && selectedItem != null){
                    resultListener.onItemPicked(selectedItem, res.resultString);
                }
            }
        });
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        // Other item types leave this null, so a picker result that comes in after such a click is
        // ignored.
        selectedItem = null;

        if (item instanceof PlaylistChannel){
            openItem((PlaylistChannel) item);
        } else if (item instanceof Channel) {
            Channel ch = (Channel) item;

            // A hash of 0 is taken as unseen: it is set to 1 so this runs only on the first open,
            // and a selectable row redraws its selected card.
            if (ch.hash == 0) {
                ch.hash = 1;
                if (row != null && row instanceof SelectableRow){
                    ((SelectableRow)row).refreshSelectedItem();
                }
            }


            ActivityTvFragments.openChannel(fragment, ch.getLocalId());
        } else if (item instanceof ProviderSettings) {
            ActivityTvFragments.openProvider(fragment, ((ProviderSettings) item).getLocalId());
        }

        // This is a separate if chain, so these checks run after the ones above no matter which
        // branch matched there.
        if (item instanceof AddCardItem) {
            dispatchResult(item);
        } else if (item instanceof DashboardItem){
            DashboardItem dbi = (DashboardItem) item;
            switch (dbi.getSection()){
                case search_channel:
                    // Both search entries start with an empty query; they differ only in the
                    // number passed as the last argument.
                    ActivityTvSearch.openSearchWithQuery(fragment, "", 2);
                    break;
                case search_program:
                    ActivityTvSearch.openSearchWithQuery(fragment, "", 3);
                    break;
                case bookmarks:
                    ActivityTvFragments.openBookmarks(fragment);
                    break;
                case history:
                    ActivityTvFragments.openHistory(fragment);
                    break;
                case listplaylist:
                    ActivityTvFragments.openPlaylists(fragment);
                    break;
                case listepg:
                    ActivityTvFragments.openEpgList(fragment);
                    break;
                case wizard:
                    ActivityTvFragments.openWizard(fragment);
                    break;
                case parentcontrol:
                    ParentControl.disableParentControl(fragment.getActivity());
                    break;
                case sync:
                    USWork.scheduleNow();
                    break;
            }
        } else if (item instanceof ConnectionInfo) {
            ActivityTvGuidedStep.openConnection(fragment, ((ConnectionInfo)item).expiresAt);
        } else if (item instanceof Program){
            Program p = (Program) item;
            ActivityTvGuidedStep.openProgram(fragment, p.sid, p.startTime);
        } else if (item instanceof SettingsSection) {
            SettingsSection section = (SettingsSection) item;
            // The page methods do not follow the enum order: data opens page 6 and sync opens page
            // 5. Any section not listed here starts the touch main activity instead of a settings
            // page.
            switch (section) {
                case infotools:
                    ActivityTvSettings.openSettingsPage1(fragment);
                    break;
                case interfaces:
                    ActivityTvSettings.openSettingsPage2(fragment);
                    break;
                case epg:
                    ActivityTvSettings.openSettingsPage3(fragment);
                    break;
                case parentcontrol:
                    ActivityTvSettings.openSettingsPage4(fragment);
                    break;
                case data:
                    ActivityTvSettings.openSettingsPage6(fragment);
                    break;
                case sync:
                    ActivityTvSettings.openSettingsPage5(fragment);
                    break;
                case player:
                    ActivityTvSettings.openSettingsPage7(fragment);
                    break;
                default:
                    ActivityTouchMain.start(fragment.getActivity());
                    break;
            }
        } else if (item instanceof Wizard) {
            ActivityTvFragments.openWizard(fragment, ((Wizard) item).getLocalId());
        } else if (item instanceof Movie || item instanceof Timeshift) {
            dispatchResult(item);
        } else if (item instanceof WizardLink) {
            ((WizardLink)item).confirmOpen(fragment.getContext());
        }
    }
}
