/*
 * Holds one chat action parsed from JSON: an integer action type and the id of the message it
 * applies to.
 */
package com.bokecc.chatroom.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAction {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int actionType;
    private String msgId;

    /**
     * The action value goes through String.valueOf before parseInt, so both 3 and "3" yield 3; a
     * non-numeric value throws NumberFormatException, and a missing "action" or "id" key throws
     * JSONException.
     */
    public ChatAction(JSONObject object) throws JSONException {
        actionType = Integer.parseInt(String.valueOf(object.get("action")));
        msgId = object.getString("id");
    }

    public int getActionType() {
        return actionType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
