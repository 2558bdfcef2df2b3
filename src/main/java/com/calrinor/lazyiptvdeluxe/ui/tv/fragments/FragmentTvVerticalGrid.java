/*
 * Shows a leanback vertical grid of cards backed by an ArrayObjectAdapter and switches it between
 * three use modes: 1 normal browsing, 2 group selection where clicked items are toggled in
 * mSelectedItems, and 3 user sort where a picked item is moved with the D-pad through swapRequest.
 * Key events arrive through the KeyHandler that is registered with a BaseActivity host in onResume
 * and removed in onPause. onKeyEventsKeyDown uses the edge tests, which read the grid's selected
 * position through a holder fetched by reflection, to choose between swapping, handing off to the
 * VerticalGridCallback, or wrapping focus. The title orbs dispatch to the same callback according
 * to the current mode, so setCallback has to be called before clicks or keys reach the grid.
 * Selection changes are posted through mHandler and mRunnablePosition, which also shows or hides
 * the title and its badge.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.views.TitleViewTvBase;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;
import com.calrinor.lazyiptvdeluxe.widgets.ExtendedProgressView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.work.WorkManager;

import app.core.ArgsRunnable;
import app.core.KeyHandlerRegistry;

import app.iptv.images.UrlCheckStatus;

import app.epg2.PlaylistChannel;
import app.epg2.SyncItem;

import app.ui.leanback.GridRowPresenter;
import app.ui.leanback.PresenterSelector;

import app.sync.model.SyncRecord;

import app.util.StringUtils;
import app.util.ReflectionHelper;

import tv.navigation.ItemClickHandler;

import app.activity.BaseActivity;

import app.iptv.prefs.ThemeUtils;

import androidx.core.graphics.ColorUtils;

/*
 * Fragment that presents a vertical grid.
 */
public class FragmentTvVerticalGrid extends VerticalGridSupportFragment implements KeyHandlerRegistry.KeyHandler {
    /**
     * Hooks supplied by the host: canSelectItem filters which items the group and sort click
     * listener reacts to, the edge methods are raised when left or right cannot move further in
     * normal mode, and the remaining methods are raised by the title orbs depending on the mode.
     */
    public interface VerticalGridCallback {
        boolean canSelectItem(Object item);

        void onBackPressed();

        void onLeftEdgeReached();

        void onOptionClicked();

        void onRefreshClicked();

        void onRightEdgeReached();

        void onSearchClicked();

        void onSortConfirmed();
    }

    /**
     * setItemsDiff passes the diff callback only when both the current and the new list have fewer
     * items than this; otherwise the adapter gets a null diff.
     */
    static final int MAX_DIF_SIZE = 200;

    /**
     * Created in setupRowAdapter from onCreate; holds the grid items in display order, which
     * swapRequest changes in sort mode.
     */
    public ArrayObjectAdapter mAdapter;
    private TextView mBadgeTextView;
    private VerticalGridCallback mCallback;
    public PresenterSelector mCardPresenterSelector;
    private String mChapter;
    private ExtendedProgressView mExtendedProgressView;
    /**
     * Filled lazily by detectGridViewHolder; while it is null the position helpers report -1.
     */
    private VerticalGridPresenter.ViewHolder mGridViewHolder = null;
    /**
     * Runs the posted selection runnable and the delayed entrance transition.
     */
    Handler mHandler = new Handler();
    /**
     * Kept so that returning to normal mode can restore the tertiary orb.
     */
    private boolean mShowOptions;
    /**
     * The title, subtitle and chapter setters store their values here, so setModeUse(1) can
     * restore the texts that group and sort modes overwrite on the title view.
     */
    private String mSubtitle;
    private String mTitle;
    private GridRowPresenter mVerticalGridPresenter;

