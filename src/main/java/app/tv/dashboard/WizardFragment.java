/*
 * Shows one wizard's items in a leanback browse screen: a view model made from the "id" argument
 * emits a Wizard, and each emission rebuilds up to three rows of Timeshift, Movie and channel
 * items filtered by the model's tag. Picking a Movie or Timeshift opens an edit screen through an
 * activity result launcher, asking for confirmation first when the item's URL hash is already
 * among the processed ids; a saved edit reloads the model and redraws the matching row. Title orbs
 * open search, refresh the wizard or open the options screen, whose result changes the tag filter,
 * order or processed marks. URL check results mark items as succeeded or failed in place.
 */
package app.tv.dashboard;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;
import com.calrinor.lazyiptvdeluxe.ui.tv.views.TitleViewTvBase;

import java.util.ArrayList;
import java.util.HashSet;

import app.iptv.prefs.TvColorPalette;

import app.iptv.prefs.TvActivityContracts.TvActionResult;
import app.iptv.prefs.TvActivityContracts.TvModify205Contract;
import app.iptv.prefs.TvActivityContracts.TvModify206Contract;
import app.iptv.prefs.TvActivityContracts.TvOptions105Contract;

import androidx.leanback.widget.ClassPresenterSelector;
import app.tv.rows.ListRow;
import app.ui.leanback.PresenterSelector;

import app.model.LoadState;

import app.epg2.StateHolder;
import app.epg2.PlaylistChannel;
import app.epg2.Timeshift;
import app.epg2.Movie;
import app.epg2.Wizard;

import app.callback.ClearCallback;

import app.activity.BaseActivity;

import app.core.UrlChecker.CheckListener;
import app.core.UrlChecker.CheckResult;

import app.iptv.images.UrlCheckStatus;

import app.lifecycle.bridge.ValueConsumer;

import app.res.DrawableLoader;

import app.util.DialogHelper;
import app.util.StringUtils;

import app.viewmodel.ItemSelectionViewModel;

import app.tv.rows.PositionedRow;
import app.tv.rows.RowFactory;
import app.tv.rows.SelectableRow;

import app.ui.leanback.GridRowRenderer;
import app.ui.leanback.ConfigurableRowPresenter;
import app.ui.leanback.ExpandableRowPresenter;
import app.ui.leanback.HeaderItem;
import app.ui.leanback.HeaderItemPresenter;
import tv.navigation.ItemClickHandler;

public class WizardFragment extends BrowseSupportFragment {
    /**
     * Created in onCreate from the "id" argument and read by the launcher callbacks, the click
     * handler and the observers.
     */
    private ItemSelectionViewModel wizardModel;
    private ArrayObjectAdapter rowsAdapter;
    private ItemClickHandler itemClickListener;
    /**
     * Holds the processed ids used by every row RowFactory builds; it is updated from the model
     * before each rebuild and after each saved edit.
     */
    private PresenterSelector selectionHelper;

    /**
     * Each stays null until buildRows finds items for it, so the URL check listener and onIdle
     * test them for null; a later build that skips a row leaves the previous object in the field.
     */
    private SelectableRow epgsRow;
    private SelectableRow playlistsRow;
    private SelectableRow linksRow;


    /**
     * Result of editing a picked Movie. A null result or a resultLong of -1 means nothing was
     * saved, so the rows stay as they are; otherwise the model reloads and the selection marks are
     * refreshed from the processed ids before the Movie row is redrawn.
     */
    ActivityResultLauncher<Movie> playlistPicker = registerForActivityResult(
            new TvModify205Contract(),
            new ActivityResultCallback<TvActionResult>() {

                @Override
                public void onActivityResult(TvActionResult result) {
                    if (result == null) return;
                    if (result.resultLong == -1) return;

                    wizardModel.reload(new ClearCallback() {
                        @Override
                        public void onClear() {
                            selectionHelper.setHashSetField(wizardModel.getProcessedIds());
                            epgsRow.refreshItems();
                        }
                    });
                }
            }
    );
    /**
     * Mirror of playlistPicker for Timeshift items: after a saved edit the processed ids are
     * re-applied and the Timeshift row is redrawn instead of the Movie row.
     */
    ActivityResultLauncher<Timeshift> epgPicker = registerForActivityResult(
            new TvModify206Contract(),
            new ActivityResultCallback<TvActionResult>() {

                @Override
                public void onActivityResult(TvActionResult result) {
                    if (result == null) return;
                    if (result.resultLong == -1) return;

                    wizardModel.reload(new ClearCallback() {
                        @Override
                        public void onClear() {
                            selectionHelper.setHashSetField(wizardModel.getProcessedIds());
                            playlistsRow.refreshItems();
                        }
                    });
                }
            }
    );

