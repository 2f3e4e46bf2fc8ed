/*
 * Shows a chat room announcement with a close button in a LinearLayout that inflates its own
 * content. Every constructor stores the context and calls initViews, which inflates the
 * announcement layout into this view and finds the text and the close button. setAnnounce and
 * resetAnnouncement change the text through announceText.post, so the change runs on the UI thread
 * even when the call comes from another thread. Both methods do nothing if the text view was not
 * found.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class AnnounceLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView announceText;
    private ImageView closeButton;
    /**
     * inflate with attachToRoot true returns the root, so this field is this layout itself, and
     * closing hides the whole view.
     */
    private View announceView;

    public AnnounceLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AnnounceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AnnounceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setAnnounce(final String announce) {
        if (PatchProxy.proxy(new Object[]{announce}, this, changeQuickRedirect, false, 257, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (announceText != null) {
            // Posted updates run in order, so when several are queued, the last one posted is the
            // text that remains.
            announceText.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Setting the text does not change visibility, so an announcement that was
                    // closed stays hidden.
                    announceText.setText(announce);
                }
            });
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        announceView = LayoutInflater.from(context).inflate(
                R.layout.cc_chat_live_portrait_announce, this, true);
        announceText = (TextView) findViewById(R.id.cc_chat_announce);
        closeButton = (ImageView) findViewById(R.id.cc_chat_close_announce);
        closeButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 259, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // GONE also frees the layout space; nothing in this class makes the view visible
                // again.
                announceView.setVisibility(GONE);
            }
        });
    }

    /**
     * 清空公告
     */
    public void resetAnnouncement() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (announceText != null) {
            announceText.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Placeholder text replaces any earlier announcement; visibility is left as it
                    // is.
                    announceText.setText("暂无公告");
                }
            });
        }
    }
}
