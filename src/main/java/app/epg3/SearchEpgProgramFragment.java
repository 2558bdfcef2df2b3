/*
 * Lists program search results and lets the user search again, add or remove a notification for a
 * future program, or open a search for a program. onViewCreated calls setupRecyclerView, which
 * registers a SearchProgramRenderer kept in adapter7, wires the clicks and fills the list from the
 * fragment arguments. A submitted query goes through the host activity: prepareSearch runs first,
 * then the activity's ProgramSearchViewModel searches. The popup menu asks adapter7 which programs
 * already have a notification, and it reloads adapter7's favourites after a change.
 */
package app.epg3;

import androidx.appcompat.widget.PopupMenu;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchSearchEpgProgram;

import java.util.ArrayList;
import java.util.List;

import app.epg2.NotificationRecord;
import app.epg2.SearchProgram;

import app.callback.ActionCallback;

import app.touch.renderers.SearchProgramRenderer;

import app.list.RendererAdapter;
import app.list.RendererListener;

import app.viewmodel.ProgramSearchViewModel;

public class SearchEpgProgramFragment extends SearchableListFragment {


    /**
     * Kept as a field because showItemMenu asks it whether a program already has a notification
     * and reloads its favourites after one is added or removed.
     */
    private SearchProgramRenderer adapter7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.fragment_touch_search, menu);
        setupSearchView(menu);
        MenuHelper.setIconsVisible(menu, true);
    }

    private void setupRecyclerView() {
        final RendererAdapter adapter = getAdapter();

        this.adapter7 = new SearchProgramRenderer(adapter);
        adapter.registerRenderer(adapter7);

        adapter.setListener(new RendererListener() {
            @Override
            public void onLongClick(Object item, View clicked) {
                // A long press behaves exactly like an item click and opens the popup menu.
                onItemClick(item, clicked);
            }

            @Override
            public void onBind(Object item, View view) {

            }

            @Override
            public void onItemClick(Object item, View clicked) {
                showItemMenu(clicked, (SearchProgram) item);
            }

            // A plain click calls openSearch on the program, the same action as the menu's
            // search_channel item.
            @Override
            public void onClick(Object item, View v) {
                ((SearchProgram) item).openSearch(getActivity());
            }


            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int hasFocusId) {

            }
        });

        setupRecyclerView(new LinearLayoutManager(getActivity()));

        // The saved position is applied twice: here through scrollToPosition, and again as the
        // position passed to setItems when a list argument is present.
        scrollToPosition(getArguments().getInt("position"));

        // The list is read from the "list" argument and is shown only when that argument is not
        // null.
        ArrayList<SearchProgram> list = (ArrayList<SearchProgram>) getArguments().getSerializable("list");

        if (list != null) {
            setItems(list, getArguments().getInt("position"));
        }

    }

    public static SearchEpgProgramFragment newInstance(int position, ArrayList<SearchProgram> list) {
        SearchEpgProgramFragment fragment = new SearchEpgProgramFragment();
        Bundle args = new Bundle();
        // setupRecyclerView reads "position" back from these arguments once the view is created.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    private void performSearch(String query) {
        startRefreshing();
        startRefreshing();
        FragmentActivity fragmentActivity = getActivity();
        // The search runs only when the host is ActivityTouchSearchEpgProgram; prepareSearch is
        // called before the view model starts the query.
        if (fragmentActivity instanceof ActivityTouchSearchEpgProgram) {
            ActivityTouchSearchEpgProgram activity = (ActivityTouchSearchEpgProgram) fragmentActivity;
            activity.prepareSearch();
            activity.getViewModel().searchPrograms(query);
        }
    }

    @Override
    public int getScrollPosition() {
        // Before the view exists there is no layout manager to ask, so the position falls back to
        // 0.
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            return layoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }


    public void setupSearchView(Menu menu) {


        MenuItem menuItem = menu.findItem(R.id.search);
        searchView = (SearchView) menuItem.getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.hint_searchepgprogram));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Returning false on text change means typing alone never searches; only a
                    // submit does.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    performSearch(query);
                    // Focus is cleared after a submit, which takes the cursor out of the search
                    // field.
                    searchView.clearFocus();
                    return true;
                }
            });

            // Expanding the action view shows the search field open as soon as the menu is built.
            menuItem.expandActionView();

            // This cast is unchecked, so it requires the host to be ActivityTouchSearchEpgProgram.
            ProgramSearchViewModel viewModel = ((ActivityTouchSearchEpgProgram) getActivity()).getViewModel();

            String query = viewModel.getQuery();
            // The stored query is restored. When the view model has no programs yet, it is also
            // submitted, which runs performSearch through the listener above. When there are
            // results, the text is only shown and focus is dropped.
            searchView.setQuery(query, !viewModel.hasPrograms());
            if (viewModel.hasPrograms()) {
                searchView.clearFocus();
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public void showItemMenu(View clicked, final SearchProgram program) {


        Context context = clicked.getContext();
        PopupMenu popup = new PopupMenu(context, clicked);
        popup.inflate(R.menu.option_touch_epgprogramextended);
        Menu menu = popup.getMenu();

        // The notification items depend on both flags: a future program with no notification shows
        // add, a future program with one shows remove, and a program that is not in the future
        // shows neither.
        boolean hasStartTime = program.isFuture();
        boolean hasNotification = adapter7.isFavourite(program);

        menu.findItem(R.id.add_notification).setVisible(hasStartTime && !hasNotification);
        menu.findItem(R.id.remove_notification).setVisible(hasStartTime && hasNotification);

        MenuHelper.setIconsVisible(menu, true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_notification:
                        // After confirming, the list is redrawn so the notification mark updates;
                        // before that, the renderer's favourites are reloaded in the background.
                        NotificationRecord.confirmAddNotificationFor(getActivity(), 0L, program.searchQuery, program.searchTitle, program,
                                new ActionCallback() {
                                    @Override
                                    public void onDone() {
                                        getAdapter().notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onBackgroundDone() {
                                        adapter7.loadFavourites();

                                    }
                                });
                        break;
                    // Removal follows the same pattern as adding: confirm, reload the renderer's
                    // favourites in the background, then redraw the list.
                    case R.id.remove_notification:
                        NotificationRecord.confirmRemoveNotification(getActivity(), program.searchQuery, program,
                                new ActionCallback() {
                                    @Override
                                    public void onDone() {
                                        getAdapter().notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onBackgroundDone() {
                                        adapter7.loadFavourites();
                                    }
                                });
                        break;
                    case R.id.search_channel:
                        program.openSearch(getActivity());
                        break;
                }
                return false;
            }
        });

        MenuHelper.setIconsVisible(menu, true);

        // MenuPopupHelper is a restricted AppCompat class, hence the RestrictedApi suppression; it
        // is used here to force the item icons to show.
        androidx.appcompat.view.menu.MenuPopupHelper menuPopupHelper = new androidx.appcompat.view.menu.MenuPopupHelper(context, (androidx.appcompat.view.menu.MenuBuilder) popup.getMenu(), clicked);
        menuPopupHelper.setForceShowIcon(true);
        menuPopupHelper.show();
    }

    public void scrollToNow() {
        if (recyclerView != null) {
            List<SearchProgram> programs = getItems();
            long now = BaseApplication.now();

            // the program just before the first one that starts after now
            int position = -1;
            // Example: start times 8:00, 9:00 and 10:00 with now at 9:30 stop the loop at index 2,
            // so position 1 selects the 9:00 program; if no program starts after now, position
            // stays -1.
            for (int i = 0; i < programs.size(); i++) {
                SearchProgram program = programs.get(i);
                if (program.startTime > now) {
                    position = i - 1;
                    break;
                }
            }

            recyclerView.getLayoutManager().scrollToPosition(position);
        }
    }


}
