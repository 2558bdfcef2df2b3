/*
 * Compound widget with a text button that opens a popup menu of string items with optional icons,
 * and an info button that shows an XML-provided message in a dialog. Items come through setItems
 * or its resource and list variants. Each menu entry's id is its array index, so a click maps
 * straight back to a position, updates the button via setSelectedPosition and then notifies the
 * optional listener. Setting items does not refresh the button, so callers follow it with
 * setSelectedPosition to show a choice.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import app.res.DrawableLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;

import androidx.appcompat.widget.PopupMenu;

import app.iptv.prefs.StyleableAttrs;

import app.util.StringUtils;
import app.util.DialogHelper;

public class ButtonPopupInfo extends MaterialButtonToggleGroup {
    private OnItemSelectedListener callback;
    private int infoIconRes;
    private MaterialButton infoButton;
    private String infoText;
    private String[] items;
    /**
     * Matched to items by index; it may be null or shorter, and entries past its end get no icon.
     */
    private int[] itemIcons;
    private int selectIconRes;
    private int selectedPosition;
    private MaterialButton textButton;

    public interface OnItemSelectedListener {
        void onSelected(int position);
    }

    public ButtonPopupInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void showMenu() {
        Context context = getContext();
        // The group itself is the anchor, so the popup opens against the whole widget.
        PopupMenu popup = new PopupMenu(context, this);
        for (int i = 0; i < this.items.length; i++) {
            // Item id and order both equal the index i, which onMenuItemClick reads back as the
            // position.
            MenuItem item = popup.getMenu().add(0, i, i, this.items[i]);
            if (this.itemIcons != null && i < this.itemIcons.length) {
                item.setIcon(DrawableLoader.getDrawable(context, Integer.valueOf(this.itemIcons[i])));
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int position = item.getItemId();
                ButtonPopupInfo.this.setSelectedPosition(position);
                if (ButtonPopupInfo.this.callback != null) {
                    ButtonPopupInfo.this.callback.onSelected(position);
                }
                return true;
            }
        });
        // The helper shows the menu in place of popup.show() because it can force icons visible;
        // the cast relies on PopupMenu's menu being a MenuBuilder.
        MenuPopupHelper helper = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), this);
        helper.setForceShowIcon(true);
        helper.show();
    }

    public void setItemsFromResIds(int[] valueIds, int[] drawableIds) {
        String[] values = StringUtils.resourcesToArray(getContext(), valueIds);
        setItems(values, drawableIds);
    }

    public void setItems(String[] items, int[] icons) {
        this.items = items;
        this.itemIcons = icons;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setCallback(OnItemSelectedListener callback) {
        this.callback = callback;
    }

    public void setListValues(int[] itemIds) {
        String[] tmp = StringUtils.resourcesToArray(getContext(), itemIds);
        // Plain string lists clear any earlier icons.
        setItems(tmp, null);
    }

    public void setSelectedPosition(int position) {
        // Missing items or an out-of-range position reset the position to 0 and leave the button
        // text as it was.
        if (this.items == null || position < 0 || position >= this.items.length) {
            this.selectedPosition = 0;
        } else {
            this.selectedPosition = position;
            this.textButton.setText(this.items[this.selectedPosition]);
        }
        // Example: position 1 with two items and two icons shows items[1] with itemIcons[1];
        // position 5 stores 0 and shows the default select icon.
        if (this.itemIcons == null || position < 0 || position >= this.itemIcons.length) {
            this.textButton.setIcon(DrawableLoader.getDrawable(getContext(), Integer.valueOf(this.selectIconRes)));
        } else {
            this.textButton.setIcon(DrawableLoader.getDrawable(getContext(), Integer.valueOf(this.itemIcons[this.selectedPosition])));
        }
    }

    public ButtonPopupInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selectedPosition = 0;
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
        LayoutInflater.from(context).inflate(R.layout.widget_buttonpopupinfo, this, true);
        this.textButton = findViewById(R.id.button_text);
        this.textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks do nothing while there are no items, so an empty popup never opens.
                if (ButtonPopupInfo.this.items != null && ButtonPopupInfo.this.items.length > 0) {
                    ButtonPopupInfo.this.showMenu();
                }
            }
        });
        this.infoButton = findViewById(R.id.button_info);
        this.infoButton.setIcon(DrawableLoader.getDrawable(context, Integer.valueOf(this.infoIconRes)));
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context context = v.getContext();
                DialogHelper.showMessageDialog(context, context.getString(R.string.dialog_buttoninfo_info), ButtonPopupInfo.this.infoText, context.getString(R.string.close));
            }
        });
    }

    public void setListValues(String[] values) {
        setItems(values, null);
    }
}
