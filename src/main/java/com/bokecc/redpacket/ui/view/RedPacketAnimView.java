/*
 * Inflates a layout holding an image and a start-time text into this RelativeLayout, and exposes
 * both child views through getters so callers can drive the animation and set the time. All three
 * constructors run the same initView, so the children exist however the view is created.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.redpacket.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class RedPacketAnimView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RedPacketAnimView(Context context) {
        super(context);
        initView(context);
    }

    private ImageView gifView;
    private TextView timeView;
    public ImageView getImageView() {
        return gifView;
    }
    public TextView getTime() {
        return timeView;
    }

    public RedPacketAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedPacketAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 123, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;

        // Passing this as root attaches the inflated layout to this view, so the returned view is
        // this container and both lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.redpacket_anim_view_interactive, this);
        gifView = (ImageView) view.findViewById(R.id.gif);
        timeView = (TextView) view.findViewById(R.id.red_packet_start_time);
    }
}
