/*
 * Reads the logged-in viewer from the user JSON of a login, including an optional marquee given as
 * a JSON string. The marquee alone can be replaced afterwards through setMarquee; the other fields
 * are fixed once parsed.
 */
package com.bokecc.sdk.mobile.live.pojo;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 登录的观看者：id、昵称、头像、分组，key 为本次登录的会话凭证。
 */
public class Viewer {
    private String id;
    private String name;
    private String key;
    private String avatar;
    private String groupId;
    private Marquee marquee;

    public Viewer(JSONObject user) {
        id = user.optString("id");
        name = user.optString("name");
        // Unlike the other fields, a missing key yields null rather than an empty string, so
        // callers can tell an absent key from a present one.
        key = user.optString("key", null);
        avatar = user.optString("avatar");
        groupId = user.optString("groupId");
        String marqueeJson = user.optString("marquee");
        // The marquee is built only from a non-empty string; otherwise getMarquee returns null
        // until setMarquee is called.
        if (!TextUtils.isEmpty(marqueeJson)) {
            marquee = new Marquee(marqueeJson);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public Marquee getMarquee() {
        return marquee;
    }

    public void setMarquee(Marquee marquee) {
        this.marquee = marquee;
    }
}
