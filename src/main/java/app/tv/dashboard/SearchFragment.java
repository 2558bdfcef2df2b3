/*
 * Shows a TV search screen whose results come from SearchResultsViewModel as groups of channels,
 * playlists and EPG providers, each drawn as one titled grid row. A query submitted from the
 * search bar, or passed in the arguments, goes through search, which clears the rows, shows a
 * loading overlay and asks the view model for results; the results observer in onCreate then
 * builds the rows and records which row holds which group. Card option menus open through three
 * activity result launchers. Their handlers act on the selected item of the matching row, then
 * redraw that card or rerun the current query. onCreate must build the adapter and view model
 * before onCreateView creates the views that search and setLoading use.
 */
package app.tv.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;

import java.util.ArrayList;
import java.util.List;

import app.epg.cache.EpgByChannel;

import androidx.leanback.widget.ClassPresenterSelector;

import app.model.Playlist;

import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;

import app.epg2.PlaylistChannel;
import app.epg2.Channel;
import app.epg2.ProviderSettings;

import app.callback.DoneCallback;

import tv.navigation.ItemClickHandler;

import app.presenter.row.FlaggedSetPresenter;

import app.tv.rows.PositionedRow;
import app.tv.rows.RowFactory;

import app.ui.options.ChannelOptionsFragment;
import app.ui.options.PlaylistActionFragment;
import app.ui.options.ProviderActionsFragment;

import app.ui.leanback.GridRowRenderer;
import app.ui.leanback.PresenterSelector;

import app.util.StringUtils;

import app.viewmodel.SearchResultsViewModel;

import app.lifecycle.bridge.ValueConsumer;

import app.iptv.prefs.TvActivityContracts;

/**
 * The fragment is its own result provider, so leanback shows whatever rows are added to
 * rowsAdapter.
 */
