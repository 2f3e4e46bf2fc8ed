/*
 * Turns the chat messages' JSON text into ChatPublic objects: each public parser builds a
 * JSONObject and hands it, with its "msg" text, to parse, which fills the sender and, only when
 * "touserid" is present, the receiver.
 */
package com.example.ccchatlibrary;

import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.ChatPublic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the room socket's chat messages {"userid","username","userrole","msg","touserid","tousername"}; an image
 * message carries the image's address as its text.
 */
public class ChatMessageParser {
    private ChatMessageParser() {
    }

    /**
     * Missing sender fields become "" or 0 through optString and optInt, and a message without
     * "touserid" gets a null receiver.
     */
    static ChatPublic parse(JSONObject json, String text) {
        CCUser from = new CCUser();
        from.setUserId(json.optString("userid"));
        from.setUserName(json.optString("username"));
        from.setUserRole(json.optInt("userrole"));
        CCUser to = null;
        if (json.has("touserid")) {
            to = new CCUser();
            to.setUserId(json.optString("touserid"));
            to.setUserName(json.optString("tousername"));
        }
        return new ChatPublic(from, to, text);
    }

    public static ChatPublic parseTextMessage(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        // getString throws JSONException when "msg" is absent, so a message without text fails
        // instead of yielding an empty one.
        return parse(json, json.getString("msg"));
    }

    /** A text with images in it keeps its image markers, [img_https://...], for the view to draw. */
    public static ChatPublic parseImageTextMessage(String message) throws JSONException {
        return parseTextMessage(message);
    }

    public static ChatPublic parseImageMessage(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        return parse(json, json.getString("msg"));
    }
}
