/*
 * Shows playlist channels, channels and folders in a touch-driven RecyclerView grid, with a
 * context menu per item, drag to reorder and swipe to hide with undo. newInstance packs the
 * configuration into the arguments Bundle. onCreate reads it back and builds the span and spacing
 * helpers, then onViewCreated runs setupAdapters to register three renderers, attach the grid and
 * touch handling, and load the initial list. The host drives behaviour through
 * OnItemActionListener and an optional ItemSelectionListener, and setViewModel feeds EPG data into
 * the renderers. pendingItem carries a channel from a menu action to onActivityResult.
 */
package app.epg3;

import androidx.appcompat.widget.PopupMenu;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.room.BaseDatabase;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;

import app.epg.cache.EpgByChannel;
import app.epg.cache.EpgService;
import app.model.Playlist;
import app.iptv.images.ChannelView;
import app.iptv.images.IconBackground;
import app.iptv.prefs.AppSettings;
import app.database.AppDatabase;
import app.epg2.FolderNode;
import app.epg2.PlaylistChannel;
import app.callback.DoneCallback;
import app.callback.ValueCallback;
import app.selection.SnackbarHelper;
import app.touch.renderers.ChannelRenderer;
import app.touch.renderers.FolderRenderer;
import app.touch.renderers.PlaylistChannelRenderer;
import app.ui.adapter.SpacingItemDecoration;
import app.list.ItemTouchCallback;
import app.list.RendererAdapter;
import app.list.RendererListener;
import app.list.ScreenLayout;
import app.util.DialogHelper;
import app.lifecycle.bridge.ValueConsumer;

/**
 * Methods such as getAdapter, setupRecyclerView, setItems, refreshItem, removeItem, redrawItems
 * and the recyclerView field are not declared here, so they come from SearchableListFragment.
 */
public class TouchFragment extends SearchableListFragment {
    private ChannelRenderer iconAdapter;
    private PlaylistChannelRenderer adapter6;
    private FolderRenderer folderAdapter;
    /**
     * Read from the "viewmode" argument in onCreate. It selects the renderer layout, whether
     * spacing decoration is applied, and, through spanHelper's getMode, the column count.
     */
    private ChannelView viewMode;
    private IconBackground modeIconBackground;
    private EpgService viewModel;
    /**
     * showNumber and normalizeIcon come from the arguments and only reach PlaylistChannelRenderer,
     * at construction time.
     */
    private boolean showNumber;
    private boolean normalizeIcon;
    /**
     * Host callbacks. Most uses check for null first, so a fragment without a listener still shows
     * items but does nothing on click, drag or swipe.
     */
    private OnItemActionListener listener;
    /**
     * Optional hook that handleItemClick consults for the play id and for every id without its own
     * case.
     */
    private PlaylistChannel.ItemSelectionListener itemClickListener;
    private SpacingItemDecoration itemDecoration;
    /**
     * Created in onCreate with a LayoutConfig whose getSpanFor delegates to getColumnCount, so
     * span counts come from preferences.
     */
    private ScreenLayout spanHelper;
    /**
     * Shows the undo snackbar after a swipe. It is hidden in onPause.
     */
    private SnackbarHelper dialogHelper;
    /**
     * The channel whose menu started an icon pick or EPG link. onActivityResult reads it back when
     * the result arrives.
     */
    Object pendingItem;

