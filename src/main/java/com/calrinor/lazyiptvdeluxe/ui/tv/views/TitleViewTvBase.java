/*
 * Custom leanback title bar with a badge, title, subtitle, time and chapter text, and three
 * SearchOrbView buttons inside one container. Leanback drives it through the TitleViewAdapter from
 * getTitleViewAdapter, whose methods forward to this view, and the search-listener call sets one
 * click listener on all three orbs. The orb container fades in only while a listener is set and
 * bit 4 of the affordance flags is on. A shared key listener moves focus left and right between
 * sibling orbs and reports D-pad up to an optional UpKeyCallback. Orb colour comes from
 * TvColorPalette when the view is built.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.views;

import app.res.DrawableLoader;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.TitleViewAdapter;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.TvColorPalette;

import app.ui.BaseLeanbackView;

import app.util.ChipHelper;
import app.util.TextAnimator;

public class TitleViewTvBase extends FrameLayout implements TitleViewAdapter.Provider {

    private ImageView badgeView;
    private TextView titleView, subtitleView, timeView, chapterView;

    /*
     * Container and orb views; the primary orb acts as the search affordance.
     */
    private View orbContainer;
    private SearchOrbView primaryOrb;
    private SearchOrbView secondaryOrb;
    private SearchOrbView tertiaryOrb;
    /**
     * The default 6 (binary 110) already has bit 4 set, so the orbs show as soon as a listener
     * arrives, even before any flags are passed in.
     */
    private int affordanceFlags = 6;
    /**
     * Set only by setOnOrbClickedListener. While false, the container stays hidden whatever the
     * flags say.
     */
    private boolean hasOrbListener = false;

    /**
     * Optional. The key listener checks it for null before reporting D-pad up.
     */
    private UpKeyCallback upKeyCallback;

   public interface UpKeyCallback {
        public void onUpPressed();
    }

    public TitleViewTvBase(Context context, AttributeSet attrs) {
        // The two-argument constructor uses browseTitleViewStyle as the default style attribute.
        this(context, attrs, R.attr.browseTitleViewStyle);
    }

    public TitleViewTvBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this frame, so the layout must hold every id looked up below. A missing
        // orb id would make the setOnKeyListener calls throw.
        View root = LayoutInflater.from(context).inflate(R.layout.tv_titleview_base, this);

        badgeView = (ImageView) root.findViewById(R.id.title_badge);
        titleView = (TextView) root.findViewById(R.id.title_text);
        subtitleView = (TextView) root.findViewById(R.id.subtitle_text);
        timeView = (TextView) root.findViewById(R.id.time);
        chapterView = (TextView) root.findViewById(R.id.chapter);

        orbContainer = root.findViewById(R.id.container_orb);
        primaryOrb = (SearchOrbView) root.findViewById(R.id.orb1);
        secondaryOrb = (SearchOrbView) root.findViewById(R.id.orb2);
        tertiaryOrb = (SearchOrbView) root.findViewById(R.id.orb3);
        // One shared listener handles all three orbs, because it finds neighbours through each
        // orb's position in its parent.
        primaryOrb.setOnKeyListener(dpadKeyListener);
        secondaryOrb.setOnKeyListener(dpadKeyListener);
        tertiaryOrb.setOnKeyListener(dpadKeyListener);

        TvColorPalette palette = TvColorPalette.getInstance(context);
        Integer orbColor = palette.getOrbColor();
        // The palette colour is applied to all three orbs through the same path that setOrbColor
        // uses later.
        setOrbColor(orbColor);
        setClipToPadding(false);
        setClipChildren(false);
    }

    private void updateContainerVisibility() {
        // Bit 4 of the flags enables the orb container
        final int visibility = hasOrbListener && ((affordanceFlags & 4) == 4) ? VISIBLE : INVISIBLE;
        orbContainer.animate()
                .alpha(visibility == VISIBLE ? 1 : 0)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {}
                    @Override public void onAnimationRepeat(Animator animation) {}
                    @Override public void onAnimationCancel(Animator animation) {}

                    @Override public void onAnimationEnd(Animator animation) {
                        // The visibility itself changes only when the fade ends, so a hidden
                        // container keeps taking focus until its alpha reaches 0.
                        orbContainer.setVisibility(visibility);
                    }
                })
                .start();
    }

    public void setOrbIcons(Integer primary, Integer secondary, Integer tertiary) {
        Context c = getContext();
        primaryOrb.setOrbIcon(DrawableLoader.getDrawable(c, primary));
        secondaryOrb.setOrbIcon(DrawableLoader.getDrawable(c, secondary));
        // A null tertiary icon hides that orb as GONE, so it takes no space in the container. The
        // first two orbs are always given icons.
        if (tertiary != null) {
            tertiaryOrb.setOrbIcon(DrawableLoader.getDrawable(c, tertiary));
            tertiaryOrb.setVisibility(View.VISIBLE);
        } else {
            tertiaryOrb.setVisibility(View.GONE);
        }
    }

    public void updateSearchOrbFocus(boolean focused) {
        // The colour animation runs only when it is requested and the primary orb actually holds
        // focus.
        primaryOrb.enableOrbColorAnimation(focused && primaryOrb.hasFocus());
    }

    public boolean hasOrbFocus() {
        return primaryOrb.hasFocus() || secondaryOrb.hasFocus() || tertiaryOrb.hasFocus();
    }

    public void setTertiaryOrbVisible(boolean v) {
        tertiaryOrb.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    public void setAffordanceFlags(int flags) {
        affordanceFlags = flags;
        updateContainerVisibility();
    }

    public Drawable getBadgeDrawable() {
        return badgeView.getDrawable();
    }

    public String getChapter() {
        return chapterView.getText().toString();
    }

    /**
     * Returns the colors for the search affordance.
     */
    public SearchOrbView.Colors getSearchAffordanceColors() {
        return primaryOrb.getOrbColors();
    }

    /**
     * Returns the search affordance view.
     */
    public View getSearchAffordanceView() {
        return primaryOrb;
    }

    public String getSubtitle() {
        return subtitleView.getText().toString();
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }

    public void setBadgeDrawable(Drawable drawable) {
        badgeView.setImageDrawable(drawable);
        badgeView.setVisibility(VISIBLE);
    }

    public void setCallback(UpKeyCallback callback) {
        this.upKeyCallback = callback;
    }

    public void setChapter(String chapter) {
        ChipHelper.setTextOrHide(chapterView, chapter);
    }

    /**
     * Sets the click listener for all three orbs.
     * @param listener The {@link View.OnClickListener} to be notified when an orb
     * is clicked by the user; null hides the orb container.
     */
    public void setOnOrbClickedListener(OnClickListener listener) {
        // The flag is recorded before updateContainerVisibility, so the fade uses the new listener
        // state.
        hasOrbListener = listener != null;
        primaryOrb.setOnOrbClickedListener(listener);
        secondaryOrb.setOnOrbClickedListener(listener);
        tertiaryOrb.setOnOrbClickedListener(listener);
        updateContainerVisibility();
    }

    public void setOrbColor(int color) {
        primaryOrb.setOrbColor(color);
        secondaryOrb.setOrbColor(color);
        tertiaryOrb.setOrbColor(color);
    }

    public void setSubtitle(CharSequence subtitle) {
        // The time view is hidden in both branches. An empty subtitle leaves the subtitle view's
        // text and visibility as they were.
        if (!TextUtils.isEmpty(subtitle)) {
            timeView.setVisibility(GONE);
            subtitleView.setVisibility(VISIBLE);
            TextAnimator.crossfadeText(subtitleView, subtitle.toString());
        } else {
            timeView.setVisibility(GONE);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    /**
     * Forwards leanback's calls to this view. setSearchAffordanceColors is ignored, so orb colours
     * change only through setOrbColor. updateComponentsVisibility feeds its flags into the
     * container check.
     */
    private final TitleViewAdapter titleViewAdapter = new BaseLeanbackView() {

        @Override
        public View getSearchAffordanceView() {
            return TitleViewTvBase.this.getSearchAffordanceView();
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {
            TitleViewTvBase.this.setBadgeDrawable(drawable);
        }

        @Override
        public void setAnimationEnabled(boolean visible) {
            TitleViewTvBase.this.updateSearchOrbFocus(visible);
        }

        @Override
        public void setTitle(CharSequence titleText) {
            TitleViewTvBase.this.setTitle(titleText);
        }

        @Override
        public void setSearchAffordanceColors(SearchOrbView.Colors ocolors) {

        }

        @Override
        public void updateComponentsVisibility(int flags) {
            TitleViewTvBase.this.setAffordanceFlags(flags);
        }

        @Override
        public SearchOrbView.Colors getSearchAffordanceColors() {
            return TitleViewTvBase.this.getSearchAffordanceColors();
        }

        @Override
        public void setOnSearchClickedListener(OnClickListener listener) {
            TitleViewTvBase.this.setOnOrbClickedListener(listener);
        }
    };

    OnKeyListener dpadKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled. Key-up returns false and passes through.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // Neighbours are taken from the parent's child order. With three orbs, right on index
            // 1 focuses index 2, while right on index 2 or left on index 0 returns false and
            // leaves the default focus search to act.
            ViewGroup parent = (ViewGroup) v.getParent();
            final int index = parent.indexOfChild(v);
            int size = parent.getChildCount();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (upKeyCallback != null) {
                        // Up reports to the callback but still returns false, so the default focus
                        // move also runs.
                        upKeyCallback.onUpPressed();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (index > 0) {
                        View targetView = parent.getChildAt(index - 1);
                        targetView.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (index < (size - 1)) {
                        View targetView = parent.getChildAt(index + 1);
                        targetView.requestFocus();
                        return true;
                    }
                    break;
            }
            return false;
        }
    };
}