    /**
     * Options screen result: actionId 1 clears the tag filter, 2 sets it to resultString, 4
     * applies order 0 and 5 resets the processed marks; any other id, 3 included, changes nothing.
     */
    ActivityResultLauncher<Wizard> optionLauncher = registerForActivityResult(
            new TvOptions105Contract(),
            new ActivityResultCallback<TvActionResult>() {
                @Override
                public void onActivityResult(TvActionResult result) {
                    if (result == null) return;
                    switch (result.actionId) {
                        case 1:
                            wizardModel.setTagFilter(null);
                            break;
                        case 2:
                            wizardModel.setTagFilter(result.resultString);
                            break;
                        case 4:
                            wizardModel.applyOrder(0);
                            break;
                        case 5:
                            wizardModel.resetProcessed();
                            break;
                    }
                }
            }
    );

    /**
     * Handles a title orb click by the clicked view's id, which the search-click listener set in
     * setupUi passes in; ids other than the three orbs are ignored.
     */
    private void onOrbSelected(int orbId) {
        switch (orbId) {
            case R.id.orb1:
                // orb_search
                ActivityTvSearch.openSearch(this);
                break;
            case R.id.orb2:
                // orb_refresh
                updateStatus(LoadState.loading);
                rowsAdapter.clear();

                wizardModel.resetProcessed();
                Wizard current = wizardModel.getPlaylistHolder().getValue();
                // With no Wizard held yet there is nothing to finish first, so refresh starts at
                // once; otherwise it waits until the current Wizard's background work calls
                // onClear.
                if (current == null) {
                    wizardModel.refresh(null);
                    break;
                }
                current.runInBackground(new ClearCallback() {
                    @Override
                    public void onClear() {
                        wizardModel.refresh(null);
                    }
                });
                break;
            case R.id.orb3:
                // orb_option
                optionLauncher.launch(wizardModel.getPlaylistHolder().getValue());
                break;
        }
    }

    /**
     * Rebuilds every row from a Wizard, each list filtered by the model's current tag; a row is
     * added only when its filtered list is non-empty, in the order Timeshift, Movie, channel.
     * Example: with 3 Timeshifts and 0 Movies matching the tag, only the Timeshift row is shown,
     * its header made from the playlists label, "(", "3" and ")".
     */
    private void buildRows(Wizard _wizard) {

        setTitle(_wizard.displayName);
        ArrayList<Object> rows = new ArrayList<>();

        Integer categoryCount = _wizard.getTimeshiftsByTag(wizardModel.getTagFilter()).size();
        if (categoryCount > 0) {
            playlistsRow = RowFactory.createPositionedRow(
                    selectionHelper,
                    _wizard.getTimeshiftsByTag(wizardModel.getTagFilter()),
                    new HeaderItem(1,
                            -1,
                            StringUtils.concatNonEmpty(getString(R.string.playlists) , "(", categoryCount.toString(), ")"),
                            R.drawable.tv_headermenu_playlists
                    ), 2, 5
            );
            rows.add(playlistsRow);
        }

        Integer epgCount = _wizard.getMoviesByTag(wizardModel.getTagFilter()).size();
        if (epgCount > 0) {
            epgsRow = RowFactory.createPositionedRow(
                    selectionHelper,
                    _wizard.getMoviesByTag(wizardModel.getTagFilter()),
                    new HeaderItem(1, -2,
                            StringUtils.concatNonEmpty(getString(R.string.epgs), "(", epgCount.toString(), ")"),
                            R.drawable.tv_headermenu_epgs
                    ), 2, 5);
            rows.add(epgsRow);
        }
        // Unlike the other two rows, the channel row header carries no item count.
        if(_wizard.getChannelsByTag(wizardModel.getTagFilter()).size() > 0) {

            linksRow = RowFactory.createPositionedRow(selectionHelper,
                    _wizard.getChannelsByTag(wizardModel.getTagFilter()),
                    new HeaderItem(1, -3,
                            getString(R.string.links),
                            R.drawable.tv_headermenu_channels
                    ), 2, 5);
            rows.add(linksRow);
        }

        // With a null diff callback the adapter swaps in the whole new row list, then the subtitle
        // changes from loading to the model's title.
        rowsAdapter.setItems(rows, null);
        updateStatus(LoadState.ready);
    }

