/*
 * Frame layout showing one EPG program's title line above a progress bar, with text color,
 * progress colors and a line limit read from XML. The constructor reads the attributes before
 * inflating so initViews can apply them. setEpgProgram then fills the title and the progress from
 * a Program.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.StyleableAttrs;

import app.epg2.Program;

import app.util.ChipHelper;

public class EpgProgramSingleView extends FrameLayout {
    private TextView programView;
    private ExtendedProgressView progressView;
    private int maxLines;
    private int progressColor;
    private int textColor;
    private int progressBackgroundColor;

    public EpgProgramSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        View view = FrameLayout.inflate(getContext(), R.layout.widget_epgprogramsingle, null);
        this.programView = view.findViewById(R.id.program);
        this.programView.setTextColor(this.textColor);
        this.progressView = view.findViewById(R.id.progress);
        this.progressView.setColors(this.progressColor, this.progressBackgroundColor);
        updateMaxLines();
        addView(view);
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public void setEpgProgram(Program program) {
        ChipHelper.setTextOrHide(this.programView, program.getTitleWithTime());
        this.progressView.setProgress(program.getProgressPercent());
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        updateMaxLines();
    }

    public void updateMaxLines() {
        // Relies on programView, which exists only after initViews has run in the constructor.
        this.programView.setMaxLines(this.maxLines);
    }

    public EpgProgramSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.menuStyleAttrs);
        try {
            // The line limit defaults to 3 when the attribute is absent.
            this.maxLines = ta.getInt(4, 3);
            ta.getBoolean(3, false);
            this.textColor = ta.getColor(0, -65536);
            this.progressColor = ta.getColor(1, -65536);
            // Without an explicit background color, the progress color is reused at alpha 64 of
            // 255, about a quarter opacity.
            this.progressBackgroundColor = ta.getColor(2, ColorUtils.setAlphaComponent(this.progressColor, 64));
        } finally {
            ta.recycle();
        }
        initViews();
    }
}
