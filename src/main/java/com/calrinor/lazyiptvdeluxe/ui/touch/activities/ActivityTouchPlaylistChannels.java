/*
 * Shows one playlist's channels as swipeable tabs: a bookmarks tab when the list has favorites,
 * then an all-channels tab, then one tab per group. ChannelsViewModel loads the playlist and keeps
 * the selection, sort, display options and per-tab scroll positions. When its channel list
 * changes, rebuildTabs resets the pager adapter, which lazily builds one TouchFragment per tab.
 * Two action modes, multi-select and reorder, switch the UI through the view model's selection
 * mode; bulk edits end in refreshAfterEdit. The options menu is rebuilt in onPrepareOptionsMenu
 * with numeric ids and groups that onOptionsItemSelected decodes.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import app.res.DrawableLoader;

import androidx.appcompat.view.ActionMode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.player.PlaylistSource;
import com.calrinor.lazyiptvdeluxe.widgets.ExtendedViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import app.iptv.prefs.AppSettings;
import app.iptv.prefs.ThemeUtils;

import app.core.UrlChecker;

import app.model.PlayerMode;
import app.model.Playlist;
import app.model.LoadState;

import app.iptv.images.MainPage;
import app.iptv.images.BookmarkScope;
import app.iptv.images.ChannelView;
import app.iptv.images.UrlCheckStatus;
import app.iptv.images.SortMode;

import app.refresh.RefreshEvent;
import app.refresh.RefreshBus;

import app.epg2.PlaylistChannel;
import app.epg2.Channel;

import app.callback.ActionCallback;
import app.callback.DoneCallback;

import app.selection.SelectionTracker;

import app.cast.CastActivity;

import dialogs.BookmarkFolderDialog;

import app.epg3.SearchableListFragment;
import app.epg3.TouchFragment;

import app.util.DeviceUtils;
import app.util.StringUtils;
import app.util.DialogHelper;
import app.util.MenuBuilder;

import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.ChannelsViewModel;

import app.iptv.util.ParentControl;

import app.menu.MenuHelper;

/**
 * Serves as its own ActionMode callback, so the action-mode menu depends on the view model's
 * selection mode when each callback runs. As LoadState listener it drives the refresh spinner and
 * the title.
 */
