/*
 * Holds the id and type of one ongoing interaction read from JSON, with named constants 1 to 9 for
 * the type codes it can be compared against.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionOngoing {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_LOTTERY = 1;
    public static final int TYPE_PUNCH = 2;
    public static final int TYPE_PRACTICE = 3;
    public static final int TYPE_QUESTIONNAIRE = 4;
    public static final int TYPE_RED_PACKET = 5;
    public static final int TYPE_INTERACT_RED_PACKET = 6;
    public static final int TYPE_INTERACT_VOTE = 7;
    public static final int TYPE_INTERACT_LIVE_COMMERCE = 8;
    public static final int TYPE_INTERACT_QUESTIONNAIRE = 9;

    private String id;
    private int type;

    /**
     * Each key is copied only when present; a null object or a missing type leaves type at 0,
     * which matches none of the constants, and id null. optString turns a non-string id into its
     * text, so a number 42 becomes "42".
     */
    public InteractionOngoing(JSONObject jsonObject) throws JSONException{
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("id")) {
            id = jsonObject.optString("id");
        }
        if (jsonObject.has("type")) {
            type = jsonObject.optInt("type");
        }
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1345, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // id is quoted and type is bare, for example id='a1', type=5.
        return "InteractionOngoing{" +
                "id='" + id + '\'' +
                ", type=" + type +
                '}';
    }
}
