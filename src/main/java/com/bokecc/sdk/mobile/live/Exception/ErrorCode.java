package com.bokecc.sdk.mobile.live.Exception;

/**
 * Kinds of failure the live and replay SDK report through DWLiveException, each with the code the
 * replay data engine puts in its responses (0 success, negative failures; -10 a lost network).
 */
public enum ErrorCode {
    SUCCESS(0),
    NOT_LOGIN(-1),
    LOGIN_FAILED(-2),
    NETWORK_ERROR(-10),
    CONNECT_SERVICE_FAILED(-11),
    PROCESS_FAIL(-12),
    GET_DIGEST_INFO_FAILED(-13),
    GET_PLAY_URL_FAILED(-14),
    PLAY_URL_FAILED(-15),
    GET_META_DATA_FAILED(-16),
    GET_HISTORY_FAILED(-17),
    GET_CHAT_FAILED(-18),
    GET_QUESTIONNAIRE_FAILED(-19),
    DOC_PAGE_INFO_FAILED(-20),
    ROOM_SETTING_CHANGE(-21);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
