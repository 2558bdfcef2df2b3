/*
 * Inflates a guidance layout and fills its title, subtitle, description and icon views from a
 * GuidanceBuilder, which carries those four values. createView keeps references to the views it
 * finds. getTitleView and getIconView return them until unbindViews drops them. The animation
 * hooks do nothing, and the layout id comes from an overridable method.
 */
package app.ui2;

import app.resources.IntegerIds;
import app.resources.LayoutIds;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GuidanceData {

	public static class GuidanceBuilder {
		private final String title;
		private final String description;
		private final String subtitle;

		public GuidanceBuilder(String title, String description, String subtitle, Drawable icon) {
			this.subtitle = subtitle;
			this.title = title;
			this.description = description;
			this.icon = icon;
		}
		public Drawable getIcon() {
			return icon;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getDescription() {
			return description;
		}

		private final Drawable icon;

	}

	private View rootView;
	private TextView titleTextView;
	private TextView titleView;
	private TextView bodyView;
	private ImageView iconView;

	public View createView(LayoutInflater inflater, ViewGroup container, GuidanceBuilder builder) {
		// Inflated with attachToRoot false, so the caller is the one who adds root to a container.
		final View root = inflater.inflate(getLayoutResourceId(), container, false);

		titleTextView = (TextView) root.findViewById(LayoutIds.titleTextViewId);
		titleView = (TextView) root.findViewById(LayoutIds.titleViewId);
		bodyView = (TextView) root.findViewById(LayoutIds.bodyViewId);
		iconView = (ImageView) root.findViewById(LayoutIds.iconViewId);
		rootView = root.findViewById(LayoutIds.rootViewId);

		// Every view is optional; if the layout lacks an id, that value is simply not shown.
		if (titleTextView != null) {
			titleTextView.setText(builder.getTitle());
		}
		// titleView shows the subtitle while titleTextView shows the title, so getTitleView
		// returns the view holding the subtitle.
		if (titleView != null) {
			titleView.setText(builder.getSubtitle());
		}
		if (bodyView != null) {
			bodyView.setText(builder.getDescription());
		}
		if (iconView != null) {
			if (builder.getIcon() != null) {
				iconView.setImageDrawable(builder.getIcon());
			} else {
				// With no icon the image view is set to GONE, so it takes up no space.
				iconView.setVisibility(View.GONE);
			}
		}
		if (rootView != null) {
			// A content description already set in the layout is kept. Otherwise the non-empty
			// subtitle, title and description are joined in that order, each followed by a
			// newline: subtitle "Sub" and title "Title" with no description give "Sub\nTitle\n".
			if (TextUtils.isEmpty(rootView.getContentDescription())) {
				StringBuilder description = new StringBuilder();
				if (!TextUtils.isEmpty(builder.getSubtitle())) {
					description.append(builder.getSubtitle()).append('\n');
				}
				if (!TextUtils.isEmpty(builder.getTitle())) {
					description.append(builder.getTitle()).append('\n');
				}
				if (!TextUtils.isEmpty(builder.getDescription())) {
					description.append(builder.getDescription()).append('\n');
				}
				rootView.setContentDescription(description);
			}
		}
		return root;
	}

	/**
	 * rootView keeps its reference here; only the four text and image views are dropped.
	 */
	public void unbindViews() {
		titleView = null;
		bodyView = null;
		iconView = null;
		titleTextView = null;
	}

	public int getLayoutResourceId() {
		return IntegerIds.guidanceLayout;
	}

	public void appendEntranceAnimations(List<Animator> animations) {

	}

	public void appendExitAnimations(List<Animator> animations) {

	}

	public TextView getTitleView() {
		return titleView;
	}

	public ImageView getIconView() {
		return iconView;
	}
}