    /**
     * onCreate reads getArguments() without a null check, so the fragment needs the Bundle stored
     * here, with the wizard id under the key "id".
     */
    public static WizardFragment newInstance(long id) {
        WizardFragment mInstance = new WizardFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        mInstance.setArguments(args);
        return mInstance;
    }

    /**
     * Runs from onCreate, before the view exists; it has to come before buildRows because it
     * creates the selection helper and the rows adapter that buildRows fills.
     */
    private void setupUi() {
        Context context = getContext();
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(TvColorPalette.getInstance(getActivity()).getMenuBackground());

        setBadgeDrawable(DrawableLoader.getDrawable(context, R.drawable.logo_lazyiptvdeluxe));

        // ClassPresenterSelector matches a row's class and falls back to its superclasses, so a
        // row type that extends one of these three uses that presenter.
        ClassPresenterSelector rowsPresenter = new ClassPresenterSelector();

        rowsPresenter.addClassPresenter(ListRow.class, new ConfigurableRowPresenter());
        rowsPresenter.addClassPresenter(SelectableRow.class, new ExpandableRowPresenter());
        rowsPresenter.addClassPresenter(PositionedRow.class, new GridRowRenderer());

        selectionHelper = new PresenterSelector(this);
        rowsAdapter = new ArrayObjectAdapter(rowsPresenter);
        setAdapter(rowsAdapter);

        setOnItemViewClickedListener(itemClickListener = new ItemClickHandler(this,
                new ItemClickHandler.ResultListener() {

                    @Override
                    public void onItemAction(Object selected) {

                        // A Movie or Timeshift whose URL hash is already processed asks for
                        // confirmation, and its edit screen opens only on OK; unprocessed items
                        // open straight away, and other item types do nothing.
                        HashSet<Integer> processedIds = wizardModel.getProcessedIds();
                        if (selected instanceof Movie) {
                            Movie epg = (Movie) selected;

                            if (processedIds.contains(epg.urlQuery.urlHash())) {
                                DialogHelper.showConfirmDialogFromResources(
                                        context,
                                        R.string.warning,
                                        R.string.wizard_item_exist,
                                        R.string.ok,
                                        R.string.cancel,
                                        new DialogHelper.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                playlistPicker.launch(epg);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }

                                        });
                            } else {
                                playlistPicker.launch(epg);
                            }
                        } else if (selected instanceof Timeshift) {
                            Timeshift playlist = (Timeshift) selected;
                            if (processedIds.contains(playlist.urlQuery.urlHash())) {
                                DialogHelper.showConfirmDialogFromResources(
                                        context,
                                        R.string.warning,
                                        R.string.wizard_item_exist,
                                        R.string.ok,
                                        R.string.cancel,
                                        new DialogHelper.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                epgPicker.launch(playlist);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }

                                        });
                            } else {
                                epgPicker.launch(playlist);
                            }
                        }
                    }

