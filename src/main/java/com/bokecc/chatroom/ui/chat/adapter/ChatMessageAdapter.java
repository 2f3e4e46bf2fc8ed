package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;

/**
 * The chat list of the landscape (layout style 1) chat view; it shows and filters messages as the
 * vertical one does.
 */
public class ChatMessageAdapter extends MessageAdapter {

    /**
     * Adds nothing to MessageAdapter; only the type differs.
     */
    public ChatMessageAdapter(Context context) {
        super(context);
    }
}
