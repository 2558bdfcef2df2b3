/*
 * Lists Wizard records from a WizardViewModel, with import from a file, a typed URL or a
 * configured entry, plus per-item delete and update and a URL check pass whose results show on
 * each row. setupList runs from onViewCreated. It registers the renderer and click handling,
 * creates the view model, pipes its item list into setItems and listens to its check progress.
 * Import, delete and update share one pattern: startRefreshing, run the work with a ClearCallback,
 * then stopRefreshing and loadItems, whose result arrives through the observer. Request codes 2001
 * (editor) and 2000 (file picker) link the launching calls to onActivityResult, and the add-wizard
 * submenu is rebuilt from the configured entries on every onPrepareOptionsMenu.
 */
package app.epg3;

import androidx.appcompat.widget.PopupMenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrinor.lazyiptvdeluxe.appconfig.model.APNameUrl;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.filebrowser.touch.ActivityTouchSelectFile;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchWizard;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.List;

import app.menu.MenuHelper;
import app.callback.ClearCallback;
import app.core.UrlChecker;
import app.epg2.Wizard;
import app.epg2.SyncRecord;
import app.iptv.images.UrlCheckStatus;
import app.lifecycle.bridge.ValueConsumer;
import app.list.RendererAdapter;
import app.list.RendererListener;
import app.model.LoadState;
import app.touch.renderers.WizardRenderer;
import app.updater.AppConfigCache;
import app.util.DialogHelper;
import app.util.StringUtils;
import app.viewmodel.WizardViewModel;

