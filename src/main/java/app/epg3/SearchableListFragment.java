/*
 * Base fragment for a RecyclerView list with a swipe-refresh spinner, a warning view, and a text
 * filter driven by a SearchView in the options menu. It keeps two lists. The items field holds the
 * full list given to setItems, while the RendererAdapter holds what is on screen; replaceItems
 * swaps the adapter's contents as a whole. Subclasses supply getItemTitle, and filterItems keeps
 * the items whose title contains the query, ignoring case. The adapter is created in onCreate and
 * the views in onCreateView, so subclasses call getAdapter, setupRecyclerView and setItems from
 * onViewCreated or later.
 */
package app.epg3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;

import app.iptv.prefs.ThemeUtils;
import app.list.RendererAdapter;

public class SearchableListFragment extends StateFragment {
    public RecyclerView recyclerView;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Full, unfiltered list; filtering never changes it, which is why clearing the query can
     * restore everything through showAllItems.
     */
    private List items;
    private RendererAdapter adapter;
    /**
     * Set only through setSearchQuery; setupSearchView reapplies it whenever it is non-empty.
     */
    private String searchQuery;
    /**
     * Taken from the layout in onCreateView; showContent, showEmptyWarning, showWarning and
     * setWarningText use it without a null check, so they need the view to exist.
     */
    private View warningView;

    /**
     * Reuses the existing adapter when there is one, so the RecyclerView stays bound to the same
     * instance. A null list leaves the adapter empty, and an initPos of -1 skips scrolling.
     */
    private void replaceItems(List items, int initPos) {
        if (adapter == null) {
            adapter = new RendererAdapter();
        } else {
            adapter.clearItems();
        }
        if (items != null) {
            adapter.addItems(items);
            // Every row is new after the clear, so the whole range from 0 to size is reported as
            // inserted.
            adapter.notifyItemRangeInserted(0, items.size());
        }
        if (initPos > -1) {
            scrollToPosition(initPos);
        }
    }

