/*
 * Shows one reminder row: a text label set from a RemindType, followed by a close mark. A tap on
 * the label reports the view and its type through onRemindClicked, and a tap on the mark reports
 * onRemindClosed. Both taps do nothing while no listener is set.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One reminder of the more-function strip (a new announcement, a new private message): a tap opens
 * it, the close mark drops it.
 */
public class RemindView extends LinearLayout {

    public enum RemindType {
        ANNOUNCE,
        PRIVATE_CHAT
    }

    public interface RemindListener {
        void onRemindClicked(RemindView remind, RemindType type);

        void onRemindClosed(RemindView remind);
    }

    /**
     * The label and the close mark are separate views, so each tap reaches its own callback.
     */
    private final TextView contentText;
    private RemindType type;
    private RemindListener remindListener;

    public RemindView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        contentText = new TextView(context);
        addView(contentText);
        TextView close = new TextView(context);
        close.setText(" ×");
        addView(close);
        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindListener != null) {
                    // The type passed is whatever setContent last stored, null if it was never
                    // called.
                    remindListener.onRemindClicked(RemindView.this, type);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindListener != null) {
                    remindListener.onRemindClosed(RemindView.this);
                }
            }
        });
    }

    public void setContent(RemindType type) {
        this.type = type;
        // ANNOUNCE shows the announcement text; any other value, including null, shows the
        // private-message text.
        contentText.setText(type == RemindType.ANNOUNCE ? "有新公告" : "有新私聊消息");
    }

    public RemindType getType() {
        return type;
    }

    public void setRemindListener(RemindListener remindListener) {
        this.remindListener = remindListener;
    }
}
