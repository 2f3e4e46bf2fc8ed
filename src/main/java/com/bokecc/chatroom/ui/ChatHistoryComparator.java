/*
 * Orders history items by ascending getCount value, so that ChatHistoryCallback can sort queued
 * messages before they are added to the list.
 */
package com.bokecc.chatroom.ui;

import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.Comparator;

public class ChatHistoryComparator implements Comparator<ChatMessage2> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatHistoryCallback callback;

    ChatHistoryComparator(ChatHistoryCallback chatHistoryCallback) {
        this.callback = chatHistoryCallback;
    }

    @Override
    public int compare(ChatMessage2 first, ChatMessage2 second) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 176, new Class[]{ChatMessage2.class, ChatMessage2.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        long longValue = Long.valueOf(first.getCount()).longValue();
        long longValue2 = Long.valueOf(second.getCount()).longValue();
        // Compares rather than subtracts, so large values cannot overflow. For example, counts 5
        // and 12 give -1, putting 5 first; equal counts give 0, and Collections.sort keeps such
        // items in their current order.
        if (longValue == longValue2) {
            return 0;
        }
        return longValue > longValue2 ? 1 : -1;
    }
}
