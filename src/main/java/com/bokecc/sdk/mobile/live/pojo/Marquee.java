/*
 * Keeps a marquee's raw JSON and reads its type, loop count and text content from it. getDefault
 * builds such JSON for a viewer name.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑马灯：在视频上循环移动的文字（或图片）。保存服务端给的 JSON，并读出类型、循环次数和文字。
 */
public class Marquee {
    private final String marqueeJson;
    private String type;
    private int loop;
    private String text;

    public Marquee(String marqueeJson) {
        this.marqueeJson = marqueeJson;
        // If the string does not parse as a JSON object, the whole string becomes the text of a
        // looping text marquee instead of the constructor failing.
        try {
            JSONObject obj = new JSONObject(marqueeJson);
            type = obj.optString("type");
            // -1 is the default when loop is absent. getDefault writes the same value.
            loop = obj.optInt("loop", -1);
            JSONObject textObj = obj.optJSONObject("text");
            // When text is not an object, the text field stays null.
            if (textObj != null) {
                text = textObj.optString("content");
            }
        } catch (JSONException e) {
            type = "text";
            loop = -1;
            text = marqueeJson;
        }
    }

    /** The room's default marquee: the viewer's name as text, looping for ever. */
    public static String getDefault(String viewerName) {
        try {
            JSONObject text = new JSONObject();
            // A null name becomes empty content instead of dropping the key.
            text.put("content", viewerName == null ? "" : viewerName);
            text.put("font_size", 20);
            text.put("color", "0xf0f00f");
            JSONObject marquee = new JSONObject();
            marquee.put("type", "text");
            marquee.put("loop", -1);
            marquee.put("text", text);
            return marquee.toString();
        } catch (JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked and callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }

    public String getMarqueeJson() {
        return marqueeJson;
    }

    public String getType() {
        return type;
    }

    public int getLoop() {
        return loop;
    }

    public String getText() {
        return text;
    }
}