    /**
     * Matches items by SyncRecord local id and reports contents as always different, so every
     * matched item is rebound; an item that is not a SyncRecord throws inside the cast, which is
     * caught and counted as a different item.
     */
    DiffCallback mDiffCallback = new DiffCallback() {
        @Override
        public boolean areContentsTheSame(Object obj, Object obj2) {
            return false;
        }

        @Override
        public boolean areItemsTheSame(Object obj, Object obj2) {
            try {
                return ((SyncRecord) obj).getLocalId() == ((SyncRecord) obj2).getLocalId();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    /**
     * In group mode it holds every toggled item; in sort mode it holds the single picked item. It
     * is created in onCreate, so the selection helpers need onCreate to have run, and membership
     * depends on each item's equals and hashCode.
     */
    private HashSet mSelectedItems;

    /**
     * 1 normal, 2 group, 3 sort; it stays 0 until onViewCreated calls initNormalModeUse.
     */
    private int mModeUse;
    /**
     * Click listener saved on entering group or sort mode and reinstalled on returning to mode 1.
     */
    private OnItemViewClickedListener mNormalOnItemViewClickedListener;
    /**
     * Adapter index of the item picked in sort mode, or -1 when none is picked; swapRequest works
     * only when it is above -1 and moves it to the destination index.
     */
    private int mSelectedOrderPosition;

    /*
     * Reads the private grid view holder of VerticalGridSupportFragment by reflection.
     */
    private void detectGridViewHolder() {
        // Reflection runs only until the holder is found; after that the cached value is reused.
        if (mGridViewHolder == null) {
            mGridViewHolder = (VerticalGridPresenter.ViewHolder) ReflectionHelper.getFieldValue(this, VerticalGridSupportFragment.class, "mGridViewHolder");
        }
    }

    /**
     * Sets mode 1 and the normal orb icons directly, without the warnings and title restoration
     * done by setModeUse.
     */
    private void initNormalModeUse() {
        mModeUse = 1;
        getTitleViewTvBase().setOrbIcons(R.drawable.tv_orb_search, R.drawable.tv_orb_refresh, R.drawable.tv_orb_option);
    }

    /**
     * Does nothing when the mode is unchanged. It first warns about the mode being left, then
     * enters the new one: group and sort save the current click listener and install
     * mModeOnItemViewClickedListener, while normal restores the saved listener and the stored
     * title texts.
     */
    private void setModeUse(int usemode) {
        if (mModeUse != usemode) {
            int oldmodeUse = mModeUse;
            if (oldmodeUse != 1) {
                if (oldmodeUse == 2) {
                    ToastExtended.showWarning(getActivity(), R.string.option_groupoperationmode_disable);
                } else if (oldmodeUse == 3) {
                    ToastExtended.showWarning(getActivity(), R.string.tv_usersortmode_disable);
                }
            }
            mModeUse = usemode;
            switch (mModeUse) {
                case 2:
                    getTitleViewTvBase().setSubtitle(getString(R.string.option_groupoperationmode));
                    showStateGroupMode();
                    getTitleViewTvBase().setOrbIcons(R.drawable.tv_orb_back, R.drawable.tv_orb_option, null);
                    // Saved so that case 1 can reinstall it.
                    mNormalOnItemViewClickedListener = getOnItemViewClickedListener();
                    setOnItemViewClickedListener(mModeOnItemViewClickedListener);
                    break;
                case 3:
                    // A fresh sort session starts with nothing picked, so swaps stay off until an
                    // item is clicked.
                    mSelectedOrderPosition = -1;
                    getTitleViewTvBase().setSubtitle(getString(R.string.tv_usersortmode));
                    getTitleViewTvBase().setChapter(getString(R.string.tv_usersortmode_description));
                    setBadge(getString(R.string.tv_usersortmode));
                    getTitleViewTvBase().setOrbIcons(R.drawable.tv_orb_back, R.drawable.tv_orb_ok, null);
                    mNormalOnItemViewClickedListener = getOnItemViewClickedListener();
                    setOnItemViewClickedListener(mModeOnItemViewClickedListener);
                    break;
                case 1:
                    initNormalModeUse();
                    // The stored values are reapplied because modes 2 and 3 wrote their own texts
                    // straight onto the title view and badge.
                    setOrbOptions(mShowOptions);
                    setTitle(mTitle);
                    setBadge(mTitle);
                    setSubtitle(mSubtitle);
                    setChapter(mChapter);
                    setOnItemViewClickedListener(mNormalOnItemViewClickedListener);
                    break;
            }
        }
    }

    /**
     * Ignores items the callback rejects. In group mode a click toggles the item and refreshes the
     * counter. In sort mode the first click picks the item at the selected position and the second
     * click drops it where the swaps have left it. The card at the selected position is then
     * rebound so its presenter can redraw its state.
     */
    private OnItemViewClickedListener mModeOnItemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder holder, Object item, RowPresenter.ViewHolder row, Row row2) {
            if (mCallback.canSelectItem(item)) {

                switch (mModeUse) {
                    case 2:
                        if (!hasSelectedItem(item)) {
                            addSelectedItem(item);
                        } else {
                            removeSelectedItem(item);
                        }
                        showStateGroupMode();
                        break;

                    case 3:
                        // Second click ends the move: the pick is cleared and the item keeps its
                        // current index.
                        if (mSelectedOrderPosition > -1) {
                            mSelectedOrderPosition = -1;
                            mSelectedItems.clear();
                        } else {
                            mSelectedOrderPosition = getSelectedPosition();
                            mSelectedItems.add(item);
                        }
                        break;

                }
                getAdapter().notifyItemRangeChanged(getSelectedPosition(), 1);
            }

        }
    };

    public void addSelectedItem(Object item) {
        mSelectedItems.add(item);
    }

    /**
     * Removes leading items until an instance of clazz sits at index 0, or until the adapter is
     * empty if there is none; for example [header, header, channel, …] becomes [channel, …].
     */
    public void clearFirstItems(Class clazz) {
        while (mAdapter.size() > 0 && !clazz.isInstance(mAdapter.get(0))) {
            mAdapter.removeItems(0, 1);
            mAdapter.notifyArrayItemRangeChanged(0, 1);
        }
    }

    public int getColumns() {
        if (this.mVerticalGridPresenter != null) {
            return this.mVerticalGridPresenter.getNumberOfColumns();
        }
        return -1;
    }

    /**
     * Counts from the first instance of clazz to the end, including any items of other types after
     * it; with two leading headers and ten further items it returns 10, and with no instance it
     * returns 0.
     */
    public int getContentSize(Class clazz) {
        int size = mAdapter.size();
        int i = 0;
        while (i < mAdapter.size() && !clazz.isInstance(mAdapter.get(i))) {
            i++;
        }
        return size - i;
    }

    /**
     * Returns a new list built from the set, or null before onCreate has created the set.
     */
    public List getListSelectedItems() {
        return mSelectedItems != null ? new ArrayList(mSelectedItems) : null;
    }

    /*
     * Retreive the actual mode of use.
     */
    public int getModeUse() {
        return mModeUse;
    }

    /*
     * Retreive the actual selected item.
     */
    public Object getSelectedItem() {
        int pos = getSelectedPosition();
        if (pos > -1 && pos < mAdapter.size()) {
            return mAdapter.get(pos);
        }
        return null;
    }

    public HashSet getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Reads the live grid view's selection and returns -1 while the holder is unavailable.
     */
    public int getSelectedPosition() {
        detectGridViewHolder();
        return mGridViewHolder != null ? mGridViewHolder.getGridView().getSelectedPosition() : -1;
    }

    public TitleViewTvBase getTitleViewTvBase() {
        return (TitleViewTvBase) getTitleView();
    }

    public WorkManager getWorkManager() {
        return WorkManager.getInstance(getActivity());
    }

    public boolean hasContentItem(Class clazz) {
        if (mAdapter.size() > 0) {
            for (int i = 0; i < mAdapter.size(); i++) {
                if (clazz.isInstance(mAdapter.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSelectedItem(Object item) {
        return mSelectedItems.contains(item);
    }

    /**
     * Selected items are removed whatever their type, while unselected items are added only if
     * they are instances of clazz; every card is then rebound and the counter updated.
     */
    public void inverseSelected(Class clazz) {
        for (int i = 0; i < mAdapter.size(); i++) {
            Object item = mAdapter.get(i);
            if (mSelectedItems.contains(item)) {
                mSelectedItems.remove(mAdapter.get(i));
            } else if (clazz.isInstance(mAdapter.get(i))) {
                mSelectedItems.add(mAdapter.get(i));
            }
        }
        refreshAdapter();
        showStateGroupMode();
    }

    /*
     * Detect if the current position is heading to the last line of the grid view.
     */
    public boolean isDownSide() {
        int position = getSelectedPosition();
        int column = getColumns();
        return !isOrbFocused() && position > -1 && column > -1 && mAdapter != null &&
                position >= mAdapter.size() - column;
    }

    public boolean isGroupModeUse() {
        return mModeUse == 2;
    }

    /*
     * Detect if the current position is heading to the left side of the grid view.
     */
    public boolean isLeftSide() {
        int position = getSelectedPosition();
        int column = getColumns();
        return mAdapter.size() > 0 && !isOrbFocused() &&
                position > -1 && column > -1 && position % column == 0;
    }

    public boolean isNormalModeUse() {
        return mModeUse == 1;
    }

    /*
     * Detect if the current focus is on the picto list header.
     */
    public boolean isOrbFocused() {
        TitleViewTvBase titleView = getTitleViewTvBase();
        return titleView != null && titleView.hasOrbFocus();
    }

    /*
     * Detect if the current position is heading to the right side of the grid view.
     */
    public boolean isRightSide() {
        int position = getSelectedPosition();
        int column = getColumns();
        return !isOrbFocused() &&
                ((position > -1 && column > -1 && position % column == column - 1) ||
                (mAdapter.size() > 0 && position == mAdapter.size() - 1));
    }

    public boolean isSortModeUse() {
        return mModeUse == 3;
    }

    /**
     * Sort mode with an item currently picked, the state in which D-pad keys move that item.
     */
    public boolean isSortModeUseDetected() {
        return mModeUse == 3 && mSelectedOrderPosition > -1;
    }

    /*
     * Detect if the current position is heading to the first line of the grid view.
     */
    public boolean isUpSide() {
        // True on the first row, that is for positions below the column count.
        int position = getSelectedPosition();
        int column = getColumns();
        return !isOrbFocused() && position > -1 && column > -1 && mAdapter != null && position < column;
    }

    /**
     * The default ItemClickHandler set here is the normal listener that setModeUse saves and
     * restores.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedItems = new HashSet<>();
        mShowOptions = true;
        setupRowAdapter();
        setOnItemViewClickedListener(new ItemClickHandler(this));
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                int position = getSelectedPosition();
                int column = getColumns();
                // Progress is the current row divided by the row count, both computed with integer
                // division; with 4 columns and 22 items, position 10 gives 2 / 5 × 100 = 40 and
                // position 21 gives 5 / 5 × 100 = 100.
                int progress = (int) ((float) (position / column) /
                        (float) (mAdapter.size() / column) * 100);
                mExtendedProgressView.setProgress(progress);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The badge layout is added on top of the leanback root, and its first text is taken from
        // the title view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tv_grid_verticalbadge, null);
        mBadgeTextView = v.findViewById(R.id.badge);
        mBadgeTextView.setText(getTitleViewTvBase().getTitle());
        root.addView(v);

        // Add Progression view to root layout
        Context context = getActivity();
        // A vertical progress bar, rotated 180 degrees, is pinned to the right edge at full height
        // and updated by the selection listener from onCreate.
        mExtendedProgressView = new ExtendedProgressView(context);
        mExtendedProgressView.setVertical(true);
        mExtendedProgressView.setRotation(180);
        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.tv_base_margin_15x),
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT);
        mExtendedProgressView.setLayoutParams(lpView);
        int colorProgress = ThemeUtils.resolveColorAttr(context, R.attr.colorTvCardProgress, R.color.white);
        // The track uses the same color with an alpha of 50 out of 255.
        mExtendedProgressView.setColors(colorProgress, ColorUtils.setAlphaComponent(colorProgress, 50));
        mExtendedProgressView.setAlpha(0.5f);
        ViewGroup group = root.findViewById(R.id.browse_dummy);
        group.addView(mExtendedProgressView);
        return root;
    }

    @Override
    public boolean isKeyEventsVisible() {
        return true;
    }

    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This custom title layout is what lets getTitleViewTvBase cast getTitleView() to
        // TitleViewTvBase.
        return inflater.inflate(R.layout.tv_titleview_base_include, container, false);
    }

    /**
     * Returns true only when the key is consumed. When a key is not at an edge it asks for a swap
     * and returns false, so the grid still moves focus to the same index the picked item moved to.
     * At an edge, left in normal mode and right outside sort mode go to the callback, up and down
     * are consumed while an item is picked, and down otherwise wraps around.
     */
    @Override
    public boolean onKeyEventsKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int position = getSelectedPosition();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isLeftSide()) {
                        swapRequest(position, position - 1);
                        break;
                    }
                    if (isNormalModeUse()) {
                        mCallback.onLeftEdgeReached();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isRightSide()) {
                        swapRequest(position, position + 1);
                        break;
                    }
                    if (!isSortModeUse()) {
                        mCallback.onRightEdgeReached();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!isUpSide()) {
                        swapRequest(position, position - getColumns());
                        break;
                    }
                    if (isSortModeUseDetected()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!isDownSide()) {
                        swapRequest(position, position + getColumns());
                        break;
                    }
                    if (isSortModeUseDetected()) {
                        return true;
                    }
                    // Wrap around to the first line
                    setSelectedPosition(position%getColumns(), true);
                    // Runs with the position from before the move; the posted runnable checks the
                    // title again once the move has been applied.
                    showOrHideTitleView();
                    return true;


                case KeyEvent.KEYCODE_BACK:
                    if (!isNormalModeUse()) {
                        mCallback.onBackPressed();
                        return true;
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        // Only a BaseActivity host receives the registration; the same check in onResume adds it
        // back.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addListener(this);
        }
    }

    @Override
    public void onStart() {
        // Casts without checking, so the host must be a BaseActivity by the time the fragment
        // starts and stops.
        super.onStart();
        ((BaseActivity) getActivity()).applyTheme();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((BaseActivity) getActivity()).stopTheme();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleViewTvBase titleView = (TitleViewTvBase) getTitleView();
        // Pressing up on the title wraps focus to the start of the bottom row.
        titleView.setCallback(new TitleViewTvBase.UpKeyCallback() {
            @Override
            public void onUpPressed() {
                // This is the index of the first item on the last row. For example, 22 items with
                // 4 columns gives 21 - 1 = 20.
                setSelectedPosition((mAdapter.size() - 1) - (mAdapter.size() - 1) % getColumns());
            }
        });
        // The orbs match the icons set for each mode: orb1 is back in group and sort and search in
        // normal; orb2 is options in group, confirm in sort and refresh in normal; orb3 acts only
        // in normal mode.
        titleView.setOnOrbClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.orb1:
                        switch (getModeUse()) {
                            case 2:
                            case 3:
                                mCallback.onBackPressed();
                                break;

                            case 1:
                                mCallback.onSearchClicked();
                                break;

                        }
                        break;
                    case R.id.orb2:
                        switch (getModeUse()) {
                            case 2:
                                mCallback.onOptionClicked();
                                break;
                            case 3:
                                mCallback.onSortConfirmed();
                                break;
                            case 1:
                                mCallback.onRefreshClicked();
                                break;
                        }
                        break;
                    case R.id.orb3:
                        switch (getModeUse()) {
                            case 1:
                                mCallback.onOptionClicked();
                                break;
                        }
                        break;

                }
            }
        });
        // Normal mode is set here because the title view whose orbs it configures exists only
        // after the view has been created.
        initNormalModeUse();
    }

