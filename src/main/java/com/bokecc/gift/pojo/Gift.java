/*
 * Holds one gift event parsed from a JSON object: the sender's name, id and avatar, plus the
 * gift's image, name and count. The JSON constructor maps the source keys onto fields, and the
 * setters let callers fill or change an instance without JSON. toString lets the patch proxy
 * answer first and otherwise builds a readable dump of every field.
 */
package com.bokecc.gift.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String fromUserAvatar;
    private String fromUserId;
    private String fromUserName;
    private String giftImg;
    private String giftName;
    private int giftNum;

    public Gift() {
    }

    /**
     * A null json leaves every string null and giftNum at 0. Keys are renamed: "fromUser" goes to
     * fromUserName, "avatar" to fromUserAvatar, "img" to giftImg and "name" to giftName.
     */
    public Gift(JSONObject json) throws JSONException {
        if (json != null) {
            this.fromUserName = json.optString("fromUser");
            this.fromUserId = json.optString("fromUserId");
            this.fromUserAvatar = json.optString("avatar");
            this.giftImg = json.optString("img");
            this.giftName = json.optString("name");
            // optString yields "" for a missing "num", and parseInt("") throws, so the catch keeps
            // giftNum at 0 and the other fields stay set; "3" gives 3.
            try {
                this.giftNum = Integer.parseInt(json.optString("num"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getFromUserAvatar() {
        return this.fromUserAvatar;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public String getFromUserName() {
        return this.fromUserName;
    }

    public String getGiftImg() {
        return this.giftImg;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public int getGiftNum() {
        return this.giftNum;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    @Override
    public String toString() {
        // When the proxy result reports isSupported, its result is returned in place of the string
        // built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "Gift{" + "fromUserName='" + this.fromUserName + '\'' + ", giftImg='" + this.giftImg + '\'' + ", giftNum=" + this.giftNum + ", fromUserId='" + this.fromUserId + '\'' + ", fromUserAvatar='" + this.fromUserAvatar + '\'' + ", giftName='" + this.giftName + '\'' + '}';
    }
}
