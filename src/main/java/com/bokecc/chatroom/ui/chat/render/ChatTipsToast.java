/*
 * Shows a message as a custom toast centred on screen: the tips layout is inflated, its text view
 * gets the message, and the toast shows that view for the given duration.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.chatroom.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * 类描述：消息提示
 */

public class ChatTipsToast {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showTips(Context context, CharSequence tipsMsg, int duration) {
        if (PatchProxy.proxy(new Object[]{context, tipsMsg, new Integer(duration)}, null, changeQuickRedirect, true, 597, new Class[]{Context.class, CharSequence.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so layout parameters set on the root of
        // cc_chat_tips_status_view are not applied to the view.
        View view = inflater.inflate(R.layout.cc_chat_tips_status_view, null);
        TextView textView = (TextView) view.findViewById(R.id.cc_chat_tips_status_text);
        textView.setText(tipsMsg);
        // The toast and the inflater are both created from the application context, not from the
        // context that was passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        // Gravity.CENTER with both offsets at zero puts the toast in the middle of the screen
        // instead of at its default position.
        toast.setGravity(Gravity.CENTER , 0,0);
        toast.show();
    }
}
