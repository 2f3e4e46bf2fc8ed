/*
 * Collects endpoint strings as static fields of a final class: a few complete hosts, paths that
 * start with "/" and carry no host, full report URLs, and two format strings for watermark
 * requests. Several paths are joined from shared prefixes at class initialization, so ROOM_PREFIX
 * is "/api/room" and ROOM_LOGIN_PATH is "/api/room/login". Fields declared final never change,
 * while those without final can be reassigned by any code, and every later read sees the new
 * value.
 */
package com.bokecc.sdk.mobile.live.request.base;

public final class ApiPaths {

    public static final String SDK_TYPE = "android-sdk";

    /**
     * The digits are held as strings, so they match only string values: ONE.equals("1") is true,
     * while an int 1 must first go through String.valueOf.
     */
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    /**
     * TWO_TYPE is bound to TWO, so both hold "2", and as compile-time constants both are copied
     * into callers as the same text.
     */
    public static final String TWO_TYPE = TWO;
    /**
     * The hosts carry the scheme and no trailing slash, so a path below that starts with "/" can
     * be appended as it is: VIEW_URL + VIEW_INFO_PATH is the host followed by "/api/view/info".
     */
    public static final String VIEW_URL = "https://view.streamsvc.example";

    public static final String VIEW_B_URL = "https://view-b.streamsvc.example";
    public static final String ZEUS_URL = "https://zeus.streamsvc.example";
    public static final String EVA_URL = "https://eva.streamsvc.example";

    /**
     * Both watermark hosts are private and are read only by the two format strings near the end,
     * so other classes reach them only through those formats.
     */
    private static final String LIVE_WATERMARK_URL = "https://live-watermark.streamsvc.example"; // live watermark
    private static final String REPLAY_WATERMARK_URL = "https://replay-watermark.streamsvc.example"; // replay watermark

    /**
     * Paths built from API_PREFIX follow it if it changes, so ROOM_DOCS_PATH is "/api/room/docs".
     * Paths that spell "/api" inline, such as RTMP_PLAY_PATH, do not follow it.
     */
    private static final String API_PREFIX = "/api";
    private static final String ROOM_PREFIX = API_PREFIX + "/room";
    @Deprecated
    public static final String ROOM_LOGIN_PATH = ROOM_PREFIX + "/login";


    public static final String LIVE_USER_LOGIN_PATH =  "/live/user/login";
    public static final String LIVE_USER_LOGOUT_PATH =  "/live/user/logout";
    public static final String RTMP_PLAY_PATH =  "/api/rtmp/play";

    /**
     * These fields are not final, so they are not constant variables, and other classes read their
     * current value at run time. Final String constants here are copied into callers when those
     * callers compile.
     */
    public static String LIVE_RECORD_PATH = API_PREFIX + "/live/record";
    public static String LIVE_PLAY_PATH = API_PREFIX + "/live/play";

    public static final String VIEW_INFO_PATH = API_PREFIX + "/view/info";
    public static final String INTERACTION_QA_PATH = "/live/interaction/qa";

    public static final String DATA_DP_PAGE_PATH = "/live/data/dp/page";
    public static final String SCREEN_PROJECTION_PATH = "/live/user/screen/projection";
    public static final String ROOM_DOCS_PATH = API_PREFIX + "/room/docs";
    public static final String DATA_DP_DRAW_PATH = "/live/data/dp/draw";
    public static final String INTERACTION_CHAT_TOP_PATH = "/live/interaction/chat/top";



    public static final String MATERIAL_TOKEN_PATH = "/live/plus/material/token";
    /**
     * These are full URLs that include the host, unlike the paths around them. The six report URLs
     * share one host and differ only in live or replay and in login, play or heartbeat.
     */
    public static final String REPORT_LIVE_LOGIN_URL = "https://report.streamsvc.example/report/live/login";
    public static final String LIVE_TIME_PATH =  API_PREFIX + "/live/time";
    public static final String REPORT_LIVE_PLAY_URL = "https://report.streamsvc.example/report/live/play";
    public static final String PUNCH_VIEWER_PATH =  "/servlet/punch/viewer";
    public static final String REPORT_LIVE_HEARTBEAT_URL = "https://report.streamsvc.example/report/live/heartbeat";

    public static final String DOC_SEND_STATUS_PAGE_PATH =  "/document/send-status/page";
    public static final String REPORT_REPLAY_LOGIN_URL = "https://report.streamsvc.example/report/replay/login";
    public static final String REPLAY_DOC_SEND_STATUS_PAGE_PATH =  "/replay/doc/send-status/page";
    public static final String REPORT_REPLAY_PLAY_URL = "https://report.streamsvc.example/report/replay/play";
    public static final String DOC_DOWNLOAD_URL_PATH =  "/document/download/url";
    public static final String REPORT_REPLAY_HEARTBEAT_URL = "https://report.streamsvc.example/report/replay/heartbeat";

    public static final String REPLAY_DOC_DOWNLOAD_URL_PATH =  "/replay/doc/download/url";
    public static final String REPORT_CONFIG_PATH =  "/api/report/config";

