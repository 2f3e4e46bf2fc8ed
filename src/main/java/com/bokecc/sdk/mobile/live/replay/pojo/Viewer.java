package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.pojo.Marquee;

import org.json.JSONObject;

/**
 * 回放观看者：登录答复里的 user。key 是之后每个请求带的 sessionId。
 */
public class Viewer {
    private String id;
    private String key;
    private String name;
    private Marquee marquee;

    public Viewer(JSONObject user) {
        id = user.optString("id");
        key = user.optString("key");
        name = user.optString("name");
        // A marquee the server sets for this viewer; without one the digest's switch may add the default.
        String marqueeJson = user.optString("marquee");
        // optString gives "" when the key is absent, so no Marquee is built and getMarquee stays
        // null until setMarquee. A JSON object value arrives here as its string form.
        if (!marqueeJson.isEmpty()) {
            marquee = new Marquee(marqueeJson);
        }
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Marquee getMarquee() {
        return marquee;
    }

    public void setMarquee(Marquee marquee) {
        this.marquee = marquee;
    }
}
