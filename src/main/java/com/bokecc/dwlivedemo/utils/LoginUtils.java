package com.bokecc.dwlivedemo.utils;

import android.text.TextUtils;

/**
 * The text shown for a failed login: the SDK's own codes get a readable message, a server refusal keeps the
 * server's message.
 */
public final class LoginUtils {
    private LoginUtils() {
    }

    /**
     * 3000 and 3002-3004 get fixed text. Other codes show msg, or a generic text with the code
     * when msg is null or empty.
     */
    public static String getErrorMessage(int code, String msg) {
        switch (code) {
            case 3000:
                return "正在登录，请勿重复操作";
            case 3002:
            case 3003:
            case 3004:
                return "登录数据异常，请稍后重试（" + code + "）";
            default:
                return TextUtils.isEmpty(msg) ? "登录失败（" + code + "）" : msg;
        }
    }
}
