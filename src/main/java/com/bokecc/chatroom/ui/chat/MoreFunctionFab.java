/*
 * Builds a vertical layout of a toggle button and a column of buttons made from ChatTopConfig
 * entries. The column starts hidden; the toggle calls expand or collapse depending on expanded,
 * and both report the new visibility to the FabListener. Each button keeps its config tag, which
 * getButton searches by and which onFabClick receives. The listener is read at event time, so it
 * may be set before or after buttons are added.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The column of more-function buttons (announcement, private chat) above a toggle button: the
 * toggle expands or collapses the column, a button reports its tag to the listener.
 */
public class MoreFunctionFab extends LinearLayout {

    private final FloatingActionButton toggle;
    private final LinearLayout buttons;
    private FabListener fabListener;
    /**
     * Mirrors whether the column is visible; only expand and collapse change it, keeping it in
     * step with buttons' visibility.
     */
    private boolean expanded;

    public MoreFunctionFab(Context context) {
        this(context, null);
    }

    public MoreFunctionFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buttons = new LinearLayout(context);
        buttons.setOrientation(VERTICAL);
        // Starts hidden to match expanded being false.
        buttons.setVisibility(GONE);
        toggle = new FloatingActionButton(context);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        // The toggle is added first, so in this vertical layout it sits above the button column.
        addView(toggle);
        addView(buttons);
    }

    public void setFabClickListener(FabListener listener) {
        this.fabListener = listener;
    }

    /**
     * Adds a button a config; a config whose tag is already shown replaces nothing.
     */
    public void addButtons(ChatTopConfig[] configs) {
        for (ChatTopConfig config : configs) {
            final Object tag = config.getBuilder().tag;
            // Tags already present are skipped, so adding [A, B] and then [B, C] leaves A, B, C,
            // with B keeping its first look.
            if (getButton(tag) != null) {
                continue;
            }
            final FloatingActionButton button = new FloatingActionButton(getContext());
            button.setTag(tag);
            button.setImageDrawable(config.getBuilder().background);
            button.setBackgroundTintList(ColorStateList.valueOf(config.getBuilder().color));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set later still receives clicks from
                    // earlier buttons.
                    if (fabListener != null) {
                        fabListener.onFabClick(button, tag);
                    }
                }
            });
            buttons.addView(button);
        }
    }

    public FloatingActionButton getButton(Object tag) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            // A null tag never matches, so getButton(null) returns null and configs with a null
            // tag are never treated as duplicates.
            if (tag != null && tag.equals(child.getTag())) {
                return (FloatingActionButton) child;
            }
        }
        return null;
    }

    public void expand() {
        expanded = true;
        buttons.setVisibility(VISIBLE);
        // Notifies even when the column was already expanded; collapse does the same.
        if (fabListener != null) {
            fabListener.onFabVisibilityChanged(true);
        }
    }

    public void collapse() {
        expanded = false;
        buttons.setVisibility(GONE);
        if (fabListener != null) {
            fabListener.onFabVisibilityChanged(false);
        }
    }
}