    /**
     * The adapter field is set in onCreate, so this must run after it; the divider is optional and
     * is skipped when null.
     */
    public void setupRecyclerView(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration divider) {
        recyclerView.setLayoutManager(layoutManager);
        if (divider != null) {
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(adapter);
    }

    public void setupRecyclerView(RecyclerView.LayoutManager layoutManager) {
        setupRecyclerView(layoutManager, null);
    }

    /**
     * Passes position 0, so restoring the full list also scrolls back to the top.
     */
    public void showAllItems() {
        replaceItems(this.items, 0);
    }

    public List getItems() {
        return items;
    }

    public RendererAdapter getAdapter() {
        return adapter;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Returns the rows currently shown, which can be a filtered subset, unlike getItems; it is
     * null only when no adapter exists.
     */
    public ArrayList getAdapterItems() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }

    /**
     * Does nothing unless the list uses a GridLayoutManager. It saves the first visible position
     * and detaches every decoration, putting back only the one at index 0. It also detaches and
     * reattaches the layout manager and clears the recycled view pool, so the new span count takes
     * effect. Finally it scrolls back to the saved position.
     */
    public void setSpanCount(int spanCount) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int scrollPos = getScrollPosition();
            GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
            RecyclerView.ItemDecoration divider = recyclerView.getItemDecorationAt(0);
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            glm.setSpanCount(spanCount);
            recyclerView.setLayoutManager(null);
            recyclerView.getRecycledViewPool().clear();
            recyclerView.setLayoutManager(glm);
            if (divider != null) {
                recyclerView.addItemDecoration(divider);
            }
            recyclerView.scrollToPosition(scrollPos);
        }
    }

    /**
     * Default title is empty, and filterItems skips empty titles, so a subclass that does not
     * override this matches nothing for any non-empty query.
     */
    protected String getItemTitle(Object item) {
        return "";
    }

    /**
     * INVISIBLE rather than GONE, so the list keeps its place in the layout while the warning is
     * shown.
     */
    public void hideRecyclerView() {
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Falls back to 0 when there is no recyclerView or the layout manager is of another type.
     */
    public int getScrollPosition() {
        int pos = 0;
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

                pos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }
        return pos;
    }

    public void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void showContent() {
        showRecyclerView();
        warningView.setVisibility(View.GONE);
    }

    public void initSearchMenu(Menu menu) {
        setupSearchView(menu, false);
    }

    /**
     * Checks the full list given to setItems, not the filtered rows on screen.
     */
    public boolean hasItems() {
        return (this.items != null && this.items.size() > 0);
    }

    /**
     * The listener is attached before setQuery, so a restored query reruns filterItems (submit is
     * true). The view expands when a saved query exists or expand is true. Focus is cleared only
     * for a restored query, so the field does not grab input.
     */
    public void setupSearchView(Menu menu, boolean expand) {
        // The menu must contain R.id.search; the action view may still be null, which the next
        // check handles.
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();

        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.search));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String text) {
                    filterItems(text);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    filterItems(text);
                    return true;
                }
            });
            boolean hasQuery = !TextUtils.isEmpty(getSearchQuery());
            if (hasQuery || expand) {
                item.expandActionView();
                searchView.setQuery(getSearchQuery(), true);
                if (hasQuery) {
                    searchView.clearFocus();
                }
            }
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(Object livestream) {
        // Removes only items that are currently shown; an item that is filtered out or unknown is
        // left alone.
        if (adapter != null && adapter.indexOf(livestream) > -1) {
            adapter.removeItem(livestream);
        }
    }

    /**
     * Ignores positions outside the adapter's range; for example, pos 5 with 3 rows does nothing.
     */
    public void scrollToPosition(int pos) {
        if (this.recyclerView != null && adapter != null
                && pos > -1 && pos < adapter.getItemCount()) {
            recyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Stores the list as the new full list and shows all of it; a filter that was active before is
     * not reapplied.
     */
    public void setItems(List items, int initPos) {
        this.items = items;
        replaceItems(items, initPos);
    }

    /**
     * showContent runs first, so a warning left by an earlier empty result is hidden. Both sides
     * are lowercased, so the query "news" matches the title "World News HD". With null items, the
     * adapter is emptied and no warning is shown.
     */
    public void filterItems(String txt) {
        showContent();
        if (TextUtils.isEmpty(txt)) {
            showAllItems();
        } else {
            ArrayList filtered = new ArrayList();
            if (items != null) {
                for (Object itm : items) {
                    String title = getItemTitle(itm);
                    if (!TextUtils.isEmpty(title) &&
                            title.toLowerCase().contains(txt.toLowerCase())) {
                        filtered.add(itm);
                    }
                }
                // The warning keeps whatever text was last set through setWarningText or
                // showWarning.
                if (filtered.size() == 0) {
                    showEmptyWarning();
                }
            }
            replaceItems(filtered, 0);
        }
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * id is a string resource id set on the warning's text view.
     */
    public void setWarningText(int id) {
        ((TextView) warningView.findViewById(R.id.warning_text)).setText(id);
    }

    public void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyWarning() {
        hideRecyclerView();
        warningView.setVisibility(View.VISIBLE);
    }

    public void showWarning(int text) {
        hideRecyclerView();
        setWarningText(text);
        warningView.setVisibility(View.VISIBLE);
    }

    /**
     * Notifies the adapter attached to the RecyclerView, not the field, and does nothing when
     * either is missing.
     */
    public void redrawItems() {
        if (recyclerView != null &&
                recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void startRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so subclasses can register renderers on it as soon as
        // their view is ready.
        adapter = new RendererAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.touch_fragment_recyclerview_swipe, null);

        recyclerView = (RecyclerView) V.findViewById(R.id.recycler_view);
        warningView = V.findViewById(R.id.warning);
        swipeRefresh = (SwipeRefreshLayout) V.findViewById(R.id.swipe_view);
        // The swipe layout is found by id and styled from the app theme before the view is
        // returned.
        ThemeUtils.styleSwipeRefresh(swipeRefresh);


        return V;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the list focus each time the fragment resumes, for example after returning from an
        // editor.
        recyclerView.requestFocus();
    }

    /**
     * Redraws only the one row holding the object, and does nothing when it is not among the rows
     * shown.
     */
    public void refreshItem(Object playlist2) {
        if (adapter != null) {
            int pos = adapter.indexOf(playlist2);
            if (pos > -1) {
                adapter.notifyItemChanged(pos);
            }
        }
    }
}
