package com.bokecc.sdk.mobile.live.Exception;

/**
 * Kinds of failure the live and replay SDK report through DWLiveException, each with its code
 * (0 for success).
 */
public enum ErrorCode {
    /**
     * Only SUCCESS is 0; each failure is negative, from -2 down to -15, and -1 is unused.
     */
    SUCCESS(0),
    NOT_LOGIN(-2),
    LOGIN_FAILED(-3),
    NETWORK_ERROR(-4),
    CONNECT_SERVICE_FAILED(-5),
    PROCESS_FAIL(-6),
    GET_DIGEST_INFO_FAILED(-7),
    GET_PLAY_URL_FAILED(-8),
    PLAY_URL_FAILED(-9),
    GET_META_DATA_FAILED(-10),
    GET_HISTORY_FAILED(-11),
    GET_CHAT_FAILED(-12),
    GET_QUESTIONNAIRE_FAILED(-13),
    DOC_PAGE_INFO_FAILED(-14),
    ROOM_SETTING_CHANGE(-15);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /**
     * This is the assigned code, not ordinal(): NOT_LOGIN has ordinal 1 but code -2.
     */
    public int getCode() {
        return code;
    }
}
