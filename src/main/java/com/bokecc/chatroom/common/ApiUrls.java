/*
 * Endpoint constants: each one is BASE_URL followed by an /api/v2 path. As compile-time constants
 * they are inlined into the classes that use them, so a change needs every such class recompiled.
 */
package com.bokecc.chatroom.common;

public class ApiUrls {
    public static final String BASE_URL = "https://chatroom-api.example";

    public static final String SETTING_URL = BASE_URL + "/api/v2/setting";

    public static final String CHAT_TOP_URL = BASE_URL + "/api/v2/chat/top";

    public static final String ANNOUNCEMENT_URL = BASE_URL + "/api/v2/announcement";

    public static final String BROADCAST_URL = BASE_URL + "/api/v2/broadcast";

    public static final String CHAT_URL = BASE_URL + "/api/v2/chat";

    public static final String EMOJI_URL = BASE_URL + "/api/v2/emoji";
}
