/*
 * Floating notice banner with one text line and a close button. init inflates the layout and wires
 * the close button, and setNotice writes into the view that init finds, so init must run first.
 * Closing hides the banner and then notifies the registered listener, if one is set.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.ui.chat.render.BaseToastLayout;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class NoticeFloatLayout extends BaseToastLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentView;
    private ImageView closeView;
    /**
     * Only one listener is kept, and each setNoticeFloatListener call replaces it. While it is
     * null, a close tap only hides the banner.
     */
    private NoticeFloatListener listener;

    public NoticeFloatLayout(Context context) {
        super(context);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 406, new Class[0], void.class).isSupported) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.cc_chat_layout_live_notice_float, this);
        contentView = view.findViewById(R.id.cc_chat_tv_notice_float_content);
        closeView = view.findViewById(R.id.cc_chat_iv_notice_float_close);
        closeView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 409, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The banner is hidden before the listener runs, so the listener sees it already
                // gone.
                setVisibility(GONE);
                notifyClose();
            }
        });
    }

    public void setNotice(String notice) {
        if (PatchProxy.proxy(new Object[]{notice}, this, changeQuickRedirect, false, 408, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        contentView.setText(notice);
    }

    private void notifyClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 407, new Class[0], void.class).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setNoticeFloatListener(NoticeFloatListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the close button has hidden the banner.
     */
    public interface NoticeFloatListener {
        void onClose();
    }
}