                    @Override
                    public void onItemPicked(PlaylistChannel item, String value) {
                        // do nothing
                    }
                }));

        setHeaderPresenterSelector(
                new androidx.leanback.widget.PresenterSelector() {
                    @Override
                    public androidx.leanback.widget.Presenter getPresenter(Object item) {
                        return new HeaderItemPresenter(WizardFragment.this.getActivity());
                    }
                }
        );

        // Orb clicks from the title view arrive here and are routed by view id to onOrbSelected.
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOrbSelected(view.getId());
            }
        });
    }

    /**
     * The title comes from the held Wizard or falls back to the wizards label; the subtitle shows
     * the loading text or the model's built title, and any other state leaves it unchanged.
     */
    public void updateStatus(LoadState state) {

        if(wizardModel.getPlaylistHolder().getValue() != null) {
            setTitle(wizardModel.getPlaylistHolder().getValue().displayName);
        } else {
            setTitle(getString(R.string.wizards));
        }

        switch (state) {
            case loading:
                setSubtitle(getString(R.string.loading));
                break;
            case ready:
                setSubtitle(this.wizardModel.buildTitle());
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entrance transition prepared here is started by the playlist observer once the rows
        // are built.
        prepareEntranceTransition();
        // setupUi only wires listeners that read wizardModel when they fire, so the model can be
        // created after it.
        setupUi();
        this.wizardModel = new ItemSelectionViewModel(
                this.getArguments().getLong("id")
        );

        // The row list fills the screen with no header sidebar.
        setHeadersState(HEADERS_DISABLED);
    }

    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The casts to TitleViewTvBase in setSubtitle, setOrbOptions and onViewCreated expect the
        // view inflated from this layout.
        return inflater.inflate(R.layout.tv_titleview_base_include, parent, false);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The host must be a BaseActivity; its theme is re-applied on every resume.
        super.onResume();
        ((BaseActivity)getActivity()).applyTheme();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wizardModel.getPlaylistHolder().observe(getViewLifecycleOwner(), new ValueConsumer<Wizard>() {
            @Override
            public void accept(Wizard wizard) {
                // Processed ids are pushed to the selection helper before the rows are built, so
                // new rows start with the current marks.
                selectionHelper.setHashSetField(wizardModel.getProcessedIds());
                buildRows(wizard);
                startEntranceTransition();
            }
       });


        // Each URL check result stores success or failure on its item and redraws that item in
        // its row, where that row is built; checks also cover items that the tag filter hides.
        wizardModel.getUpdateBatch().setListener(new CheckListener() {

            @Override
            public void onResult(CheckResult result) {
                // Tags that are neither Timeshift nor Movie are ignored.
                if(result.tag instanceof Timeshift) {
                    StateHolder playlist = ((Timeshift)result.tag);
                    playlist.state = result.isSuccess() ?  UrlCheckStatus.success : UrlCheckStatus.failure;
                    if (playlistsRow != null) playlistsRow.refreshItem(playlist);
                } else if(result.tag instanceof Movie) {
                    StateHolder epg = ((Movie)result.tag);
                    epg.state = result.isSuccess() ?  UrlCheckStatus.success : UrlCheckStatus.failure;
                    if (epgsRow != null) epgsRow.refreshItem(epg);
                }
            }

            // When checking goes idle, both rows, where built, are redrawn.
            @Override
            public void onIdle() {
                if (playlistsRow != null) playlistsRow.refreshItems();
                if (epgsRow != null) epgsRow.refreshItems();
            }

            @Override
            public void onFinished() {}
        });

        // no tertiary option for wizard
        setOrbOptions(false);

        // Requests the first load with no callback; rows appear only when the holder emits and the
        // observer above runs.
        wizardModel.refresh(null);

        ((TitleViewTvBase)getTitleView()).setOrbIcons(
                R.drawable.tv_orb_search,
                R.drawable.tv_orb_refresh,
                R.drawable.tv_orb_option
        );

        // Until the rows are built, the subtitle shows the loading text.
        updateStatus(LoadState.loading);
    }

    public void setOrbOptions(boolean visible) {
        ((TitleViewTvBase)getTitleView()).setTertiaryOrbVisible(visible);
    }

    public void setSubtitle(String subtitle) {
        ((TitleViewTvBase)getTitleView()).setSubtitle(subtitle);
    }
}
