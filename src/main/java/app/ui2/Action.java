/*
 * Holds an action's id, two labels and an icon, each set through final setters, and renders them
 * as text in toString.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

public class Action {
	/**
	 * Starts at -1, but every constructor overwrites it through setId.
	 */
	private long id = -1;
	private CharSequence primaryLabel;
	private CharSequence secondaryLabel;
	private Drawable icon;

	public Action(long id) {
		// The one-argument form gives an empty primary label, not null.
		this(id, "");
	}

	public Action(long id, CharSequence label) {
		this(id, label, null);
	}

	public Action(long id, CharSequence primaryLabel, CharSequence secondaryLabel) {
		this(id, primaryLabel, secondaryLabel, null);
	}

	public Action(long id, CharSequence primaryLabel, CharSequence secondaryLabel,
			Drawable icon) {
		new ArrayList<>();
		setId(id);
		setPrimaryLabel(primaryLabel);
		setSecondaryLabel(secondaryLabel);
		setIcon(icon);
	}

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final CharSequence getPrimaryLabel() {
		return primaryLabel;
	}

	public final void setPrimaryLabel(CharSequence primaryLabel) {
		this.primaryLabel = primaryLabel;
	}

	public final CharSequence getSecondaryLabel() {
		return secondaryLabel;
	}

	public final void setSecondaryLabel(CharSequence secondaryLabel) {
		this.secondaryLabel = secondaryLabel;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Non-empty labels are joined with one space, and the placeholder is used only when there is
	 * an icon but no text. For example, primary "Play" with secondary "HD" gives "Play HD", only
	 * secondary "HD" gives "HD", and no labels and no icon give an empty string.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(primaryLabel)) {
			sb.append(primaryLabel);
		}
		if (!TextUtils.isEmpty(secondaryLabel)) {
			if (!TextUtils.isEmpty(primaryLabel)) {
				sb.append(" ");
			}
			sb.append(secondaryLabel);
		}
		if (icon != null && sb.length() == 0) {
			sb.append("(action icon)");
		}

		return sb.toString();
	}
}
