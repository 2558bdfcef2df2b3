/*
 * Material button that toggles between an on and off state, swapping text and icon resources read
 * from XML. Each click flips the stored state through setValue and then reports the new state to
 * the optional listener. The constructor only sets the state to off without touching text or icon,
 * so the XML appearance stays until setValue is first called.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import app.res.DrawableLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.StyleableAttrs;

public class ButtonOnOff extends MaterialButton {
    /**
     * Optional; clicks still toggle when it is null.
     */
    OnToggleListener callback;
    Boolean checked;
    int offIconRes;
    int offTextRes;
    int onIconRes;
    int onTextRes;

    public interface OnToggleListener {
        void onToggle(boolean checked);
    }

    public ButtonOnOff(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupClickListener() {
        this.checked = Boolean.FALSE;
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ButtonOnOff.this.checked != null) {
                    ButtonOnOff buttonOnOff = ButtonOnOff.this;
                    boolean newValue = true;
                    if (buttonOnOff.checked.booleanValue()) {
                        newValue = false;
                    }
                    buttonOnOff.setValue(Boolean.valueOf(newValue));
                }
                if (ButtonOnOff.this.callback != null) {
                    // The listener runs after setValue, so it receives the already flipped state,
                    // e.g. a click while off delivers true.
                    ButtonOnOff.this.callback.onToggle(ButtonOnOff.this.checked.booleanValue());
                }
            }
        });
    }

    public boolean getValue() {
        return this.checked.booleanValue();
    }

    public void setCallback(OnToggleListener callback) {
        this.callback = callback;
    }

    public void setValue(Boolean isChecked) {
        Context context = getContext();
        // Null counts as off, so checked never holds null after this call.
        if (isChecked == null || !isChecked.booleanValue()) {
            this.checked = Boolean.FALSE;
            setText(context.getString(this.offTextRes));
            setIcon(DrawableLoader.getDrawable(context, Integer.valueOf(this.offIconRes)));
            return;
        }
        this.checked = Boolean.TRUE;
        setText(context.getString(this.onTextRes));
        setIcon(DrawableLoader.getDrawable(context, Integer.valueOf(this.onIconRes)));
    }

    public ButtonOnOff(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.buttonStyleAttrs);
        try {
            // Indices 3, 2, 1 and 0 of buttonStyleAttrs are on text, off text, on icon and off
            // icon, each with a bundled default.
            this.onTextRes = ta.getResourceId(3, R.string.on);
            this.offTextRes = ta.getResourceId(2, R.string.off);
            this.onIconRes = ta.getResourceId(1, R.drawable.ic_button_on);
            this.offIconRes = ta.getResourceId(0, R.drawable.ic_button_off);
        } finally {
            ta.recycle();
        }
        setupClickListener();
    }
}