public class SearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider
{
    protected SearchBar searchBar;
    protected FrameLayout searchFrame;
    protected SearchEditText searchEditText;
    protected TextView loadingInfo;
    protected View progressBar;
    /**
     * Set in onCreate when the click listener is installed; handleResult reuses it for action id 1
     * to open a channel the same way a click does.
     */
    ItemClickHandler itemClickListener;
    private View loadingLayout;
    private SearchResultsViewModel searchViewModel;
    private ArrayObjectAdapter rowsAdapter;
    /**
     * Each of these three fields holds the last row built for its group type and stays null until
     * such a group arrives; search clears the adapter but leaves these fields pointing at the
     * previous rows.
     */
    private PositionedRow channelsRow;
    private PositionedRow playlistsRow;
    private PositionedRow epgsRow;
    private PresenterSelector resultHelper;
    /**
     * The launchers are created in field initializers because AndroidX requires
     * registerForActivityResult before the fragment is created; onCreate hands each one to
     * resultHelper.
     */
    ActivityResultLauncher<TvActivityContracts.ChannelFlagWrapper> actionLauncher = registerForActivityResult(new TvActivityContracts.TvOptionsCard1000Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>()
    {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult o)
        {
            SearchFragment.this.handleResult(o);
        }
    });
    ActivityResultLauncher<TvActivityContracts.ChannelWrapper> playlistLauncher = registerForActivityResult(new TvActivityContracts.TvOptionsCard1002Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>()
    {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult o)
        {
            SearchFragment.this.handlePlaylistAction(o);
        }
    });
    ActivityResultLauncher<TvActivityContracts.CategoryWrapper> epgLauncher = registerForActivityResult(new TvActivityContracts.TvOptionsCard1003Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>()
    {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult o)
        {
            SearchFragment.this.handleEpgAction(o);
        }
    });

    /**
     * channelsRow must already be set, and its adapter is cast to ArrayObjectAdapter. A null or
     * empty resultString falls back to the channel's own player mode.
     */
    private void launchChannel(PlaylistChannel channel, String resultString)
    {
        // plays the channel with the whole channels row as its playlist
        channel.play(getActivity(), Playlist.fromList(((ArrayObjectAdapter) channelsRow.getAdapter()).unmodifiableList()), TextUtils.isEmpty(resultString) ? channel.getPlayerMode() : resultString);
    }

    /**
     * Reads the provider selected when the result arrives; a null selection or an item that is not
     * ProviderSettings makes the result do nothing.
     */
    private void handleEpgAction(final TvActivityContracts.TvActionResult result)
    {
        Object item = epgsRow.getSelectedItem();

        if (item != null && item instanceof ProviderSettings)
        {
            ProviderSettings provider = (ProviderSettings) item;
            ProviderActionsFragment.handleAction(getActivity(), result, provider, true, new DoneCallback()
            {
                @Override
                public void onDone()
                {
                    // Action ids 3 and 4 redraw the provider's card. Any other completed
                    // action reruns the current query so the rows reflect the change.
                    if (result.actionId == 3 || result.actionId == 4)
                    {
                        epgsRow.refreshSelectedItem();
                    }
                    else
                    {
                        searchFromEditText();
                    }
                }
            }, new DoneCallback()
            {
                // The second callback always redraws the selected provider.
                @Override
                public void onDone()
                {
                    epgsRow.refreshSelectedItem();
                }
            });
        }
    }

    /**
     * Follows the EPG handler's pattern for Channel items selected in playlistsRow; any other
     * selection ignores the result.
     */
    private void handlePlaylistAction(final TvActivityContracts.TvActionResult result)
    {
        Object item = playlistsRow.getSelectedItem();
        if (item != null && item instanceof Channel)
        {
            Channel playlist = (Channel) item;
            PlaylistActionFragment.handleAction(getActivity(), result, playlist, true, new DoneCallback()
            {
                @Override
                public void onDone()
                {
                    // Action ids 4 and 5 redraw the playlist's card. Other actions rerun the
                    // current query.
                    if (result.actionId == 4 || result.actionId == 5)
                    {
                        playlistsRow.refreshSelectedItem();
                    }
                    else
                    {
                        searchFromEditText();
                    }
                }
            }, new DoneCallback()
            {
                // Unlike the EPG handler, the second callback reruns the search instead of
                // redrawing the item.
                @Override
                public void onDone()
                {
                    searchFromEditText();
                }
            });
        }
    }

    /**
     * A null result returns before the selected channel is read. Otherwise the selected channel is
     * dispatched on actionId, and ids not listed below get only the applyAction step.
     */
    private void handleResult(TvActivityContracts.TvActionResult result)
    {

        if (result == null)
        {
            return;
        }

        Object item = channelsRow.getSelectedItem();

        if (item != null && item instanceof PlaylistChannel)
        {
            PlaylistChannel channel = (PlaylistChannel) item;
            // applyAction runs for every result before the id dispatch below. Its callback redraws
            // the channel's card.
            ChannelOptionsFragment.applyAction(result, channel, new DoneCallback()
            {
                @Override
                public void onDone()
                {
                    channelsRow.refreshSelectedItem();
                }
            });

            // Example: actionId 2 with an empty resultString reaches launchChannel, which then
            // plays with the channel's player mode.
            if (result.actionId == 1)
            {
                itemClickListener.openItem(channel);
            }
            else if (result.actionId == 2)
            {
                launchChannel(channel, result.resultString);
            }
            else if (result.actionId == 10)
            {
                // EPG details are opened through the filter state, keyed by the channel's
                // channelId.
                searchViewModel.getFilterState().openEpgDetails(this, channel.channelId);
            }
            else if (result.actionId == 71)
            {
                ActivityTvFragments.openPlaylist(this, channel.playlistId);
            }
            else if (result.actionId == 34 || result.actionId == 35)
            {
                // These two ids post a dashboard refresh event instead of changing this screen's
                // rows.
                RefreshBus.post(RefreshEvent.refreshDashboard);
            }
        }
    }

    /**
     * onCreate, search and onStart read these arguments without null checks, so the fragment has
     * to be built through this factory. The query is stored as a Serializable and read back with
     * getString.
     */
    public static SearchFragment newInstance(String query, int mode)
    {
        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();
        args.putSerializable("query", query);
        args.putInt("mode", mode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public ObjectAdapter getResultsAdapter()
    {
        return rowsAdapter;
    }

    public void searchFromEditText()
    {
        search(searchEditText.getText().toString());
    }

    /**
     * Example: search("News") with mode 2 empties the rows, shows the overlay and requests "news"
     * with mode 2; the rows come back through the results observer. toLowerCase() uses the default
     * locale.
     */
    public void search(String query)
    {
        rowsAdapter.clear();
        setLoading(true);
        searchViewModel.loadSearchResults(query.toLowerCase(), getArguments().getInt("mode"));
    }

    /**
     * Passing false hides the overlay. The label and spinner are reset each time, so a loading
     * state shown after showNoResults has its text and spinner back.
     */
    public void setLoading(boolean loading)
    {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingInfo.setText(R.string.search);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the loading overlay, with the no-data text and the spinner hidden.
     */
    public void showNoResults()
    {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingInfo.setText(R.string.no_data);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        setSearchResultProvider(this);

        // The view model is created directly and owned by this instance; onDestroy cancels its
        // loading.
        searchViewModel = new SearchResultsViewModel();

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(PositionedRow.class, new GridRowRenderer());
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);


        resultHelper = new PresenterSelector(this);
        // The cast assumes PresenterSelector returns a FlaggedSetPresenter for that class. The
        // presenter gets the filter state as its selection handler and is then registered again
        // under the same class.
        FlaggedSetPresenter presenter = (FlaggedSetPresenter) resultHelper.findPresenter(app.epg2.Playlist.class);
        presenter.setSelectionHandler(searchViewModel.getFilterState());

        resultHelper.registerPresenter(app.epg2.Playlist.class, presenter);
        resultHelper.setChannelFlagHandler(actionLauncher);
        resultHelper.setChannelHandler(playlistLauncher);
        resultHelper.setCategoryHandler(epgLauncher);

        // Example: groups of 12 channels and 3 EPG providers give two rows titled with the
        // capitalized label followed by "(12)" and "(3)", with no space. They are inserted at
        // index 0 in group order. A null or empty list shows the no-results overlay instead.
        searchViewModel.getResultsData().observe(this, new ValueConsumer<List<SearchResultsViewModel.ResultGroup>>()
        {
            @Override
            public void accept(List<SearchResultsViewModel.ResultGroup> value)
            {
                List<PositionedRow> rows = new ArrayList<>();
                FragmentActivity activity = getActivity();

                if (value != null && value.size() > 0)
                {
                    setLoading(false);
                    for (SearchResultsViewModel.ResultGroup items : value)
                    {
                        String title = StringUtils.capitalize(items.type.getLabel(activity));
                        PositionedRow row = RowFactory.createGridRow(resultHelper, title.concat(StringUtils.concatThree("(", String.valueOf(items.items.size()), ")")), items.items);

                        switch (items.type)
                        {
                            case channels:
                                channelsRow = row;
                                // The filter state is given the whole channel list as its source;
                                // the EPG observer below redraws this row when EPG data changes.
                                searchViewModel.getFilterState().setChannelSource(Playlist.fromList(items.items), -1L);
                                break;
                            case playlists:
                                playlistsRow = row;
                                break;
                            case epgs:
                                epgsRow = row;
                                break;
                        }

                        rows.add(row);
                    }

                    rowsAdapter.addAll(0, rows);
                }
                else
                {
                    showNoResults();
                }
            }
        });

        // EPG updates are ignored until a channel row exists; after that they redraw its cards.
        searchViewModel.getFilterState().getEpgLiveData().observe(this, new ValueConsumer<EpgByChannel>()
        {
            @Override
            public void accept(EpgByChannel value)
            {
                if (channelsRow != null)
                {
                    channelsRow.refreshItems();
                }
            }
        });

        // The handler is stored in itemClickListener as it is installed. A picked item plays with
        // playlistTitle as the mode string, so an empty title falls back to the channel's player
        // mode.
        setOnItemViewClickedListener(itemClickListener = new ItemClickHandler(this, new ItemClickHandler.ResultListener()
        {
            @Override
            public void onItemPicked(PlaylistChannel channelResult, String playlistTitle)
            {
                launchChannel(channelResult, playlistTitle);
            }

            @Override
            public void onItemAction(Object item)
            {

            }
        }));

        // Only modes 1, 2 and 3 set a title; any other value keeps the default.
        switch (getArguments().getInt("mode"))
        {
            case 1:
                setTitle(getString(R.string.search_all));
                break;
            case 2:
                setTitle(getString(R.string.search_channels));
                break;
            case 3:
                setTitle(getString(R.string.search_program));
                break;
        }
    }

    /**
     * searchBar, searchEditText and the loading views exist only after this runs. The overlay is
     * inflated without a parent, then added to the root with centered match-parent parameters, so
     * it covers the whole screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        searchBar = (SearchBar) root.findViewById(R.id.lb_search_bar);
        searchFrame = (FrameLayout) root.findViewById(R.id.lb_search_frame);
        searchEditText = (SearchEditText) root.findViewById(R.id.lb_search_text_editor);
        // Turns off keyboard suggestions for the query field.
        searchEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // With speech support the orb stays visible; when it is off, the orb is hidden but keeps
        // its space.
        if (!hasSpeechSupport())
        {
            root.findViewById(R.id.lb_search_bar_speech_orb).setVisibility(View.INVISIBLE);
        }

        loadingLayout = getActivity().getLayoutInflater().inflate(R.layout.tv_searching, null);
        loadingInfo = (TextView) loadingLayout.findViewById(R.id.loading_info);
        progressBar = (View) loadingLayout.findViewById(R.id.progress);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.setLayoutParams(params);
        ((ViewGroup) root).addView(loadingLayout);

        return root;
    }

    /**
     * Cancelling here stops a pending load from delivering results after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        searchViewModel.cancelLoading();
    }

    /**
     * Returns true here, so the speech orb stays visible and onStart does not move focus to the
     * text field; returning false changes both.
     */
    public boolean hasSpeechSupport()
    {
        return true;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (!hasSpeechSupport())
        {
            searchEditText.requestFocus();
        }

        // Runs on every start, so returning to the fragment submits the argument query again.
        // setSearchQuery with submit set to true is delayed 200 ms and reaches search through
        // onQueryTextSubmit.
        final String query = getArguments().getString("query");
        if (!TextUtils.isEmpty(query))
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setSearchQuery(query, true);
                }
            }, 200);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The listener routes typing and submit to this fragment's own handlers and ignores
        // keyboard dismissal.
        searchBar.setSearchBarListener(new SearchBar.SearchBarListener()
        {
            @Override
            public void onSearchQueryChange(String query)
            {
                SearchFragment.this.onQueryTextChange(query);
            }

            @Override
            public void onSearchQuerySubmit(String query)
            {
                SearchFragment.this.onQueryTextSubmit(query);
            }

            @Override
            public void onKeyboardDismiss(String query)
            {
            }
        });
    }

    /**
     * Returning false and not searching means typing alone never runs a query; results load only
     * on submit.
     */
    @Override
    public boolean onQueryTextChange(String newQuery)
    {
        return false;
    }

    /**
     * Returns true to mark the submit as handled after starting the search.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        search(query);
        return true;
    }
}