public class WizardListFragment extends SearchableListFragment
        implements LoadState.Listener {
    /**
     * Assigned in setupList, so onPrepareOptionsMenu, onActivityResult and the menu actions must
     * not run before onViewCreated.
     */
    private WizardViewModel wizardViewModel;

    /**
     * A null or empty uri is ignored, without a spinner. Otherwise the spinner runs until the view
     * model calls back, and the list is then reloaded.
     */
    private void importWizard(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            startRefreshing();
            wizardViewModel.runWizard(getActivity(), uri, new ClearCallback() {
                @Override
                public void onClear() {
                    stopRefreshing();
                    wizardViewModel.loadItems();
                }
            });
        }
    }

    /**
     * The adapter is attached and showLoading is called before the view model exists, so the first
     * emission from getItems replaces the loading state.
     */
    private void setupList() {
        RendererAdapter adapter = getAdapter();
        adapter.registerRenderer(new WizardRenderer(Wizard.class, adapter));
        adapter.setListener(new RendererListener() {
            @Override
            public void onItemClick(Object item, View v) {
                // A plain item click and a long click both open the popup menu; onClick below
                // opens the editor instead.
                showItemMenu((Wizard) item, v);
            }

            @Override
            public void onFocusChanged(Object item, View v, boolean hasFocus, int position) {
                //nothing
            }

            @Override
            public void onBind(Object item, View v) {
                //nothing
            }

            @Override
            public void onLongClick(Object item, View v) {
                showItemMenu((Wizard) item, v);
            }

            @Override
            public void onClick(Object item, View v) {
                // Opens the editor for the wizard's local id with request 2001; an OK result
                // reloads the list in onActivityResult.
                ActivityTouchWizard.startFromFragment(WizardListFragment.this,
                        ((Wizard) item).getLocalId(), 2001);
            }
        });
        setupRecyclerView(new LinearLayoutManager(getActivity()));
        showLoading();
        wizardViewModel = new ViewModelProvider(this).get(WizardViewModel.class);
        // Observing with the view's lifecycle owner ties the observer to the current view. Each
        // emission replaces the full list, scrolls to the top and calls showReady.
        wizardViewModel.getItems().observe(getViewLifecycleOwner(), new ValueConsumer<List<Wizard>>() {
            @Override
            public void accept(List<Wizard> playlist2s) {
                setItems(playlist2s, 0);
                showReady();
            }
        });
        // result.tag is cast to Wizard, so every check reported here must carry a Wizard as its
        // tag. A result marks the record's syncState as success or failure and redraws only its
        // row.
        wizardViewModel.getLoadingState().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onResult(UrlChecker.CheckResult result) {
                SyncRecord playlist = (Wizard) result.tag;
                playlist.syncState = result.isSuccess() ?
                        UrlCheckStatus.success : UrlCheckStatus.failure;
                refreshItem(playlist);
            }

            @Override
            public void onFinished() {
                // Invalidating the menu makes onPrepareOptionsMenu read isLoading again and swap
                // the start and stop check entries.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onIdle() {
                // When checking goes idle, every row is redrawn.
                notifyAdapterChanged();
            }
        });
    }

    public static WizardListFragment newInstance() {
        return new WizardListFragment();
    }

    @SuppressLint("RestrictedApi")
    private void showItemMenu(final Wizard playlist, View v) {
        final Context context = v.getContext();
        PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(R.menu.option_touch_wizard);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                switch (itemId) {
                    case R.id.delete:
                        // The wizard's displayName is formatted into the confirmation text;
                        // deletion starts only on confirm and ends with a reload.
                        DialogHelper.showConfirmDialog(context,
                                getString(R.string.delete),
                                String.format(getString(R.string.delete_param), playlist.displayName),
                                getString(R.string.delete), getString(R.string.cancel),
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        startRefreshing();
                                        wizardViewModel.deleteItem(playlist, new ClearCallback() {
                                            @Override
                                            public void onClear() {
                                                stopRefreshing();
                                                wizardViewModel.loadItems();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                        //No thing
                                    }
                                });
                        break;
                    case R.id.update:
                        startRefreshing();
                        // The update runs on the wizard itself; when it clears, the spinner stops
                        // and the list is reloaded.
                        playlist.runInBackground(new ClearCallback() {
                            @Override
                            public void onClear() {
                                stopRefreshing();
                                wizardViewModel.loadItems();
                            }
                        });
                        break;
                }
                // Returns false for every entry, including the two it handles.
                return false;
            }
        });
        MenuBuilder oldMenu = (MenuBuilder) popup.getMenu();
        androidx.appcompat.view.menu.MenuPopupHelper popupHelper = new androidx.appcompat.view.menu.MenuPopupHelper(getActivity(), oldMenu, v);
        popupHelper.setForceShowIcon(true);
        popupHelper.show();
    }

    @Override
    public void onStateChanged(LoadState loadState) {
        // Assumes the host is an AppCompatActivity with a support action bar.
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        // loading hides the list. ready clears the subtitle and shows the list, or the no_data
        // warning when the view model has no items. error shows the error warning and leaves the
        // subtitle as it was.
        switch (loadState) {
            case loading:
                actionBar.setSubtitle(R.string.loading);
                hideRecyclerView();
                break;
            case ready:
                actionBar.setSubtitle(null);
                if (wizardViewModel.hasItems()) {
                    showContent();
                } else {
                    showWarning(R.string.no_data);
                }
                break;
            case error:
                showWarning(R.string.toast_error_processing);
                break;
        }
    }

    @Override
    protected String getItemTitle(Object item) {
        return item instanceof Wizard ?
                ((Wizard) item).displayName : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores every result that is not RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    wizardViewModel.loadItems();
                    break;
                case 2000:
                    if (data != null) {
                        // The file picker returns the chosen location in the "result_data" extra;
                        // importWizard ignores it when empty.
                        importWizard(data.getStringExtra("result_data"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // initSearchMenu needs R.id.search, so it runs after inflating fragment_touch_wizards.
        inflater.inflate(R.menu.fragment_touch_wizards, menu);
        MenuHelper.setIconsVisible(menu, true);
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getActivity();
        switch (item.getItemId()) {
            case R.id.add_file:
                // The file picker returns with request code 2000, handled in onActivityResult;
                // "liwizard" is passed as its last argument.
                ActivityTouchSelectFile
                        .startForResultFromFragment(
                                this,
                                2000,
                                getString(R.string.wizard_add_file), "liwizard");
                break;
            case R.id.add_url:
                DialogHelper.showTextInputDialogFromResources(
                        getActivity(), R.string.wizard_add,
                        R.string.wizard_add_url,
                        R.string.hint_url, R.string.add, R.string.cancel,
                        "http://", new DialogHelper.TextInputListener() {
                            @Override
                            public void onInputConfirmed(String text) {
                                // Only text that StringUtils.isNetworkUrl accepts is imported;
                                // anything else shows an error toast and nothing starts.
                                if (StringUtils.isNetworkUrl(text)) {
                                    importWizard(text);
                                } else {
                                    ToastExtended.showError(getActivity(), "Url is not valid!");
                                }
                            }

                            @Override
                            public void onCancel() {
                                //Nothing
                            }
                        });
                break;
            // Both check entries call the view model and then invalidate the menu, so
            // onPrepareOptionsMenu re-reads isLoading and shows the other entry.
            case R.id.checkurls_stop:
                wizardViewModel.selectItems();
                getActivity().invalidateOptionsMenu();
                break;
            case R.id.checkurls_start:
                wizardViewModel.markProcessedItems();
                getActivity().invalidateOptionsMenu();
                break;
            default:
                // Configured entries were added with their array index as item id, so an id maps
                // straight back to the array; for example, id 2 imports wizards[2].mUrl. The
                // length check skips ids past the current array.
                if (item.getGroupId() == R.id.custom_wizards) {
                    AppConfigCache.getInstance();
                    APNameUrl[] wizards = AppConfigCache.getWizardSteps();
                    if (wizards != null && item.getItemId() < wizards.length) {
                        importWizard(wizards[item.getItemId()].mUrl);
                    }
                }
                break;
        }
        // super is called after every branch, and its result is what this method returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean isLoading = wizardViewModel.isLoading();
        // Exactly one of the start and stop check entries is visible at a time.
        menu.findItem(R.id.checkurls_start).setVisible(!isLoading);
        menu.findItem(R.id.checkurls_stop).setVisible(isLoading);

        // removeGroup runs before the entries are re-added, so rebuilding on each prepare does not
        // duplicate them. Each entry gets group custom_wizards, id i, order 0 and the configured
        // name. When no configuration exists, the group is hidden instead.
        SubMenu customWizards = menu.findItem(R.id.add_wizard).getSubMenu();
        AppConfigCache.getInstance();
        APNameUrl[] wizards = AppConfigCache.getWizardSteps();
        if (wizards != null) {
            customWizards.setGroupVisible(R.id.custom_wizards, true);
            customWizards.removeGroup(R.id.custom_wizards);
            for (int i = 0; i < wizards.length; i++) {
                customWizards.add(R.id.custom_wizards, i, 0, wizards[i].mName)
                        .setIcon(R.drawable.ic_menu_wizard);
            }
        } else {
            customWizards.setGroupVisible(R.id.custom_wizards, false);
        }
    }

    @Override
    public void onResume() {
        // The action bar title is set again on each resume, since another screen may have changed
        // it.
        super.onResume();
        ((androidx.appcompat.app.AppCompatActivity) getActivity())
                .getSupportActionBar().setTitle(R.string.wizards);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList needs the recyclerView from onCreateView, so it runs after
        // super.onViewCreated.
        setupList();
    }
}
