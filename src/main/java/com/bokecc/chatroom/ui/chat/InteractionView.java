/*
 * Single-image interaction button: it inflates its layout in the constructor. bind() then picks a
 * black or gray background by chat style, and the selected or unselected icon from a
 * CCInteractionViewBean.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.CCInteractionViewBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class InteractionView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private View backgroundView;

    public InteractionView(Context context) {
        this(context, null);
    }

    public InteractionView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle, so every constructor ends in the three-argument one, which
        // inflates the layout.
        this(context, attrs, -1);
    }

    public InteractionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as the root attaches the layout's children directly under this
        // FrameLayout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cc_interact_view_layout, this);

        backgroundView = inflate.findViewById(R.id.cc_chat_input_interact_btn_bg);
    }

    public void bind(CCInteractionViewBean bean, int chatStyle) {
        if (PatchProxy.proxy(new Object[]{bean, new Integer(chatStyle)}, this, changeQuickRedirect, false, 282, new Class[]{CCInteractionViewBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Style 2 gets the black background; every other value, including 0 and unknown styles,
        // gets the gray one.
        if (chatStyle == 2) {
            backgroundView.setBackgroundResource(R.drawable.cc_chat_black_bg);
        } else {
            backgroundView.setBackgroundResource(R.drawable.cc_chat_gray_bg);
        }
        // The icon view is looked up on each bind rather than cached; bean must be non-null, since
        // isSelect() is called on it.
        if (bean.isSelect()) {
            ((ImageView) findViewById(R.id.cc_chat_interact_img)).setImageResource(bean.getSelectDrawable());
        } else {
            ((ImageView) findViewById(R.id.cc_chat_interact_img)).setImageResource(bean.getUnSelectDrawable());
        }
    }
}
