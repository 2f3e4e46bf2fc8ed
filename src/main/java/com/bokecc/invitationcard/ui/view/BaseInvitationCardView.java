/*
 * Base for custom views that draw an invitation card. All three constructors funnel into the
 * three-argument one, which calls initView, and the card's scale, config and data arrive later
 * through initialize.
 */
package com.bokecc.invitationcard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;

/**
 * A view that draws one invitation card; rate scales the card's 750x1334 design to the view.
 */
public abstract class BaseInvitationCardView extends View {

    public BaseInvitationCardView(Context context) {
        this(context, null);
    }

    public BaseInvitationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInvitationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside this constructor, before a subclass's field initializers and
        // constructor body, so it must not rely on them.
        initView();
    }

    public abstract void initView();

    public abstract void initialize(float rate, InvitationCardConfigBean cardConfigBean, InvitationCardDataBean data);
}
