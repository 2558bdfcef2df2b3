/*
 * Lists bookmarked channels and folders in a TouchFragment, with the data and actions held in a
 * BookmarksViewModel that survives recreation. The view model's item stream feeds the fragment and
 * marks the load as ready. Folder clicks reload the list for another folder, and channel clicks
 * start playback with the whole shown list as the playlist. The options menu is rebuilt from
 * view-model state in onPrepareOptionsMenu and switches view mode, sort mode, column count,
 * browsing mode and URL checking. An action mode lets the user reorder items and save the new
 * order.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import app.res.DrawableLoader;

import androidx.appcompat.view.ActionMode;

import app.menu.MenuHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;

import app.iptv.prefs.DialogActions;
import app.iptv.prefs.AppSettings;

import app.core.UrlChecker;

import app.model.LoadState;
import app.model.PlayerMode;
import app.model.Playlist;

import app.iptv.images.BrowsingMode;
import app.iptv.images.ChannelView;
import app.iptv.images.MainPage;
import app.iptv.images.SortMode;
import app.iptv.images.UrlCheckStatus;

import app.epg2.PlaylistChannel;
import app.epg2.FolderNode;
import app.epg2.PlaylistChannel;
import app.epg2.SyncItem;

import app.callback.ActionCallback;

import app.epg3.TouchFragment;

import app.util.DeviceUtils;
import app.util.MenuBuilder;

import app.viewmodel.BookmarksViewModel;

import app.lifecycle.bridge.ValueConsumer;

import app.cast.CastActivity;

public class ActivityTouchBookmarks extends CastActivity implements LoadState.Listener {

	/**
	 * Created in onCreate after initViewModel, because newInstance needs the view model's sort
	 * field.
	 */
	private TouchFragment channelFragment;
	/**
	 * Non-null only while the reorder action mode is open; isActionModeActive and the fragment
	 * listener use it to decide what item gestures do.
	 */
	ActionMode actionMode;
	private BookmarksViewModel bookmarksViewModel;

	public static void start(Context activity) {
		activity.startActivity(new Intent(activity, ActivityTouchBookmarks.class));

	}

	private void initViewModel() {
		bookmarksViewModel = new ViewModelProvider(this).get(BookmarksViewModel.class);
		// Every new item list replaces the fragment content and sets the title back from loading
		// to ready.
		bookmarksViewModel.getItems().observe(this, new ValueConsumer<ArrayList>() {
			@Override
			public void accept(ArrayList items) {
				channelFragment.setItems(items, 0);
				onStateChanged(LoadState.ready);
			}
		});

		bookmarksViewModel.getActionMode().setListener(new UrlChecker.CheckListener() {
			@Override
			public void onResult(UrlChecker.CheckResult result) {
				// The check result's tag holds the channel that was tested, so the channel's sync
				// state is updated and only that row is redrawn.
				SyncItem channel = (PlaylistChannel) result.tag;
				channel.syncState = result.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
				channelFragment.refreshItem(channel);
			}

			@Override
			public void onFinished() {
				// Rebuilds the menu so that the start and stop check items swap back once checking
				// ends.
				invalidateOptionsMenu();
			}

			@Override
			public void onIdle() {
				channelFragment.notifyAdapterChanged();
			}
		});


	}

	@Override
	public void onStateChanged(LoadState state) {
		ActionBar actionBar = getSupportActionBar();
		switch (state) {
			case loading:
				actionBar.setTitle(R.string.loading);
				break;
			case ready:
				actionBar.setTitle(R.string.bookmarks);
				// The subtitle comes from the view model's title value, read when the load becomes
				// ready.
				actionBar.setSubtitle((CharSequence) bookmarksViewModel.getTitle().getValue());
				break;
			case error:
				actionBar.setTitle(R.string.bookmarks);
				showWarning();
				break;
		}
	}

	private boolean isActionModeActive() {
		return actionMode != null;
	}

	private void startOrderMode() {
		actionMode = startSupportActionMode(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				getMenuInflater().inflate(R.menu.actionmode_change_order, menu);
				MenuHelper.setIconsVisible(menu, true);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				if (item.getItemId() == R.id.order_save) {
					// Saving passes the fragment's current order to the view model and then closes
					// the mode.
					bookmarksViewModel.saveOrder(channelFragment.getItems());
					actionMode.finish();
				}
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Clearing the field reopens normal item handling, because isActionModeActive
				// tests it for null.
				actionMode = null;
			}
		});
		actionMode.setTitle(R.string.epg_changeorder);
		actionMode.setSubtitle(R.string.option_changeorder_subtitle);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.touch_activity_container_toolbar);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		initViewModel();

		// The view model's sort field sets the fragment's initial view mode, and the prefix names
		// the fragment's column-count setting.
		channelFragment = TouchFragment.newInstance(bookmarksViewModel.getSortField(), "column_bookmarks_");

		getSupportFragmentManager().beginTransaction().replace(R.id.content, channelFragment).commit();

		channelFragment.setListener(new TouchFragment.OnItemActionListener() {

			@Override
			public boolean onItemOptionsSelected(Object item) {
				// Item options are offered only outside reorder mode and never for folder entries.
				return !isActionModeActive() && !(item instanceof FolderNode);
			}

			@Override
			public boolean onItemLongClick(Object item) {
				// Long press is handled only while reordering, and never on folder entries.
				return isActionModeActive() && !(item instanceof FolderNode);
			}

			@Override
			public void onDragFinished() {

			}

			@Override
			public void onItemEdit(Object item, View sender) {
				if (!isActionModeActive()) {
					channelFragment.handleItemClick(item, sender);
				}
			}

			@Override
			public void onItemBound(Object item, View sender) {

			}

			@Override
			public void onItemClick(Object item, final View sender) {
				final Context context = sender.getContext();
				if (item instanceof FolderNode) {
					// The title shows loading until the observer delivers the new folder's items.
					onStateChanged(LoadState.loading);
					FolderNode folder = (FolderNode) item;
					switch (folder.nodeType) {
						// The root loads folder id 0, level-up loads the parent's id, and a folder
						// loads its own id.
						case root:
							bookmarksViewModel.loadItems(context, 0);
							break;
						case levelup:
							bookmarksViewModel.loadItems(context, folder.parentSid);
							break;
						case folder:
							bookmarksViewModel.loadItems(context, folder.getLocalId());
							break;
					}

				} else {
					if (item instanceof PlaylistChannel) {
						// Records the bookmark page as the last one played, with -1 as the channel
						// argument.
						AppSettings.setBootLastPlayed(MainPage.bookmark, -1);
						PlaylistChannel channelItem = (PlaylistChannel) item;
						// The current item list is turned into the playlist, so playback can move
						// through the other bookmarks.
						channelItem.play(sender.getContext(), Playlist.fromList((List) bookmarksViewModel.getItems().getValue()), PlayerMode.resolveMode(channelItem.playerModeConfig));
					}
				}
			}

			@Override
			public void onItemHide(Object item) {
				if (item instanceof PlaylistChannel) {
					PlaylistChannel channel = (PlaylistChannel) item;
					// Hiding a channel clears its bookmarks and saves the change asynchronously.
					channel.resetBookmarks();
					channel.saveAsync();
				}
			}

		});
		channelFragment.setItemClickListener(new PlaylistChannel.ItemSelectionListener() {
			@Override
			public boolean onItemSelected(PlaylistChannel item, int menuitem) {
				switch (menuitem) {
					case R.id.globalbookmarks_remove:
						// After a global bookmark is removed, the list is reloaded from the
						// database so that the removed channel disappears.
						bookmarksViewModel.reload(channelFragment.getContext());
						break;
				}

				return false;
			}
		});

		// The fragment shares the view model's selection object, so the selection survives
		// recreation along with the items.
		channelFragment.setViewModel(bookmarksViewModel.getSelection());

		// A fresh start opens the root folder, and so does a restore whose view model holds no
		// items yet; after recreation the view model still holds its state.
		if (savedInstanceState == null || bookmarksViewModel.getItems().getValue() == null) {
			bookmarksViewModel.loadItems(this, 0);

			bookmarksViewModel.resetSelection();

			onStateChanged(LoadState.loading);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_touch_bookmarks, menu);
		MenuHelper.setIconsVisible(menu, true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending actions are stopped only when isRestored reports false.
		if (!isRestored()) {
			bookmarksViewModel.stopActions();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuItemId = item.getItemId();
		// Groups 300 and 400 are the portrait and landscape column submenus built in
		// onPrepareOptionsMenu. The item id is used directly as the column count, both when
		// storing the setting and when setting the span.
		if (item.getGroupId() == 300 || item.getGroupId() == 400) {
			AppSettings.setIntPref(channelFragment.getNumberColumnSetting(), menuItemId);

			item.setChecked(true);
			channelFragment.setSpanCount(menuItemId);

		} else

			switch (menuItemId) {
				case R.id.modebrowsing:

					// Moves to the next browsing mode, rebuilds the menu so the icon and folder
					// item match, and then reloads the list.
					bookmarksViewModel.setViewMode(bookmarksViewModel.getViewMode().next());

					invalidateOptionsMenu();

					bookmarksViewModel.reload(this);

					break;

				case R.id.checkurls_start:
					bookmarksViewModel.checkAll();
					invalidateOptionsMenu();
					break;
				case R.id.checkurls_stop:
					bookmarksViewModel.clearProcessed();
					invalidateOptionsMenu();
					break;

				case R.id.export:

					// When the permission is not yet granted, the export resumes in
					// onRequestPermissionsResult under the same request code 100.
					if (BaseApplication.requestStoragePermission(this, 100)) {
						bookmarksViewModel.exportBookmarks(this);
					}

					break;
				case R.id.mode_order:
					startOrderMode();
					break;

				case R.id.folder_add:
					final long folderId = bookmarksViewModel.getFolderId();
					// The folder id is captured here, so once the dialog finishes the list reloads
					// the folder that was open when it was shown.
					DialogActions.showAddFolderDialog(this, folderId, new ActionCallback() {
						@Override
						public void onDone() {
							bookmarksViewModel.loadItems(ActivityTouchBookmarks.this, folderId);
						}

						@Override
						public void onBackgroundDone() {
						}
					});

					break;
				default:
					// Ids 200 to 202 map to ChannelView ordinals, matching the base 200 passed to
					// populateMenu. For example 201 becomes ordinal 1.
					if (menuItemId >= 200 && menuItemId <= 202) {
						ChannelView grid = ChannelView.grid;
						menuItemId = menuItemId - 200;
						ChannelView channelView = ChannelView.fromOrdinal(menuItemId);
						bookmarksViewModel.setSortField(channelView);
						channelFragment.setViewMode(channelView);
						item.setChecked(true);
						invalidateOptionsMenu();
					} else if (menuItemId >= 100 && menuItemId <= 105) {
						bookmarksViewModel.setSortMode(SortMode.fromOrdinal(menuItemId - 100));
						bookmarksViewModel.reload(this);
						item.setChecked(true);
						invalidateOptionsMenu();
					}

					break;

			}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// onPause stops the selection service and onResume restarts it, so the service runs only
		// while the screen is in the foreground.
		bookmarksViewModel.stopSelectionService();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem browsingItem = menu.findItem(R.id.modebrowsing);
		// The browsing item shows the icon of the mode it will switch to, not the current one.
		browsingItem.setIcon(bookmarksViewModel.getViewMode().next().getIcon());

		// View modes

		MenuItem viewMenuItem = menu.findItem(R.id.viewmode);
		viewMenuItem.setIcon(DrawableLoader.getDrawable(this, bookmarksViewModel.getSortField().getIcon()));
		ChannelView.populateMenu(this, viewMenuItem, 200, bookmarksViewModel.getSortField());

		// ORDER
		MenuItem sortMenuItem = menu.findItem(R.id.vieworder);
		sortMenuItem.setIcon(DrawableLoader.getDrawable(this, bookmarksViewModel.getSortMode().getIconId()));
		SortMode.populateUserMenu(this, sortMenuItem, 100, bookmarksViewModel.getSortMode());

		// Column sizes
		int orientation = DeviceUtils.getOrientation(this);
		int columnLayout = bookmarksViewModel.getSortField().getColumnLayout(orientation);
		int defaultColumns = bookmarksViewModel.getSortField().getDefaultColumns(orientation);
		// The saved column count falls back to the view mode's default for the current
		// orientation.
		int selected = AppSettings.getIntPref(channelFragment.getNumberColumnSetting(), defaultColumns);
		MenuItem columnMenu = menu.findItem(R.id.column_portraite);
		// Only the submenu for the current orientation is visible. Both are built with the same
		// layout and selected count, and their group ids tell them apart on click.
		columnMenu.setVisible(orientation == Configuration.ORIENTATION_PORTRAIT);
		MenuBuilder.buildCheckableSubMenu(columnLayout, columnMenu, 300, selected);

		columnMenu = menu.findItem(R.id.column_landscape);
		columnMenu.setVisible(orientation == Configuration.ORIENTATION_LANDSCAPE);
		MenuBuilder.buildCheckableSubMenu(columnLayout, columnMenu, 400, selected);

		// Test urls

		final boolean checking = bookmarksViewModel.isActionPending();
		// Exactly one of start and stop is visible, depending on whether a check is pending.
		menu.findItem(R.id.checkurls_start).setVisible(!checking);
		menu.findItem(R.id.checkurls_stop).setVisible(checking);
		// Adding a folder is offered only in the folder browsing mode.
		menu.findItem(R.id.folder_add).setVisible(bookmarksViewModel.getViewMode() == BrowsingMode.folders);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grant array means no answer, so export runs only when the first permission was
		// granted for request 100.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestCode == 100) {
				bookmarksViewModel.exportBookmarks(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		bookmarksViewModel.forceStartSelection();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