    /**
     * Rebinds every card without changing the items, so selection marks are redrawn.
     */
    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
        }
    }

    public void refreshItem(Object object) {
        if (mAdapter != null) {
            // indexOf relies on equals; an object that is not in the adapter is ignored.
            int position = mAdapter.indexOf(object);
            if (position > -1) {
                mAdapter.notifyArrayItemRangeChanged(position, 1);
            }
        }
    }

    public boolean removeItem(Object object) {
        if (mAdapter != null) {
            return mAdapter.remove(object);
        }
        return false;
    }

    public void removeSelectedItem(Object item) {
        mSelectedItems.remove(item);
    }

    /**
     * Adds every instance of clazz and keeps the existing selections.
     */
    public void selectAll(Class clazz) {
        for (int i = 0; i < mAdapter.size(); i++) {
            if (clazz.isInstance(mAdapter.get(i))) {
                mSelectedItems.add(mAdapter.get(i));
            }
        }
        refreshAdapter();
        showStateGroupMode();
    }

    /**
     * Adds only PlaylistChannel items whose syncState is the given status, compared by reference,
     * on top of the existing selection.
     */
    public void selectUrlChecked(UrlCheckStatus status) {
        for (int i = 0; i < mAdapter.size(); i++) {
            if (mAdapter.get(i) instanceof PlaylistChannel) {
                SyncItem item = (PlaylistChannel) mAdapter.get(i);
                if (item.syncState == status) {
                    mSelectedItems.add(item);
                }
            }
        }
        refreshAdapter();
        showStateGroupMode();
    }

    public void setBadge(String text) {
        if (mBadgeTextView != null) {
            mBadgeTextView.setText(text);
        }
    }

    public void setCallback(VerticalGridCallback callback) {
        this.mCallback = callback;
    }

    public void setChapter(String chapter) {
        this.mChapter = chapter;
        TitleViewTvBase titleView = getTitleViewTvBase();
        if (titleView != null) {
            titleView.setChapter(chapter);
        }
    }

    public void setChapterWithBadge() {
        // The badge gets the chapter and the title joined with a bullet.
        setBadge(StringUtils.joinTrimmed(" • ", getTitleViewTvBase().getChapter(),
                getTitleViewTvBase().getTitle().toString()));
    }

    /*
     * Set the column number of the leanback vertical grid view.
     */
    public void setColumns(int columns) {
        if (mVerticalGridPresenter != null) {
            mVerticalGridPresenter.setNumberOfColumns(columns);
        }
        detectGridViewHolder();
        if (mGridViewHolder != null) {
            mGridViewHolder.getGridView().setNumColumns(columns);
        }
    }

    /**
     * Enters group mode only if at least one instance of clazz is present; otherwise it shows a
     * warning and returns false.
     */
    public boolean setGroupModeUse(Class clazz) {
        if (hasContentItem(clazz)) {
            setGroupModeUse();
            return true;
        } else {
            ToastExtended.showWarning(getActivity(), R.string.tv_emptyitems);
        }
        return false;
    }

    public void setItems(List source) {
        setItems(source, false);
    }

    /**
     * A null source is ignored. For example, 150 current items and 250 new ones exceed the limit,
     * so the adapter replaces its items without matching them by local id.
     */
    public void setItemsDiff(List source) {
        DiffCallback diff = null;
        if (mAdapter != null && source != null) {

            // The diff callback is only used when both lists are smaller than MAX_DIF_SIZE
            if (mAdapter.size() < MAX_DIF_SIZE && source.size() < MAX_DIF_SIZE) {
                diff = mDiffCallback;
            }
            mAdapter.setItems(source, diff);

        }
    }

    /**
     * After leaving the mode, the set is emptied and all cards are rebound so the selection marks
     * disappear.
     */
    public void setNormalModeUse() {
        setModeUse(1);
        mSelectedItems.clear();
        refreshAdapter();
    }

    public void setOrbOptions(boolean enable) {
        mShowOptions = enable;
        TitleViewTvBase titleView = getTitleViewTvBase();
        if (titleView != null) {
                titleView.setTertiaryOrbVisible(enable);
        }
    }

    @Override
    public void setSelectedPosition(int position) {
        setSelectedPosition(position, false);
    }

    /**
     * Uses only the cached holder, so nothing happens until another method has detected it or
     * while the grid has no adapter.
     */
    public void setSelectedPositionInternal(int position) {
        if (mGridViewHolder != null) {
            if (mGridViewHolder.getGridView().getAdapter() != null) {
                mGridViewHolder.getGridView().setSelectedPosition(position);
            }
        }
    }

    /**
     * Same guard as setGroupModeUse, for sort mode.
     */
    public boolean setSortModeUse(Class clazz) {
        if (hasContentItem(clazz)) {
            setSortModeUse();
            return true;
        } else {
            ToastExtended.showWarning(getActivity(), R.string.tv_emptyitems);
        }
        return false;
    }

    public void setSubtitle(String subTitle) {
        this.mSubtitle = subTitle;
        TitleViewTvBase titleView = getTitleViewTvBase();
        if (titleView != null) {
            titleView.setSubtitle(subTitle);
        }
    }

    /**
     * The badge mirrors the title.
     */
    public void setTitle(String title) {
        mTitle = title;
        TitleViewTvBase titleView = getTitleViewTvBase();
        if (titleView != null) {
            titleView.setTitle(mTitle);
        }
        setBadge(mTitle);
    }

    protected void setupRowAdapter() {
        // The presenter is kept for column reads and changes, and PresenterSelector is given this
        // fragment.
        mVerticalGridPresenter = new GridRowPresenter();
        this.setGridPresenter(mVerticalGridPresenter);
        mCardPresenterSelector = new PresenterSelector(this);
        mAdapter = new ArrayObjectAdapter(mCardPresenterSelector);
        setAdapter(mAdapter);

    }

    @Override
    public void showTitle(boolean show) {
        super.showTitle(show);
        mBadgeTextView.animate()
                .alpha(show ? 0 : 1)
                .translationY(show ? 120 : 0)
                .start();
    }

    public void startEntranceTransitionDelayed() {
        // Starts the entrance transition 500 ms later on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceTransition();
            }
        }, 500);
    }

    private void showOrHideTitleView() {
        // The title shows only on the first row; with 4 columns, position 3 shows it and position
        // 4 hides it. A -1 position before the grid exists also shows it.
        showTitle(getSelectedPosition() < getColumns());
    }

    /**
     * Writes a "Selected: N" style plural count into the chapter, and puts the group mode name in
     * the badge, adding the count when it is non-zero.
     */
    private void showStateGroupMode() {
        String strSelected = String.format(BaseApplication.getAppContext().getResources().getQuantityString(R.plurals.items, mSelectedItems.size(), mSelectedItems.size()));
        String strText = getString(R.string.selected).concat(": ")
                .concat(strSelected);
        getTitleViewTvBase().setChapter(strText);
        if (mSelectedItems.size() > 0) {
            setBadge(StringUtils.joinTrimmed(" • ", getString(R.string.option_groupoperationmode), strSelected));
        } else {
            setBadge(getString(R.string.option_groupoperationmode));
        }
    }

    /**
     * Negative positions are ignored. The one shared runnable keeps only the latest argument, so
     * pending posts all apply the last position; smooth calls wait 200 ms.
     */
    public void setSelectedPosition(int position, boolean smooth) {
        if (position > -1) {
            mRunnablePosition.setArgs(position);
            if (smooth) {
                mHandler.postDelayed(mRunnablePosition, 200);
            } else {
                mHandler.post(mRunnablePosition);
            }
        }
    }

    public void setGroupModeUse() {
        setModeUse(2);
        ToastExtended.showWarning(getActivity(), R.string.option_groupoperationmode_enable);
    }

    /**
     * Reads its first argument as the target index, applies it to the grid and then updates title
     * visibility.
     */
    ArgsRunnable mRunnablePosition = new ArgsRunnable() {
        @Override
        public void run() {
            int position = (int) getArgs()[0];
            setSelectedPositionInternal(position);
            showOrHideTitleView();
        }
    };

    public void setSortModeUse() {
        setModeUse(3);
        ToastExtended.showWarning(getActivity(), R.string.tv_usersortmode_enable);
    }

    /*
     * Swap adapter elements.
     */
    public boolean swapRequest(int fromPosition, int toPosition) {
        boolean res = false;
        mAdapter.setHasStableIds(false);
        if (getModeUse() == 3 && mSelectedOrderPosition > -1 && fromPosition != toPosition) {
            Object fromItem = mAdapter.get(fromPosition);
            Object toItem = mAdapter.get(toPosition);
            mAdapter.replace(toPosition, fromItem);
            mAdapter.replace(fromPosition, toItem);
            mAdapter.notifyArrayItemRangeChanged(fromPosition, 1);
            mAdapter.notifyArrayItemRangeChanged(toPosition, 1);
            mSelectedOrderPosition = toPosition;
            res = true;
        }
        return res;
    }

    /**
     * Empties the selection, rebinds all cards and resets the counter to zero.
     */
    public void unselectAll() {
        mSelectedItems.clear();
        refreshAdapter();
        showStateGroupMode();
    }

    public void setItems(List items, boolean keepSelectedPosition) {
        if (mAdapter != null && items != null) {
            // The position is saved before the items change and, when requested, restored through
            // the handler; items are replaced without a diff.
            int savedPosition = getSelectedPosition();
            mAdapter.setItems(items, null);
            if(keepSelectedPosition  && savedPosition > -1) {
                setSelectedPosition(savedPosition);
            }
            mAdapter.setItems(items, null);
        }

    }
}