    public static final String PUNCH_COMMIT_PATH =  "/servlet/punch/commit";
    public static String LOTTERY_OWN_QUERY_PATH =  "/api/lottery/query/own";
    public static String LOTTERY_COLLECT_PATH =  "/api/lottery/collect";
    public static String LOTTERY_STUDENT_STATUS_PATH =  "/api/lottery/student/status";
    public static String INTERACTIVE_TOKEN_PATH =  "/live/interactive/token";



    public static String INTERACTION_ONGOING_PATH =  "/live/interaction/ongoing";
    public static String INTERACTION_CHAT_EMOJI_PATH =  "/live/interaction/chat/emoji";

    public static String REPLAY_CHAT_EMOJI_PATH =  "/replay/chat/emoji";

    public static String LIVE_DATA_PATH =  "/live/data";







    public static String INTERACTION_MV_PATH =  "/live/interaction/mv";
    /**
     * This private field holds the same text as INTERACTION_MV_PATH, and the nine paths below are
     * joined from it once at class initialization, so REQUEST_CANCEL_PATH is
     * "/live/interaction/mv/request/cancel". Reassigning either field later changes none of the
     * nine.
     */
    private static String INTERACTION_MV_BASE_PATH =  "/live/interaction/mv";
    public static String REQUEST_PATH = INTERACTION_MV_BASE_PATH + "/request";
    public static String REQUEST_CANCEL_PATH = INTERACTION_MV_BASE_PATH + "/request/cancel";
    public static String TIMEOUT_REQUEST_PATH = INTERACTION_MV_BASE_PATH + "/timeout/request";
    public static String INVITE_AGREE_PATH = INTERACTION_MV_BASE_PATH + "/invite/agree";

    public static String INVITE_REJECT_PATH = INTERACTION_MV_BASE_PATH + "/invite/reject";

    public static String NOTIFY_ON_PATH = INTERACTION_MV_BASE_PATH + "/notify/on";
    public static String NOTIFY_OFF_PATH = INTERACTION_MV_BASE_PATH + "/notify/off";
    public static String NOTIFY_REJECT_PATH = INTERACTION_MV_BASE_PATH + "/notify/reject";
    public static String HANGUP_STU_PATH = INTERACTION_MV_BASE_PATH + "/hangup/stu";

    public static String REPLAY_DATA_META_PATH =  "/replay/data/meta";

    public static String REPLAY_VIDEO_PLAY_PATH =  "/replay/video/play";
    public static String REPLAY_USER_LOGIN_PATH =  "/replay/user/login";

    public static final String CALLBACK_LOGIN_PATH = "/api/callback/login";

    public static final String REPLAY_USER_LOGOUT_PATH =  "/replay/user/logout";
    public static final String RECORD_VOD_PATH =  "/api/record/vod";
    public static final String PRACTICE_REPLAY_INFO_PATH = "/api/v1/practice/replay/info";
    public static final String REPLAY_RULE_PATH = "/api/replay/rule";
    public static final String VIEW_REPLAY_V2_INFO_PATH = "/api/view/replay/v2/info";
    public static final String VIEW_REPLAY_CHATQA_INFO_PATH = "/api/view/replay/v2/chatqa/info";
    public static final String VIEW_REPLAY_DRAW_RANGE_PATH = "/api/view/replay/v2/draw/range";
    public static final String REPLAY_MARK_SEARCH_PATH = "/api/replay/mark/search";



    /**
     * String.format takes six arguments in order: roomId, accountId and hdToken as %s, sign as %d,
     * docId as %s, and pageNo as %d. The arguments "r", "a", "t", 5, "d", 3 give
     * "...?roomId=r&accountId=a&hdToken=t&sign=5&docId=d&pageNo=3". %d accepts only integral
     * types, so a String passed for sign or pageNo throws IllegalFormatConversionException, and
     * format does not URL-encode the %s values.
     */
    public static final String LIVE_WATERMARK_SIGN_URL_FORMAT = LIVE_WATERMARK_URL + "/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";
    public static final String REPLAY_WATERMARK_SIGN_URL_FORMAT = REPLAY_WATERMARK_URL + "/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";

    public static final String QUESTIONNAIRE_INFO_PATH = "/api/questionnaire/info";
    public static final String QUESTIONNAIRE_SUBMIT_PATH = "/api/questionnaire/submit";
    public static final String QUESTIONNAIRE_STATIS_INFO_PATH = "/api/questionnaire/statis/info";

    public static final String PRACTICE_INFO_PATH = "/api/practice/info";

    public static final String PRACTICE_SUBMIT_PATH = "/api/practice/submit";

    public static final String PRACTICE_STATIS_PATH = "/api/practice/statis";

    public static final String PRACTICE_RANKING_PATH = "/api/practice/ranking";

    public static final String RED_PACKET_PATH = "/live/interaction/red/packet";

    public static final String RED_PACKET_GRAB_PATH = "/live/interaction/red/packet/grab";

    public static final String RED_PACKET_RANK_PATH = "/live/interaction/red/packet/rank";

    /**
     * This URL ends with "/", unlike the hosts at the top, so appending a path that starts with
     * "/" would produce "//".
     */
    private static final String REPORT_BASE_URL = "https://report.streamsvc.example/";
}
