package com.example.ccchatlibrary;

import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.bokecc.sskt.base.bean.ChatPublic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the room's chat log: one chat message a record, as the socket sends them.
 */
public class ChatMsgParser {
    private ChatMsgParser() {
    }

    public static ChatMsgHistory parseChatHistory(JSONArray chatLog) {
        ArrayList<ChatPublic> messages = new ArrayList<>();
        for (int i = 0; i < chatLog.length(); i++) {
            // Non-object records are skipped and a missing msg gives empty text, so one bad record
            // never aborts the whole log. chatLog must not be null.
            JSONObject json = chatLog.optJSONObject(i);
            if (json != null) {
                messages.add(ChatMessageParser.parse(json, json.optString("msg")));
            }
        }
        return new ChatMsgHistory(messages);
    }
}
