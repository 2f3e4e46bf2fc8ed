/*
 * A popup built from the banchat layout that shows one message and closes through its OK button.
 * initViews binds the message text and the button, and setContent fills the text later. A click on
 * the button calls initPopup, which dismisses the popup with animation. Most methods first ask
 * PatchProxy; when it reports the call as supported, its result stands in and the method's own
 * body is skipped.
 */
package com.bokecc.chatroom.ui.chat.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.ui.chat.render.BasePopup;
import com.bokecc.chatroom.ui.chat.render.ChatAnimations;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class BanChatDialog extends BasePopup {
    /**
     * Redirect that PatchProxy consults for this class; the anonymous click listener below carries
     * its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    TextView contentText;
    Button okButton;

    public BanChatDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 652, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty content is ignored, so any text already shown stays. contentText is
        // assigned only in initViews, so that method must have run before this one.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.banchat_layout;
    }

    @Override
    public Animation getShowAnimation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 650, new Class[0], Animation.class);
        return proxy.isSupported ? (Animation) proxy.result : ChatAnimations.scaleIn();
    }

    @Override
    public Animation getHideAnimation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 651, new Class[0], Animation.class);
        return proxy.isSupported ? (Animation) proxy.result : ChatAnimations.scaleOut();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentText = (TextView) this.findView(R.id.cc_chat_tv_banchat_content);
        okButton = (Button) this.findView(R.id.cc_chat_btn_banchat_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 654, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The OK click goes through initPopup rather than dismissing directly, so a
                // redirect on initPopup also covers the button.
                BanChatDialog.this.initPopup();
            }
        });
    }

    public void initPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 653, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.dismissWithAnimation();
    }
}