    /**
     * Runs from onViewCreated, after onCreate has filled viewMode, the flags, spanHelper and
     * itemDecoration. All three renderers share one adapter and are registered with it. Until this
     * runs, the renderer fields are null.
     */
    private void setupAdapters() {
        final RendererAdapter rendererAdapter = getAdapter();
        folderAdapter = new FolderRenderer(viewMode, rendererAdapter);
        adapter6 = new PlaylistChannelRenderer(viewMode, showNumber, normalizeIcon, modeIconBackground, rendererAdapter);
        iconAdapter = new ChannelRenderer(viewMode, rendererAdapter);
        rendererAdapter.registerRenderer(adapter6);
        rendererAdapter.registerRenderer(iconAdapter);
        rendererAdapter.registerRenderer(folderAdapter);
        // A plain click goes straight to the host, a long click is reported to the host as
        // onItemEdit, and onItemClick opens this fragment's own context menu through
        // handleItemClick.
        rendererAdapter.setListener(new RendererListener() {
            @Override
            public void onBind(Object item, View view) {
                if (listener != null) listener.onItemBound(item, view);
            }

            @Override
            public void onClick(Object item, View view) {
                if (listener != null) listener.onItemClick(item, view);
            }

            @Override
            public void onLongClick(Object item, View view) {
                if (listener != null) listener.onItemEdit(item, view);
            }

            @Override
            public void onFocusChanged(Object item, View view, boolean focused, int position) {
                // not used
            }

            @Override
            public void onItemClick(Object item, View view) {
                handleItemClick(item, view);
            }
        });

        // The layout manager must be a GridLayoutManager because getScrollPosition casts to it.
        setupRecyclerView(new GridLayoutManager(getActivity(), spanHelper.getSpanCount()));
        applyViewMode();
        // Uses the scroll position stored by newInstance; the short factory stores -1 here.
        scrollToPosition(getArguments().getInt("position"));
        // Drag permission is answered by the host's onItemOptionsSelected and swipe permission by
        // onItemLongClick. Without a listener, neither gesture is allowed.
        ItemTouchCallback callback = new ItemTouchCallback(new ItemTouchCallback.TouchListener() {
            @Override
            public boolean canDrag(int position) {
                if (listener != null)
                    return listener.onItemOptionsSelected(rendererAdapter.getItem(position));
                return false;
            }

            @Override
            public boolean canSwipe(int position) {
                if (listener != null)
                    return listener.onItemLongClick(rendererAdapter.getItem(position));
                return false;
            }

            @Override
            public void onDragFinished() {
                listener.onDragFinished();
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                rendererAdapter.moveItem(fromPosition, toPosition);
            }

            // A swipe removes the item from the adapter at once, but the host hears about it only
            // when the snackbar times out, through onItemHide. Undo puts the same object back at
            // the same position and scrolls to it. For example, swiping the item at position 4
            // then tapping undo reinserts it at 4.
            @Override
            public void onItemDismissed(final int position) {
                Object item = rendererAdapter.getItem(position);
                // Types other than PlaylistChannel and app.epg2.Playlist keep this fixed title in
                // the snackbar text.
                String title = "unknow";
                if (item instanceof PlaylistChannel)
                    title = ((PlaylistChannel) item).getDisplayName();
                else if (item instanceof app.epg2.Playlist)
                    title = ((app.epg2.Playlist) item).getDisplayName();
                dialogHelper.show(recyclerView, "Hide: " + title, new SnackbarHelper.SnackbarListener() {
                    @Override
                    public void onTimeout() {
                        if (listener != null) listener.onItemHide(item);
                    }

                    @Override
                    public void onUndo() {
                        rendererAdapter.addItemAt(item, position);
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                });
                // The item is captured above before removal, so both snackbar callbacks still hold
                // it after it leaves the adapter.
                rendererAdapter.removeItemAt(position);

            }
        }, true);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

        // When newInstance got null items, as the short factory passes, no list is set here.
        final ArrayList list = (ArrayList) getArguments().getSerializable("list");
        if (list != null)
            setItems(list, getArguments().getInt("position"));

    }

    /**
     * Asks spanHelper again, which reads the preference keyed by the current view mode.
     */
    private void updateColumnCount() {
        setSpanCount(spanHelper.getSpanCount());
    }

    /**
     * Grid and icon modes get spacing between cards; list mode removes it.
     */
    private void applyViewMode() {
        switch (viewMode) {
            case grid:
            case icons:
                recyclerView.addItemDecoration(itemDecoration);
                break;
            case list:
                recyclerView.removeItemDecoration(itemDecoration);
                break;
            default:
                break;
        }
    }

    /**
     * All configuration travels in the arguments Bundle so it can be read again after the fragment
     * is recreated. numberColSetting is the base name passed to spanHelper.buildKey to form the
     * column-count preference key.
     */
    public static TouchFragment newInstance(int scrollPosition, ChannelView viewMode,
                                            String numberColSetting, boolean showNumber, boolean normalizeIcon, IconBackground background, ArrayList items) {
        TouchFragment fragment = new TouchFragment();
        Bundle args = new Bundle();
        args.putInt("position", scrollPosition);
        args.putSerializable("viewmode", viewMode);
        args.putSerializable("modeiconbackground", background);
        args.putBoolean("shownumber", showNumber);
        args.putBoolean("normalizeicon", normalizeIcon);
        args.putSerializable("list", items);
        args.putString("numbercolumn_setting", numberColSetting);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults: scroll position -1, numbers off, no icon normalization, no icon background and no
     * initial items.
     */
    public static TouchFragment newInstance(ChannelView viewMode, String numberColSetting) {
        return newInstance(-1, viewMode, numberColSetting, false, false, null, null);
    }


    /**
     * Returns the first visible adapter position, or 0 before the view exists.
     */
    @Override
    public int getScrollPosition() {
        if (recyclerView != null)
            return ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        return 0;
    }


    /**
     * Channels give their channelConfig name, folders their own name, and any other object an
     * empty string.
     */
    @Override
    protected String getItemTitle(Object o) {
        if (o instanceof PlaylistChannel)
            return ((PlaylistChannel) o).channelConfig.name;
        if (o instanceof app.epg2.Playlist)
            return ((app.epg2.Playlist) o).channelConfig.name;
        if (o instanceof FolderNode)
            return ((FolderNode) o).name;
        return "";

    }

    /**
     * Reads the int preference stored under the key built from the "numbercolumn_setting"
     * argument. When it is unset, it falls back to the view mode's default for the position that
     * spanHelper passes in.
     */
    public int getColumnCount(int position) {
        return AppSettings.getIntPref(spanHelper.buildKey(getArguments().getString("numbercolumn_setting")), viewMode.getDefaultColumns(position));
    }

    /**
     * Returns the same key getColumnCount reads, so a caller can store a new column count where it
     * will be picked up.
     */
    public String getNumberColumnSetting() {
        return spanHelper.buildKey(getArguments().getString("numbercolumn_setting"));
    }

    /**
     * PlaylistChannel and app.epg2.Playlist items show their own context menu with the shared
     * menuListener; folders get showFolderMenu. The method returns true for channels and folders.
     * app.epg2.Playlist shows its menu and then reaches the final return false, as do other types.
     */
    public boolean handleItemClick(final Object item, final View view) {
        PlaylistChannel.ItemSelectionListener menuListener = new PlaylistChannel.ItemSelectionListener() {
            @Override
            public boolean onItemSelected(PlaylistChannel channelItem, int id) {
                switch (id) {
                    case R.id.select_icon:
                    case R.id.link_idepgchannel:
                        // The result comes back in onActivityResult under 11001 for the icon or
                        // 11000 for the EPG link, and is applied to this saved item.
                        pendingItem = item;
                        break; // wait for result from external activity
                    case R.id.play:
                        // itemClickListener gets the first chance to handle play. The host
                        // listener plays the channel only when that hook is absent or returns
                        // false.
                        if (itemClickListener == null ||
                                (itemClickListener != null && !itemClickListener.onItemSelected(channelItem, id)))
                            listener.onItemClick(channelItem, view);
                        break;
                    case R.id.play_through:
                        // play from this playlist
                        channelItem.play(view.getContext(), new Playlist(getItems()), "ask");
                        break;
                    default:
                        // standard processing
                        refreshItem(item);
                        if (itemClickListener != null)
                            return itemClickListener.onItemSelected(channelItem, id);
                        break;
                }
                return true;
            }
        };

        if (item instanceof PlaylistChannel) {
            PlaylistChannel channel = (PlaylistChannel) item;
            channel.showContextMenu(view, this, viewModel, menuListener);
            return true;
        } else if (item instanceof app.epg2.Playlist) {
            app.epg2.Playlist record = (app.epg2.Playlist) item;
            record.showContextMenu(view, this, viewModel, menuListener);
        } else if (item instanceof FolderNode) {
            showFolderMenu(item, view);
            return true;
        }
        return false;
    }

    /**
     * Casts item to FolderNode, so only folders may be passed. The lint suppression covers
     * MenuBuilder and MenuPopupHelper, which are restricted AppCompat classes. The popup is never
     * shown itself: its menu is displayed through MenuPopupHelper so icons can be forced visible.
     */
    @SuppressLint("RestrictedApi")
    public void showFolderMenu(final Object item, final View v) {
        final Context context = v.getContext();
        final FolderNode folder = (FolderNode) item;
        PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(R.menu.option_touch_folder);
        Menu menu = popup.getMenu();

        MenuHelper.setIconsVisible(menu, true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.edit:
                        DialogHelper.showTextInputDialogFromResources(context,
                                R.string.folder_edit, R.string.folder_edit_request,
                                R.string.folder_name, R.string.save, R.string.cancel, folder.name,
                                new DialogHelper.TextInputListener() {
                                    @Override
                                    public void onInputConfirmed(String newText) {
                                        // An empty name is rejected with an error toast, and the
                                        // folder keeps its old name.
                                        if (!TextUtils.isEmpty(newText)) {
                                            folder.name = newText;
                                            // The new name is set in memory before the
                                            // asynchronous save, and the row is redrawn only once
                                            // the save reports done.
                                            folder.saveAsync(new DoneCallback() {
                                                @Override
                                                public void onDone() {
                                                    refreshItem(item);
                                                }
                                            });
                                        } else {
                                            ToastExtended.showError(context, R.string.toast_empty_name);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        break;
                    case R.id.delete:
                        final BaseDatabase database = AppDatabase.getDatabase();
                        DialogHelper.showConfirmDialogFromResources(context,
                                R.string.folder_delete,
                                R.string.folder_delete_request,
                                R.string.save, R.string.cancel,
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The second callback receives each folder being deleted:
                                        // it clears global channel bookmarks pointing at that
                                        // folder's local id and deletes its row. The done callback
                                        // then drops the folder from the list and confirms with a
                                        // toast.
                                        folder.deleteRecursiveAsync(new DoneCallback() {
                                            @Override
                                            public void onDone() {
                                                removeItem(folder);
                                                notifyAdapterChanged();
                                                ToastExtended.showDone(context);
                                            }
                                        }, new ValueCallback() {
                                            @Override
                                            public void onValue(Object value) {
                                                FolderNode folder = (FolderNode) value;
                                                database.channelDao().clearGlobalBookmark(folder.getLocalId());
                                                database.folderDao().deleteById(folder.getLocalId());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        break;
                }
                return false;
            }
        });

        MenuHelper.setIconsVisible(menu, true);
        MenuPopupHelper menuHelper = new MenuPopupHelper(getActivity(), (MenuBuilder) popup.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Toggles all three renderers. The renderers are created in setupAdapters, so this may only be
     * called after onViewCreated.
     */
    public void setShowNumbers(boolean showNumbers) {
        adapter6.setEnabled(showNumbers);
        iconAdapter.setEnabled(showNumbers);
        folderAdapter.setEnabled(showNumbers);
    }

    public void setItemClickListener(PlaylistChannel.ItemSelectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Pushes the mode to every renderer, then recomputes the span count. spanHelper reads viewMode
     * live, so the new mode's column preference applies.
     */
    public void setViewMode(ChannelView viewMode) {
        this.viewMode = viewMode;
        adapter6.setLayoutMode(this.viewMode);
        iconAdapter.setViewMode(this.viewMode);
        folderAdapter.setViewMode(this.viewMode);
        updateColumnCount();
    }

    /**
     * Any result other than RESULT_OK is ignored. Code 11000 applies the EPG link from the intent,
     * restarts the EPG service so the new mapping takes effect, and redraws the item. Code 11001
     * stores the "result_data" extra as the channel's icon URL, saves it, and redraws the item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 11000:
                // EPG channel link result
                if (pendingItem != null)
                    ((PlaylistChannel) pendingItem).applyEpgIntent(result, new DoneCallback() {
                        @Override
                        public void onDone() {
                            viewModel.restartService();
                            refreshItem(pendingItem);
                        }
                    });
                break;
            case 11001:
                // icon selection result
                if (pendingItem != null && result != null) {
                    PlaylistChannel channel = ((PlaylistChannel) pendingItem);
                    channel.iconUrl = result.getStringExtra("result_data");
                    channel.saveWithCallback(new DoneCallback() {
                        @Override
                        public void onDone() {
                            refreshItem(pendingItem);
                        }
                    });
                }
                break;
        }
    }


    /**
     * getArguments is used without a null check, so the fragment must be built through
     * newInstance. The LayoutConfig callbacks read viewMode and getColumnCount at call time, so
     * later changes to the mode apply without rebuilding spanHelper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        viewMode = (ChannelView) getArguments().getSerializable("viewmode");
        modeIconBackground = (IconBackground) getArguments().getSerializable("modeiconbackground");
        showNumber = getArguments().getBoolean("shownumber");
        normalizeIcon = getArguments().getBoolean("normalizeicon");

        // create undo helper
        dialogHelper = new SnackbarHelper(getActivity());

        int spacing = getResources().getDimensionPixelOffset(R.dimen.touch_card_item_decoration);
        itemDecoration = new SpacingItemDecoration(spacing);
        spanHelper = new ScreenLayout(getActivity(), new ScreenLayout.LayoutConfig() {
            @Override
            public String getMode() {
                return viewMode.toString();
            }

            @Override
            public int getSpanFor(int position) {
                return getColumnCount(position);
            }
        });
    }

    /**
     * Adds the search action, which initSearchMenu connects to the filtering in
     * SearchableListFragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.fragment_touch_search, menu);
        initSearchMenu(menu);
        MenuHelper.setIconsVisible(menu, true);
    }

    /**
     * Dismisses any pending undo snackbar when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        dialogHelper.hide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapters();
    }

    /**
     * Observes EPG data with this fragment as lifecycle owner. Each update hands the per-channel
     * map to both channel renderers and redraws the visible items. The same viewModel is passed to
     * channel context menus, so setting it to null leaves those menus without it.
     */
    public void setViewModel(EpgService vm) {
        viewModel = vm;
        if (viewModel != null) {
            viewModel.getEpgLiveData().observe(this, new ValueConsumer<EpgByChannel>() {
                @Override
                public void accept(EpgByChannel program) {
                    adapter6.setProgramMap(program);
                    iconAdapter.setEpgMap(program);
                    redrawItems();
                }
            });
        }
    }

    /**
     * Callbacks from this fragment to its host. onItemLongClick decides whether a swipe is
     * allowed, onItemOptionsSelected decides whether a drag is allowed, and onItemEdit receives
     * long presses.
     */
    public interface OnItemActionListener {
        void onItemBound(Object view, View v);

        boolean onItemLongClick(Object item);

        void onItemClick(Object view, View v);

        void onItemHide(Object view);

        void onItemEdit(Object view, View v);

        boolean onItemOptionsSelected(Object view);

        void onDragFinished();
    }
}