public class ActivityTouchPlaylistChannels extends CastActivity
		implements ActionMode.Callback, LoadState.Listener {

	/**
	 * Paging can be switched off, which updateUiState does outside normal mode.
	 */
	private ExtendedViewPager viewPager;
	/**
	 * Index of the last selected page, or -1 before any page is selected; it lets onPageSelected
	 * save the scroll position of the page being left.
	 */
	private int currentPage;
	private PlaylistChannelsPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private SwipeRefreshLayout swipeRefresh;
	private ActionMode actionMode;

	/**
	 * Records the playlist as the last used one, then passes its id as the "id_playlist" extra
	 * that setupViewModel reads back.
	 */
	public static void start(Context context, long idPlayList) {
		AppSettings.setBootLastUsedPlaylist(idPlayList);
		Intent intent = new Intent(context, ActivityTouchPlaylistChannels.class);
		intent.putExtra("id_playlist", idPlayList);
		context.startActivity(intent);
	}

	private ChannelsViewModel viewModel;

	/**
	 * Called once from onCreate after the pager and tabs exist, because the observers registered
	 * here call rebuildTabs, which needs both.
	 */
	private void setupViewModel(Bundle bundle) {
		// A missing extra yields 0L, which then becomes the factory's playlist id.
		long playlistId = getIntent().getLongExtra("id_playlist", 0L);
		ViewModelProvider viewModelProvider = new ViewModelProvider(this, new BookmarksViewModelFactory(playlistId));
		viewModel = viewModelProvider.get(ChannelsViewModel.class);
		viewModel.getPlaylistData()
				.observe(this, cachedPlaylist -> {
					// A playlist read from an absolute local path needs storage permission;
					// request code 100 makes onRequestPermissionsResult force a reload once it is
					// granted.
					if (cachedPlaylist != null && StringUtils.isPathAbsolute(cachedPlaylist.urlQuery.url)) {
						requestPermission(100);
					}
				});

		viewModel.getChannelListData()
				.observe(this, channels -> {
					// Each new channel list rebuilds all tabs, marks loading as done and refreshes
					// the menu, whose tab submenu and item visibility depend on that list.
					rebuildTabs();
					setReady();
					invalidateOptionsMenu();
				});

		// A fresh start loads the playlist, and so does a restore whose ViewModel holds no
		// channels yet.
		if (bundle == null || viewModel.getChannelListData().getValue() == null) {
			reloadPlaylist(false);
		}

		// The URL checker reports results one channel at a time: each result redraws only that
		// row, an idle report redraws the whole current tab, and the end of the run refreshes the
		// menu so the start/stop check items swap.
		viewModel.getChannelAdapter().setListener(new UrlChecker.CheckListener() {
			@Override 
			public void onIdle() {
				SearchableListFragment touchFragment = currentChannelsFragment();
				if (touchFragment != null) touchFragment.notifyAdapterChanged();
			}

			@Override
			public void onResult(UrlChecker.CheckResult result) {
				// The cast assumes every check was tagged with its PlaylistChannel; the status is
				// written onto the channel itself, so later rebinds show it too.
				PlaylistChannel channel = (PlaylistChannel)result.tag;
				channel.syncState = result.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
				TouchFragment touchFragment = currentChannelsFragment();
				if (touchFragment != null) touchFragment.refreshItem(channel);
			}

			@Override
			public void onFinished() {
				invalidateOptionsMenu();
			}
		});

	}

	/**
	 * Rebuilds the tab list in a fixed order: optional bookmarks tab, all-channels tab, then each
	 * group title. Example: with favorites and groups News and Sports, the tabs are BOOKMARKS, ALL
	 * CHANNELS, News, Sports at positions 0 to 3. Without favorites, ALL CHANNELS is at 0.
	 * Clearing the tabs first also drops every cached fragment, so each tab gets a new fragment
	 * built from current view-model settings.
	 */
	private void rebuildTabs() {
		// Reads the current channel list, which must already be loaded because its methods are
		// called here without a null check.
		Playlist bookmarks = getLocalBookmarks();
		pagerAdapter.clearTabs();

		viewModel.getFavoritesHelper().setPlaylistRange(viewModel.getPlaylistIdValue(), viewModel.getCurrentPlaylistId());

		pagerAdapter.setBookmarksFirst(bookmarks.hasFavorites());

		if (pagerAdapter.isBookmarksFirst()) {
			pagerAdapter.addTab(getString(R.string.bookmarks).toUpperCase());
		}

		pagerAdapter.addTab(getString(R.string.all_channels).toUpperCase());

		for (String groupname : bookmarks.getGroupTitles()) {
			pagerAdapter.addTab(groupname);
		}

		// Together with getItemPosition returning POSITION_NONE, this makes the pager discard and
		// recreate every page.
		pagerAdapter.notifyDataSetChanged();

		invalidateOptionsMenu();
		updateTabsVisibility();

		// Restores the tab that saveTabState recorded, without animation; -1 means no tab was
		// recorded.
		int selectedPosition = viewModel.getSelectedPosition();
		if (selectedPosition > -1) {
			viewPager.setCurrentItem(selectedPosition, false);
		}

		// Runs last so a surviving multi-select action mode is rebuilt on top of the new tabs.
		applySelectionMode();
	}

	/**
	 * Maps the selected tab to its scope through tabTypeAt, which depends on whether the bookmarks
	 * tab is present.
	 */
	private BookmarkScope currentTabType() {
		int position = tabLayout.getSelectedTabPosition();
		return pagerAdapter.tabTypeAt(position);
	}

	/**
	 * The view model outlives the activity, so after recreation a selection may still be attached
	 * while this activity has no action mode; that case starts a new one and points the selection
	 * at it. Any other mode, including order mode, is cleared here.
	 */
	private void applySelectionMode() {

		switch (viewModel.getSelectionMode()) {
			case multiselect -> {
				SelectionTracker sel = viewModel.getChannelSelection();
				if (sel.isAttached() && actionMode == null) {
					actionMode = startSupportActionMode(this);
					sel.replaceListener(actionMode);
					updateUiState();
				}
			}

			default -> viewModel.clearSelectionMode();
		}
	}

	/**
	 * Paging is locked while selecting or reordering so the operation stays on one tab's list, and
	 * the tabs are hidden in those modes.
	 */
	private void updateUiState() {
		if (isNormalMode()) {
			viewPager.setPagingEnabled(true);
		} else {
			viewPager.setPagingEnabled(false);
		}

		updateTabsVisibility();
		updateActionBarTitle();
	}

	/**
	 * The mode is set before the action mode starts because onCreateActionMode picks the menu to
	 * inflate from it. Returns whether a selection is attached afterwards, including when one
	 * already was.
	 */
	private boolean startMultiselectMode() {
		SelectionTracker sel = viewModel.getChannelSelection();
		if (!sel.isAttached()) {
			viewModel.setSelectionMode(ChannelsViewModel.SelectionMode.multiselect);
			sel.attach(actionMode = startSupportActionMode(this));
			actionMode.setSubtitle(R.string.option_groupoperationmode_description);
			updateUiState();
		}
		return sel.isAttached();
	}

	/**
	 * As with multi-select, the mode must be set before startSupportActionMode so the reorder menu
	 * is inflated.
	 */
	private void startOrderMode() {
		viewModel.setSelectionMode(ChannelsViewModel.SelectionMode.ordermode);
		actionMode = startSupportActionMode(this);
		actionMode.setTitle(R.string.option_changeorder);
		actionMode.setSubtitle(R.string.option_changeorder_subtitle);
		updateUiState();
	}

	private boolean isNormalMode() {
		return viewModel.getSelectionMode() == ChannelsViewModel.SelectionMode.disable;
	}

	/**
	 * Despite the name, returns the whole loaded channel list, or null before the first load
	 * finishes.
	 */
	public Playlist getLocalBookmarks() {
		return viewModel.getChannelListData().getValue();
	}

	/**
	 * Tabs show only in normal mode and only when the view model reports updates; otherwise a
	 * single list is shown.
	 */
	private void updateTabsVisibility() {
		tabLayout.setVisibility((isNormalMode() && viewModel.hasAnyUpdates()) ? View.VISIBLE : View.GONE);
	}

	/**
	 * The playlist name is used only when present; the subtitle is always refreshed from the view
	 * model.
	 */
	private void updateActionBarTitle() {
		Channel channel = this.viewModel.getPlaylistData().getValue();
		if (channel != null && !TextUtils.isEmpty(channel.name))
			getSupportActionBar().setTitle(channel.name);
		getSupportActionBar().setSubtitle(viewModel.getSubtitle(this));
	}

	/**
	 * Shows the loading state first, then queues the download task; reload is true for a
	 * user-triggered or forced refresh and false for the initial or restoring load.
	 */
	private void reloadPlaylist(boolean reload) {
		setLoading();
		submitTask(viewModel.createEpgDownloader(this, reload));
	}

	@Override
	public void onStateChanged(LoadState state) {
		ActionBar bar = getSupportActionBar();
		switch (state) {
			case loading -> {
				swipeRefresh.setRefreshing(true);
				// While loading, the title is a generic loading text; the ready and error branches
				// restore the playlist title.
				bar.setTitle(R.string.loading);
			}
			case ready -> {
				swipeRefresh.setRefreshing(false);
				updateActionBarTitle();
			}
			case error -> {
				swipeRefresh.setRefreshing(false);
				updateActionBarTitle();
				showWarningText(R.string.toast_error_processing);
			}
		}
		updateTabsVisibility();
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		// Selection commands act on the current tab's list only. Edit commands ask for
		// confirmation, apply the change to every selected channel through visitSelected, and in
		// onDone call refreshAfterEdit to persist, leave selection and rebuild tabs.
		switch (item.getItemId()) {

			// group operation
			case R.id.select_checked_notactive -> {
				// The two checked-status selectors rely on statuses from a URL check;
				// onPrepareActionMode hides them until a check has started.
				ArrayList<PlaylistChannel> items = currentChannelList().getFailed();
				viewModel.getChannelSelection().setSelected(items);
				refreshCurrentFragment();
			}

			case R.id.select_checked_active -> {
				ArrayList<PlaylistChannel> items = currentChannelList().getSucceeded();
				viewModel.getChannelSelection().setSelected(items);
				refreshCurrentFragment();
			}

			case R.id.select_all, R.id.select_all_quick -> {
				Playlist items = currentChannelList();
				viewModel.getChannelSelection().setSelected(items);
				refreshCurrentFragment();
			}

			case R.id.unselect_all, R.id.unselect_all_quick -> {
				viewModel.getChannelSelection().clearSelection();
				refreshCurrentFragment();
			}

			case R.id.inverse -> {
				Playlist items = currentChannelList();
				viewModel.getChannelSelection().toggleAll(items);
				refreshCurrentFragment();
			}

			case R.id.show_channels ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.options_showchannels, R.string.options_showchannels_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).hidden = false;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.hide_channels ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.options_hidechannels, R.string.options_hidechannels_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).hidden = true;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.clear_icon ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.clear, R.string.option_icon_clear, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
									// Changes that affect the dashboard also post refreshDashboard
									// so other screens reload it.
									RefreshBus.post(RefreshEvent.refreshDashboard);
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).iconUrl = "";			
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.dashboard_add ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.option_adddashboard, R.string.option_adddashboard_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
									RefreshBus.post(RefreshEvent.refreshDashboard);
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).onDashboard = true;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.dashboard_remove ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.option_removedashboard, R.string.option_removedashboard_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
									RefreshBus.post(RefreshEvent.refreshDashboard);
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).onDashboard = false;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.restore_channelnames ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.playlistchannel_restorechannelname, R.string.playlistchannel_restorechannelname_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).name = null;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.localbookmarks_add ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.option_addlocalbookbark, R.string.option_addlocalbookbark_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).bookmarkedLocal = true;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.localbookmarks_remove ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.option_removelocalbookbark, R.string.option_removelocalbookbark_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).bookmarkedLocal = false;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.globalbookmarks_add -> {
				BookmarkFolderDialog dialog = new BookmarkFolderDialog(this,
						new BookmarkFolderDialog.FolderSelectListener() {
							@Override
							public void onFolderSelected(Long bookmarkId) {
								// The folder picked in the dialog is stored on every selected
								// channel before the tabs are rebuilt.
								viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
									public void onDone() {
										refreshAfterEdit();
									}

									public void onItem(Object item) {
										((PlaylistChannel) item).globalBookmarkId = bookmarkId;
									}
								});
							}
						});
				// The dialog opens at the folder with id 0L.
				dialog.show(0L);
			}
			case R.id.globalbookmarks_remove ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.option_removeglobalbookbark, R.string.option_removeglobalbookbark_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									refreshAfterEdit();
								}

								public void onItem(Object item) {
									((PlaylistChannel) item).globalBookmarkId = -1L;
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.parentcontrol_on ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.option_parentcontrol_on, R.string.option_parentcontrol_on_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							// Keys are collected from each selected channel's config name during
							// the visit and sent together in onDone, so parental control receives
							// a single batch; the tabs are refreshed only after that call reports
							// done.
							final ArrayList<String> keys = new ArrayList<>();
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									ParentControl.addKeys(new DoneCallback() {
										@Override
										public void onDone() {
											refreshAfterEdit();
										}
									}, keys.toArray(new String[keys.size()]));
								}

								public void onItem(Object item) {
									PlaylistChannel channel = (PlaylistChannel) item;
									keys.add(channel.channelConfig.name);
								}
							});
						}

						public void onCancel() {
						}
					});
			case R.id.parentcontrol_off ->
					DialogHelper.showConfirmDialogFromResources(this, R.string.option_parentcontrol_off, R.string.option_parentcontrol_off_description, R.string.ok, R.string.cancel, new DialogHelper.ConfirmListener() {
						public void onConfirm() {
							final ArrayList<String> keys = new ArrayList<>();
							viewModel.getChannelSelection().visitSelected(new SelectionTracker.SelectionVisitor() {
								public void onDone() {
									ParentControl.removeKeys(new DoneCallback() {
										@Override
										public void onDone() {
											refreshAfterEdit();
										}
									}, keys.toArray(new String[keys.size()]));
								}

								public void onItem(Object item) {
									PlaylistChannel channel = (PlaylistChannel) item;
									keys.add(channel.channelConfig.name);
								}
							});
						}

						public void onCancel() {
						}
					});

			// Saves the current tab's visible order for its scope and switches sorting to the user
			// order. Finishing the action mode then runs onDestroyActionMode while the mode is
			// still ordermode, which saves the tab state and reloads.
			case R.id.order_save -> {
				viewModel.applyGroupOrder(currentChannelList(), currentTabType());
				viewModel.setSortType(SortMode.user);
				invalidateOptionsMenu();
				actionMode.finish();
			}
		}

		// Returns true for every item, so each one counts as handled.
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Uses the same selection mode that startMultiselectMode or startOrderMode set just before
		// starting the action mode.
		switch (viewModel.getSelectionMode()) {
			case multiselect -> getMenuInflater().inflate(R.menu.actionmode_playlistchannels_multiselect, menu);
			case ordermode -> getMenuInflater().inflate(R.menu.actionmode_change_order, menu);
		}
		MenuHelper.setIconsVisible(menu, true);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		switch (viewModel.getSelectionMode()) {
			case multiselect -> {
				// The checked-status items are offered only after the channel adapter has started
				// a URL check.
				boolean hasChecked = viewModel.getChannelAdapter().isStarted();
				menu.findItem(R.id.select_checked_active).setVisible(hasChecked);
				menu.findItem(R.id.select_checked_notactive).setVisible(hasChecked);
			}
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Mode-specific teardown runs before the mode is cleared, because the switch reads it.
		// Multi-select drops the selection; reorder reloads so the tabs are rebuilt from the view
		// model.
		switch (viewModel.getSelectionMode()) {
			case multiselect -> {
				viewModel.getChannelSelection().detach();
				refreshCurrentFragment();
			}

			case ordermode -> {
				saveTabState();
				reloadPlaylist(false);
			}
		}
		// Clearing the mode restores paging and tabs in updateUiState.
		viewModel.clearSelectionMode();
		updateUiState();
	}

	public boolean requestPermission(int requestId) {
		return BaseApplication.requestStoragePermission(this, requestId);
	}

	public void exportPlaylist() {
		// An empty title is passed when tabs are hidden, because then the list is not a named
		// group.
		viewModel.saveChannelsAs(this, currentChannelList(), tabLayout.getVisibility() == View.GONE ? "" : getSelectedTabTitle());
	}

	public String getSelectedTabTitle() {
		int position = tabLayout.getSelectedTabPosition();
		// Returns an empty string when no tab is selected.
		return position > -1 ? StringUtils.capitalizeLowerCase(pagerAdapter.getPageTitle(position).toString())  : "";
	}

	/**
	 * Shared by every tab's fragment. Clicks and bindings are handled by selection state first:
	 * with a selection attached they toggle and highlight, otherwise they play the channel.
	 */
	TouchFragment.OnItemActionListener itemListener = new TouchFragment.OnItemActionListener() {
		@Override
		public void onItemBound(Object data, View view) {
			SelectionTracker selection = viewModel.getChannelSelection();
			if (selection.isAttached()){
				PlaylistChannel channel = (PlaylistChannel) data;
				// Rebinding rows must restore the highlight, because views are reused across
				// items.
				view.setSelected(selection.isSelected(channel));
			} else {
				view.setSelected(false);
			}
		}

		@Override
		public boolean onItemLongClick(Object data) {
			PlaylistChannel channel = (PlaylistChannel) data;
			// A long press starts a drag only in order mode and only for channels that can be
			// modified.
			return channel.getCanModify() && (viewModel.getSelectionMode() == ChannelsViewModel.SelectionMode.ordermode);
		}

		@Override
		public void onItemEdit(Object data, View view) {
			if (isNormalMode()) {
				currentChannelsFragment().handleItemClick(data, view);
			}
		}

		@Override
		public void onItemHide(Object data) { }

		@Override
		public void onDragFinished() { }

		@Override
		public boolean onItemOptionsSelected(Object data) { return false; }

		@Override
		public void onItemClick(Object data, View view) {
			SelectionTracker selection = viewModel.getChannelSelection();
			if (selection.isAttached()) {
				PlaylistChannel channel = (PlaylistChannel)data;
				selection.toggle((PlaylistChannel)data);
				view.setSelected(selection.isSelected(channel));
			} else if (data instanceof PlaylistChannel) {
				PlaylistChannel channel = (PlaylistChannel)data;
				// On the bookmarks tab the whole channel list becomes the playback list, tagged as
				// local bookmarks; other tabs pass their own visible list.
				boolean showingBookmarks = pagerAdapter.isBookmarksFirst() && (tabLayout.getSelectedTabPosition()==0);
				Playlist playlist = showingBookmarks ?
						viewModel.getAllChannels() : currentChannelList();
				// Freshness info comes from the loaded playlist, which must be present here
				// because it is read without a null check.
				playlist.setLastUpdate(viewModel.getPlaylistData().getValue().contentParams.clientLastRefresh);
				playlist.setType(showingBookmarks ? PlaylistSource.local_bookmarks : PlaylistSource.playlist);
				playlist.setDirty(viewModel.getPlaylistData().getValue().isExpired());
				// Remembers the last-channel page and this playlist before playback starts.
				AppSettings.setBootLastPlayed(MainPage.lastchannel, viewModel.getPlaylistIdValue());
				channel.play(view.getContext(), playlist, PlayerMode.resolveMode(channel.playerModeConfig, viewModel.getPlaylistData().getValue().playerMode));
			}
		}
	};

	/**
	 * Returns null when no tab is selected; the fragment comes from the adapter's cache and may be
	 * null if that page was never built.
	 */
	public TouchFragment currentChannelsFragment() {
		int position = tabLayout.getSelectedTabPosition();
		return position > -1 ? pagerAdapter.getFragmentAt(position) : null;
	}

	/**
	 * Wraps the fragment's current adapter items, so the result follows that tab's sort and
	 * filters, not the full playlist.
	 */
	public Playlist currentChannelList() {
		TouchFragment touchFragment = currentChannelsFragment();
		return touchFragment != null ?
				new Playlist(touchFragment.getAdapterItems()) :
				null;
	}

	/**
	 * When the bookmarks tab exists and the view model has updates, only the first fragment is
	 * evicted and rebuilt; the tab set itself stays the same. Otherwise all tabs are rebuilt,
	 * because the bookmarks tab may need to appear or disappear.
	 */
	public void refreshOrReload() {
        if (viewModel.hasUpdates() && pagerAdapter.isBookmarksFirst()) {
		      pagerAdapter.evictFirstFragment();
		      pagerAdapter.notifyDataSetChanged();
        } else {
		    rebuildTabs();
        }
	}

	/**
	 * Saving first lets the rebuild return to the same tab and scroll position.
	 */
	public void reloadTabs() {
		saveTabState();
		rebuildTabs();
	}

	public void refreshCurrentFragment(){
		TouchFragment touchFragment = currentChannelsFragment();
		if (touchFragment != null) {
			touchFragment.notifyAdapterChanged();
		}
	}

	/**
	 * Saves the tab state, applies the new setting, then rebuilds so every fragment gets the new
	 * order; setViewMode follows the same order of steps.
	 */
	public void setSortOrderType(SortMode sortType) {
		saveTabState();
		viewModel.setSortType(sortType);
		rebuildTabs();
	}

	public void setViewMode(ChannelView channelViewMode) {
        saveTabState();
		viewModel.setDisplayMode(channelViewMode);
		rebuildTabs();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch_activity_container_pages);
		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// -1 tells onPageSelected there is no previous page to save.
		currentPage = -1;
		viewPager = findViewById(R.id.pager);
		tabLayout = findViewById(R.id.pager_tabs);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_view);
	    // Pull-to-refresh always forces a reload.
	    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
	        public void onRefresh() {
	        	reloadPlaylist(true);
	        }
	    });

		ThemeUtils.styleSwipeRefresh(swipeRefresh);
		// Tabs stay hidden until data arrives and updateTabsVisibility decides.
		tabLayout.setVisibility(View.GONE);
		pagerAdapter = new PlaylistChannelsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(this.pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) { }
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			// The bound check skips a stale index when the tab count has shrunk after a rebuild.
			public void onPageSelected(int position) {
				if (currentPage > -1 && (currentPage < pagerAdapter.getCount())) {
					rememberTabPosition(currentPage);
				}
				currentPage = position;
			}
		});
		tabLayout.setupWithViewPager(viewPager);
		setupViewModel(savedInstanceState);		 

		// A refreshEpgs event restarts the favorites helper's service and is then removed from the
		// bus, so it is handled once.
		RefreshBus.getInstance().observe(this,
				eventMap -> {
					if (RefreshBus.contains(RefreshEvent.refreshEpgs)) {
						viewModel.getFavoritesHelper().restartService();
						RefreshBus.remove(RefreshEvent.refreshEpgs);
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_touch_playlistchannels, menu);
		MenuHelper.setIconsVisible(menu, true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes the same call as the stop-check menu item.
		viewModel.refreshAdapter();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		TouchFragment touchFragment = currentChannelsFragment();
		int action = item.getItemId();
		// Items in groups 300 and 400 come from the portrait and landscape column submenus built
		// in onPrepareOptionsMenu; the item id itself is stored as the column setting, and the
		// rebuild applies it.
		switch (item.getGroupId()) {
			case 300, 400 -> {
				// Uses the current fragment without a null check.
				AppSettings.setIntPref(touchFragment.getNumberColumnSetting(), action);
				item.setChecked(true);
				rebuildTabs();					
			}

			default -> {
				switch (action) {
					case R.id.refresh -> reloadPlaylist(true);

					case R.id.mode_multiselect -> {
						startMultiselectMode();
					}
					
					case R.id.mode_order -> {
						startOrderMode();
					}

					case R.id.show_channelnumber -> {
						// Toggles one view-model flag, then shows the state of isHiddenVisible on
						// the item; the two neighbouring cases follow the same pattern with their
						// own flag pairs.
						viewModel.toggleMarked();
						item.setChecked(viewModel.isHiddenVisible());
						rebuildTabs();
					}

					case R.id.show_normalizeicon -> {
						viewModel.toggleHidden();
						item.setChecked(viewModel.isShowingHidden());
						rebuildTabs();
					}

					case R.id.hidden_channels -> {
						viewModel.toggleShowHidden();
						item.setChecked(viewModel.isShowingHiddenChannels());
						rebuildTabs();
					}

					// go to the all-channels tab
					case -1 -> viewPager.setCurrentItem(pagerAdapter.getBookmarkTabIndex(), true);

					// select a certain page of the playlist when using the tabs menu
					case -2 -> {
						// Group entries all share id -2, so the tab is found by matching the item
						// title against tab titles; the first match wins if titles repeat.
						int tabIndex = pagerAdapter.indexOfTab(item.getTitle().toString());
						if (tabIndex > -1) {
							viewPager.setCurrentItem(tabIndex, true);
						}
					}

					case R.id.export -> {
						// Exports now if the permission check returns true; otherwise a later
						// grant with code 101 runs the export from onRequestPermissionsResult.
						if (requestPermission(101)) {
							exportPlaylist();
						}
					}

					// sort order entries are added with ids starting at 100
					case 100, 101, 102, 103, 104, 105 -> {
						// Sort entries use ids from 100, so the id minus 100 is the ordinal, for
						// example 102 selects ordinal 2.
						setSortOrderType(SortMode.fromOrdinal(action - 100));
						item.setChecked(true);
					}

					// view mode entries are added with ids starting at 200
					case 200, 201, 202 -> {
						// View-mode entries use ids from 200 in the same way, for example 201
						// selects ordinal 1.
						setViewMode(ChannelView.fromOrdinal(action - 200));
						item.setChecked(true);
					}

					case R.id.checkurls_start -> {
						viewModel.resetOrder();
						invalidateOptionsMenu();
					}

					case R.id.checkurls_stop -> {
						viewModel.refreshAdapter();
						invalidateOptionsMenu();
					}

					// After the playlist's reset download completes, the channels reload without
					// forcing.
					case R.id.reset_playlist -> viewModel.downloadEpg(this, new ActionCallback() {
						public void onDone() {
							reloadPlaylist(false);
						}

						public void onBackgroundDone() {
						}
					});
				}
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped here and restarted with a forced start in onResume, so the service runs only
		// while the screen is in the foreground.
		viewModel.getFavoritesHelper().stopService();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
			
		MenuItem tabs_menu = menu.findItem(R.id.action_tabs);
		// The tabs submenu is rebuilt on every prepare and uses the same condition as tab
		// visibility. Its entries use ids -1 and -2, which onOptionsItemSelected decodes.
		if (viewModel.hasAnyUpdates()) {
			tabs_menu.setVisible(true);			
			SubMenu subMenu = tabs_menu.getSubMenu();
			subMenu.clear();
			subMenu.add(0, -1, 0, getString(R.string.all_channels).toUpperCase())
				.setIcon(R.drawable.ic_menu_tabs);

			// Safe to read here only because hasAnyUpdates was true; the list's group titles give
			// one entry per group tab.
			Playlist channels = getLocalBookmarks();			
			for (String groupname: channels.getGroupTitles()) {
				subMenu.add(0, -2, 0, groupname).setIcon(R.drawable.ic_menu_tab);
			}
		} else {
			tabs_menu.setVisible(false);
		}

		// The options submenu is hidden until a non-empty channel list is loaded.
		boolean hasItems = this.viewModel.getChannelListData().getValue() != null && !viewModel.getChannelListData().getValue().isEmpty();

		MenuItem main_menu = menu.findItem(R.id.action_option);
		main_menu.setVisible(hasItems);

		menu.findItem(R.id.hidden_channels).setChecked(viewModel.isShowingHiddenChannels());

        menu.findItem(R.id.show_channelnumber).setChecked(viewModel.isHiddenVisible());
        menu.findItem(R.id.show_normalizeicon).setChecked(viewModel.isShowingHidden());

        MenuItem viewMenu = menu.findItem(R.id.viewmode);									
    	viewMenu.setIcon(DrawableLoader.getDrawable(this, viewModel.getDisplayMode().getIcon()));
		// 200 and 100 are the id bases that onOptionsItemSelected subtracts to get the display
		// mode and sort ordinals.
		ChannelView.populateMenu(this, viewMenu, 200, viewModel.getDisplayMode());

        MenuItem orderMenu = menu.findItem(R.id.vieworder);
    	orderMenu.setIcon(DrawableLoader.getDrawable(this, viewModel.getSortType().getIconId()));
		SortMode.populateAllMenu(this, orderMenu, 100, viewModel.getSortType());

		int orientation = DeviceUtils.getOrientation(this);
		// The maximum column count depends on display mode and orientation; the checked value is
		// the current fragment's saved count or the mode's default.
		int columns = viewModel.getDisplayMode().getColumnLayout(orientation);
		int saved_cardwidth = currentChannelsFragment() != null ? 
						currentChannelsFragment().getColumnCount(orientation) : 
						viewModel.getDisplayMode().getDefaultColumns(orientation);
		
		MenuItem count_item = menu.findItem(R.id.column_portraite);
		// Only the submenu for the current orientation is shown, so a choice always applies to the
		// orientation in use.
		count_item.setVisible(orientation==Configuration.ORIENTATION_PORTRAIT);
		MenuBuilder.buildCheckableSubMenu(columns, count_item, 300, saved_cardwidth);

		count_item = menu.findItem(R.id.column_landscape);
		count_item.setVisible(orientation==Configuration.ORIENTATION_LANDSCAPE);
		MenuBuilder.buildCheckableSubMenu(columns, count_item, 400, saved_cardwidth);

		// The start and stop check items are mutually exclusive, based on whether the adapter
		// still holds items.
		boolean isUpdateMode = viewModel.hasAdapterItems();
		menu.findItem(R.id.checkurls_start).setVisible(!isUpdateMode);
		menu.findItem(R.id.checkurls_stop).setVisible(isUpdateMode);

        return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked; code 100 reloads a local playlist and 101 resumes the
		// export.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case 100: reloadPlaylist(true); break;
				case 101: exportPlaylist(); break;
			}
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
		viewModel.getFavoritesHelper().startServiceForced();
	}

	@Override
	@SuppressLint("MissingSuperCall")
	public void onSaveInstanceState(Bundle outState) {
		// Tab state is kept in the view model, which outlives recreation, rather than in the
		// bundle.
		saveTabState();
	}

	public void saveTabState() {
		int tabposition = tabLayout.getSelectedTabPosition();
		// Records the selected tab for rebuildTabs to restore; -1 is stored when there is no
		// pager.
		viewModel.setSelectedPosition(viewPager!=null ? tabposition : -1);
		rememberTabPosition(tabposition);
	}

	/**
	 * Stores the fragment's scroll position under its tab title, and under an empty key for the
	 * all-channels tab, as getTabTitle returns; getItem reads it back under the same key.
	 */
	public void rememberTabPosition(int position) {
		TouchFragment touchFragment = pagerAdapter.getFragmentAt(position);
		if (touchFragment!=null) {
			viewModel.setGroupCount(pagerAdapter.getTabTitle(position), touchFragment.getScrollPosition());
		}
	}

	/**
	 * Persists the selected channels, leaves multi-select and rebuilds the tabs so edited flags
	 * such as hidden or bookmarked take effect.
	 */
	public void refreshAfterEdit(){
		viewModel.saveChannelOrder(viewModel.getChannelSelection().getSelected());		
		viewModel.getChannelSelection().detach();
		reloadTabs();
	}

    /**
     * Builds each tab's fragment once per rebuild and caches it by position; clearTabs empties
     * both the titles and the cache, so positions and fragments stay aligned.
     */
    private class PlaylistChannelsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Position-to-fragment cache that getFragmentAt reads; it holds only pages that getItem
         * has built.
         */
        private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
        private ArrayList<String> tabTitles = new ArrayList<String>();
		/**
		 * True when the first tab is the bookmarks tab, which shifts the all-channels tab to index
		 * 1.
		 */
		private boolean bookmarksFirst = false;

        public PlaylistChannelsPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible fragment is resumed.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

		@Override
		public int getCount() {
			return tabTitles.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Always answering POSITION_NONE makes notifyDataSetChanged recreate every page, which
			// is how rebuilds and first-fragment eviction take effect.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// The channel source depends on the tab scope: the bookmarks tab gets
			// getAllChannelsList, groups get their own channels, and the all-channels tab gets
			// getAllChannels. The saved scroll position uses an empty key for the all-channels
			// tab, matching getTabTitle.
			if (!fragmentCache.containsKey(position)) {
				String tabTitle = tabTitles.get(position);
				Playlist channels;
				switch (tabTypeAt(position)) {
					case local_bookmarks: channels = viewModel.getAllChannelsList(); break;            
					case group: channels = viewModel.getChannelsForGroup(tabTitle); break;
					default: channels = viewModel.getAllChannels();
				}

				fragmentCache.put(position, TouchFragment.newInstance(
						viewModel.getGroupCount(position == getBookmarkTabIndex() ? "" :  tabTitle),
						viewModel.getDisplayMode(),
						"column_playlistchahnels_",
						viewModel.isHiddenVisible(),
						viewModel.isShowingHidden(),
						viewModel.getSortOrder(),
						channels
				));
			}

			TouchFragment touchFragment = (TouchFragment) fragmentCache.get(position);
			// Listeners are reattached on every call, including for cached fragments.
			touchFragment.setListener(itemListener);
			touchFragment.setItemClickListener(menuCallback); 
			touchFragment.setViewModel(viewModel.getFavoritesHelper());
			return touchFragment;
		}

		public void clearTabs() {
			fragmentCache.clear();
			tabTitles.clear();
		}

		public void addTab(String title) {
			tabTitles.add(title);
		}

		public TouchFragment getFragmentAt(int position) {
			return (TouchFragment)pagerAdapter.fragmentCache.get(position);
		}

		public boolean isBookmarksFirst() {
			return bookmarksFirst;
		}

		public int indexOfTab(String title) {
			return tabTitles.indexOf(title);
		}
		
		/**
		 * Returns an empty label for the all-channels tab, and also when the position is out of
		 * range, where the exception is printed and swallowed.
		 */
		public String getTabTitle(int position) {
			String label = "";
			try {
				if (position != getBookmarkTabIndex()) {
					label =  tabTitles.get(position);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return label;
		}

		/**
		 * With bookmarks first: 0 is local bookmarks, 1 is the root list, 2 and above are groups.
		 * Without them: 0 is the root list and 1 and above are groups.
		 */
		private BookmarkScope tabTypeAt(int position) {
			switch (position) {
		    case 0: return pagerAdapter.isBookmarksFirst() ? BookmarkScope.local_bookmarks : BookmarkScope.root;
		    case 1: {
		      return pagerAdapter.isBookmarksFirst() ? BookmarkScope.root : BookmarkScope.group;
		    }

		    default: return BookmarkScope.group;
			}
		}
	    
		/**
		 * Index of the all-channels tab in rebuildTabs' order: 1 when the bookmarks tab leads,
		 * otherwise 0.
		 */
		public int getBookmarkTabIndex() {
			return bookmarksFirst ? 1 : 0;
		}

		public void setBookmarksFirst(boolean value) {
			this.bookmarksFirst = value;
		}

		/**
		 * Dropping position 0 makes the next getItem(0) build a new fragment from current data.
		 */
		public void evictFirstFragment() {
			if (fragmentCache != null) {
				fragmentCache.remove(0);
			}
		} 
    }

	/**
	 * Handles per-channel popup options from any tab; returns true only for hide and show, which
	 * update the current fragment in place.
	 */
	PlaylistChannel.ItemSelectionListener menuCallback = new PlaylistChannel.ItemSelectionListener() {
		@Override
		public boolean onItemSelected(PlaylistChannel channel, int option) {
			boolean result = false;
			switch (option) {       
				case R.id.hide_channel, R.id.show_channel -> {
					TouchFragment fragment = currentChannelsFragment();
					if (fragment != null) {					
						// A channel that becomes hidden is removed from the list unless hidden
						// channels are shown; in every other case its row is just redrawn.
						if (channel.hidden && !viewModel.isShowingHiddenChannels()) {
							fragment.removeItem(channel);
						}
						else fragment.refreshItem(channel);
					}

					result = true;
				}

				// Changes that can alter the bookmarks tab go through refreshOrReload, which
				// rebuilds only that tab when possible.
				case R.id.reset_userdata, R.id.localbookmarks_add, R.id.localbookmarks_remove -> refreshOrReload();
			}

			return result;
		}
	};
}
