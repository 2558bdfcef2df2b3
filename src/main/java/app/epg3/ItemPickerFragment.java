/*
 * Shows a searchable list of Timeshift, Movie and WizardLink items passed in through the fragment
 * arguments, and opens the matching editor when one is tapped. newInstance packs the list, a set
 * of url hashes already in use and a start position into a Bundle. Once the view exists,
 * setupAdapter reads them back, registers one renderer per item class sharing that one hash set,
 * and hands the list to the parent's adapter. A tap on a Timeshift or Movie whose url hash is in
 * the set asks for confirmation before the editor opens. Search filtering comes from the parent
 * class, with getItemTitle as the text matched.
 */
package app.epg3;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEditPlaylist;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEpgEdit;

import java.util.ArrayList;
import java.util.HashSet;

import app.epg2.WizardLink;
import app.epg2.Movie;
import app.epg2.Timeshift;
import app.list.RendererAdapter;
import app.list.RendererListener;
import app.touch.renderers.EpgCardRenderer;
import app.touch.renderers.PlaylistWizardPresenter;
import app.touch.renderers.WizardCardRenderer;
import app.util.DialogHelper;
import app.menu.MenuHelper;

public class ItemPickerFragment extends SearchableListFragment {
    /**
     * The list and the set travel through putSerializable, so their elements must be serializable
     * for the Bundle to be saved; pos becomes the first scroll position, and a value outside the
     * list range is ignored later by scrollToPosition.
     */
    public static ItemPickerFragment newInstance(ArrayList list, HashSet<Integer> urlHashSet, int pos) {
        ItemPickerFragment fragment = new ItemPickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        args.putSerializable("hashusedurl", urlHashSet);
        args.putInt("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupAdapter() {
        // The unchecked cast relies on newInstance having stored a HashSet<Integer> under this
        // key; the one instance is shared by all three renderers and by the click listener below.
        HashSet<Integer> usedUrls = (HashSet<Integer>) getArguments().getSerializable("hashusedurl");
        // The adapter was created in the parent's onCreate, which runs before onViewCreated, so it
        // is never null here.
        RendererAdapter adapter = getAdapter();
        adapter.registerRenderer(new PlaylistWizardPresenter(
                Timeshift.class, adapter, usedUrls));
        adapter.registerRenderer(new EpgCardRenderer(Movie.class, adapter, usedUrls));
        adapter.registerRenderer(new WizardCardRenderer(
                WizardLink.class, adapter, usedUrls));
        // Of the listener's callbacks, only onClick does any work; the others are left empty on
        // purpose.
        adapter.setListener(new RendererListener() {
            @Override
            public void onItemClick(Object item, View v) {
                //Nothging
            }

            @Override
            public void onFocusChanged(Object item, View v, boolean hasFocus, int position) {
                //Nothging
            }

            @Override
            public void onBind(Object item, View v) {
                //Nothging
            }

            @Override
            public void onLongClick(Object item, View v) {
                //Nothging
            }

            @Override
            public void onClick(Object item, View v) {
                Context context = v.getContext();
                // Timeshift and Movie both follow the same flow: confirm only if already used,
                // then start the editor with request code 1 or 2. WizardLink items handle their own
                // opening.
                if (item instanceof Timeshift) {
                    final Timeshift timeshift = (Timeshift) item;
                    // The item counts as already used when the hash of its urlQuery is in the
                    // shared set; then the editor opens only if the user presses OK in the warning
                    // dialog.
                    if (usedUrls.contains(timeshift.urlQuery.urlHash())) {

                        DialogHelper.showConfirmDialogFromResources(context,
                                R.string.warning, R.string.wizard_item_exist, R.string.ok, R.string.cancel,
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        ActivityTouchEditPlaylist.startWithPlaylist(getActivity(),
                                                timeshift, 1);
                                    }

                                    @Override
                                    public void onCancel() {
                                        //Nothing
                                    }
                                });
                    } else {
                        ActivityTouchEditPlaylist.startWithPlaylist(getActivity(),
                                timeshift, 1);
                    }
                } else if (item instanceof Movie) {
                    final Movie movie = (Movie) item;
                    if (usedUrls.contains(movie.urlQuery.urlHash())) {
                        DialogHelper.showConfirmDialogFromResources(context,
                                R.string.warning, R.string.wizard_item_exist,
                                R.string.ok, R.string.cancel,
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        ActivityTouchEpgEdit.startForResult(getActivity(),
                                                movie, 2);
                                    }

                                    @Override
                                    public void onCancel() {
                                        //Nothing
                                    }
                                });
                    } else {
                        ActivityTouchEpgEdit.startForResult(getActivity(),
                                movie, 2);
                    }
                } else if (item instanceof WizardLink) {
                    // WizardLink items skip the used-url check and hand the context to
                    // confirmOpen.
                    WizardLink channel = (WizardLink) item;
                    channel.confirmOpen(context);
                }
            }
        });
        // The adapter is attached to the RecyclerView first; setItems then fills it and scrolls to
        // the position from the arguments.
        setupRecyclerView(new LinearLayoutManager(getActivity()));
        setItems((ArrayList) getArguments().getSerializable("list"), getArguments().getInt("position"));
    }

    /**
     * Only Timeshift and Movie items are searchable, by url; WizardLink items never match a query.
     */
    @Override
    protected String getItemTitle(Object item) {
        return item instanceof Timeshift ? ((Timeshift) item).url :
                item instanceof Movie ? ((Movie) item).url : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and no search field appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_touch_search, menu);
        // initSearchMenu looks up R.id.search in this menu, so the inflate must come first.
        initSearchMenu(menu);
        MenuHelper.setIconsVisible(menu, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupAdapter needs the recyclerView created in the parent's onCreateView, so it runs
        // after super.onViewCreated.
        setupAdapter();
    }
}
