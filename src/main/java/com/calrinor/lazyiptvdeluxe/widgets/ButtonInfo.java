/*
 * Compound toggle-group widget pairing a text button with an info button, both inflated from a
 * shared layout. Icons and the info text come from XML attributes. The info button opens a message
 * dialog showing that text, while listeners set through setOnClickListener reach only the text
 * button. An arbitrary object can be attached with setValue and read back, and it has no effect on
 * what is drawn.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import app.res.DrawableLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.StyleableAttrs;

import app.util.DialogHelper;

public class ButtonInfo extends MaterialButtonToggleGroup {
    private int infoIconRes;
    private MaterialButton infoButton;
    private String infoText;
    private int selectIconRes;
    private MaterialButton textButton;
    /**
     * Caller-owned payload; nothing in this class reads it.
     */
    private Object value;

    public ButtonInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Object getValue() {
        return this.value;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.textButton.setOnClickListener(listener);
    }

    public void setText(String text) {
        this.textButton.setText(text);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public ButtonInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0, 1 and 2 of cardStyleAttrs hold the info icon, info text and select icon;
        // missing icons fall back to bundled drawables, while missing text leaves infoText null.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.cardStyleAttrs);
        try {
            this.infoIconRes = ta.getResourceId(0, R.drawable.ic_button_info);
            this.selectIconRes = ta.getResourceId(2, R.drawable.ic_button_select);
            this.infoText = ta.getString(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
        // Attached to this group so the two buttons become its children and can be found by id
        // below.
        LayoutInflater.from(context).inflate(R.layout.widget_buttonpopupinfo, this, true);
        this.textButton = findViewById(R.id.button_text);
        this.infoButton = findViewById(R.id.button_info);
        this.infoButton.setIcon(DrawableLoader.getDrawable(context, Integer.valueOf(this.infoIconRes)));
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context context = v.getContext();
                DialogHelper.showMessageDialog(context, context.getString(R.string.dialog_buttoninfo_info), ButtonInfo.this.infoText, context.getString(R.string.close));
            }
        });
        this.textButton.setIcon(DrawableLoader.getDrawable(getContext(), Integer.valueOf(this.selectIconRes)));
    }
}
