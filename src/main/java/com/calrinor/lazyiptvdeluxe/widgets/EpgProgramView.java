/*
 * Shows up to three programme guide rows, each a time and a title, plus a progress bar for the
 * first row, all inside one inflated child layout. The constructor reads the row count, the
 * full-title flag and the title line limit from styled attributes. It picks the TV or standard
 * layout once from AppSettings.isModeApp() and caches the child views. After that, lines decides
 * which rows are visible and which setEpgProgram calls take effect, and fullProgram decides
 * whether titles wrap.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;
import app.iptv.prefs.StyleableAttrs;

import app.epg2.Program;

import app.util.ChipHelper;

public class EpgProgramView extends FrameLayout {
	/**
	 * Visible row count. It defaults to 3, values above 3 act as 3, and 0 or less hides every row
	 * and the progress bar.
	 */
	private int lines;
	private boolean fullProgram;
	private int maxLines;
	private boolean tvMode;

	private TextView programTime;
	private TextView programTitle;
	private ExtendedProgressView progressView;
	private View programContainer;

	private TextView programTime2;
	private TextView programTitle2;
	private View programContainer2;

	private TextView programTime3;
	private TextView programTitle3;
	private View programContainer3;

	public EpgProgramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EpgProgramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The attributes are read by index: 2 is the row count, 0 the full-title flag and 1 the
		// line limit, with defaults 3, false and 3.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.listStyleAttrs);
		try {
			lines = a.getInt(2, 3);
			fullProgram = a.getBoolean(0, false);
			maxLines = a.getInt(1, 3);
			// Read only once here, so a later change of the app mode does not swap the layout of a
			// view that already exists.
			tvMode = AppSettings.isModeApp();
		} finally {
			a.recycle();
		}

		inflateContent();
	}

	/**
	 * Each container appears only once the count passes its index, and the progress bar shares the
	 * first row's threshold. For example, lines = 2 shows the first and second rows and hides the
	 * third.
	 */
	private void updateVisibility() {
		ChipHelper.setVisibleOrGone(progressView, lines > 0);
		ChipHelper.setVisibleOrGone(programContainer, lines > 0);
		ChipHelper.setVisibleOrGone(programContainer2, lines > 1);
		ChipHelper.setVisibleOrGone(programContainer3, lines > 2);
	}

	/**
	 * Full titles wrap up to maxLines; otherwise every title is clipped to one line.
	 */
	private void applyMaxLines(TextView textView) {
		if (fullProgram) {
			textView.setMaxLines(maxLines);
		} else {
			textView.setMaxLines(1);
		}
	}

	private void inflateContent() {
		final int layout = tvMode ? R.layout.widget_epgprogram_tv : R.layout.widget_epgprogram;

		// The layout is inflated without a root and then added as the only child. All fields must
		// be assigned before updateVisibility runs, or it would touch null views.
		View view = inflate(getContext(), layout, null);

		progressView = (ExtendedProgressView) view.findViewById(R.id.progress);
		programContainer = view.findViewById(R.id.program_container);
		programTime = (TextView) view.findViewById(R.id.program_time);
		programTitle = (TextView) view.findViewById(R.id.program_title);

		programContainer2 = view.findViewById(R.id.program_container2);
		programTime2 = (TextView) view.findViewById(R.id.program_time2);
		programTitle2 = (TextView) view.findViewById(R.id.program_title2);

		programContainer3 = view.findViewById(R.id.program_container3);
		programTime3 = (TextView) view.findViewById(R.id.program_time3);
		programTitle3 = (TextView) view.findViewById(R.id.program_title3);

		addView(view);

		updateVisibility();
	}

	public int getLines() {
		return lines;
	}

	/**
	 * This only toggles visibility. Rows that were hidden keep their old text, so call the
	 * setEpgProgram methods again after raising the count.
	 */
	public void setLines(int lines) {
		this.lines = lines;
		updateVisibility();
	}

	/**
	 * Ignored when no rows are shown; otherwise epgProgram must be non-null. The percent goes
	 * straight to ExtendedProgressView, which draws it as a share of 100.
	 */
	public void setEpgProgram(Program epgProgram) {
		if (lines > 0) {
			ChipHelper.setTextOrHide(programTime, epgProgram.getTimeRangeText());
			ChipHelper.setTextOrHide(programTitle, epgProgram.getDisplayName());
			progressView.setProgress(epgProgram.getProgressPercent());
			applyMaxLines(programTitle);
		}
	}

	/**
	 * Fills the second row only when at least two rows are shown.
	 */
	public void setEpgProgram2(Program epgProgram) {
		if (lines > 1) {
			ChipHelper.setTextOrHide(programTime2, epgProgram.getTimeRangeText());
			ChipHelper.setTextOrHide(programTitle2, epgProgram.getDisplayName());
			applyMaxLines(programTitle2);
		}
	}

	/**
	 * Fills the third row only when all three rows are shown.
	 */
	public void setEpgProgram3(Program epgProgram) {
		if (lines > 2) {
			ChipHelper.setTextOrHide(programTime3, epgProgram.getTimeRangeText());
			ChipHelper.setTextOrHide(programTitle3, epgProgram.getDisplayName());
			applyMaxLines(programTitle3);
		}
	}

	/**
	 * Applies to all three titles at once, hidden rows included, so a row shown later already has
	 * the right limit.
	 */
	public void setFullProgram(boolean fullProgram) {
		this.fullProgram = fullProgram;
		applyMaxLines(programTitle);
		applyMaxLines(programTitle2);
		applyMaxLines(programTitle3);
	}

}
