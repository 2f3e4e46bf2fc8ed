package com.bokecc.sdk.mobile.live.Exception;

/**
 * Kinds of failure the live and replay SDK report through DWLiveException.
 */
public enum ErrorCode {
    SUCCESS,
    NOT_LOGIN,
    LOGIN_FAILED,
    NETWORK_ERROR,
    CONNECT_SERVICE_FAILED,
    PROCESS_FAIL,
    GET_DIGEST_INFO_FAILED,
    GET_PLAY_URL_FAILED,
    PLAY_URL_FAILED,
    GET_META_DATA_FAILED,
    GET_HISTORY_FAILED,
    GET_CHAT_FAILED,
    GET_QUESTIONNAIRE_FAILED,
    DOC_PAGE_INFO_FAILED,
    ROOM_SETTING_CHANGE
}
