/*
 * Adds a fixed "hd_live:" marker to log output sent through Tools, so SDK lines can be told apart.
 * Per-level methods take either a Class or a tag string, and the Class versions pass the simple
 * class name to the string versions. logd, logi and loge build a "[keys][method]content" message
 * and put the marker in the tag instead of the message. uploadLogFile asks CCLiveLogManager to
 * report the log under a name built from user and room. All members are static and no mutable
 * state is shared.
 */
package com.bokecc.sdk.mobile.live.common.log;

import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.utils.Tools;

/**
 * Hdsdk输出自定义log，格式：[key1:key2:][method]content
 * */
public class ELog {

    private static final String ELOG_TAG = "hd_live:";

    /**
     * Throwing here stops instantiation even through reflection, keeping the class a static-only
     * holder.
     */
    private ELog() {
        throw new UnsupportedOperationException();
    }

    public static void d(Class<?> clazz, String msg) {
        // A null class drops the message silently rather than throwing.
        if (clazz != null)
            d(clazz.getSimpleName(), msg);
    }

    public static void e(Class<?> clazz, String msg) {
        if (clazz != null)
            e(clazz.getSimpleName(), msg);
    }

    public static void i(Class<?> clazz, String msg) {
        if (clazz != null)
            i(clazz.getSimpleName(), msg);
    }

    public static void v(Class<?> clazz, String msg) {
        // Verbose messages from a Class go out at info level.
        if (clazz != null)
            i(clazz.getSimpleName(), msg);
    }

    public static void w(Class<?> clazz, String msg) {
        if (clazz != null)
            w(clazz.getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        Tools.logd(tag, ELOG_TAG + msg);
    }

    public static void e(String tag, String msg) {
        Tools.loge(tag, ELOG_TAG + msg);
    }

    public static void i(String tag, String msg) {
        Tools.logi(tag, ELOG_TAG + msg);
    }

    public static void v(String tag, String msg) {
        i(tag, ELOG_TAG + msg);
    }

    public static void w(String tag, String msg) {
        Tools.logw(tag, ELOG_TAG + msg);
    }

    /**
     * 上传log文件
     * */
    public static void uploadLogFile (String userId, String roomId, String userName) {
        // String concatenation turns a null part into "null". For example, userId "u1", roomId
        // "r9" and userName "amy" give "u1_r9_amy_2001".
        final String fileName = userId + "_" + roomId + "_" + userName + "_2001";

        // The result arrives through the callback, and both outcomes are logged at info level
        // under tag "Elog".
        CCLiveLogManager.getInstance().reportLogInfo(fileName, new CCLogRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ELog.i( "Elog", "upload log success: fileName-->" + fileName);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ELog.i( "Elog", "upload log failed：fileName-->" + fileName + ",错误信息-->" + msg);
            }
        });
    }

    /**
     * @param tag
     *  log标志，用于区分日志；
     *
     * @param method
     *  log所在的方法名；辅助查看
     *
     * @param keys
     *  自定义key，可为空；
     *
     * @param content
     *  自定义log内容；
     *
     *  */
    public static void logd(String tag, String method, String[] keys, String content) {
        StringBuilder log = new StringBuilder("[");
        // Null keys leave the bracket empty. Keys {"a","b"}, method "init" and content "ok" give
        // "[a:b:][init]ok".
        if (keys != null){
            for (String key : keys) {
                log.append(key).append(":");
            }
        }
        log.append("][").append(method).append("]").append(content);
        // The tag also carries the method, e.g. "hd_live:tag_doc:init".
        Tools.logd(ELOG_TAG + tag + ":" + method, log.toString());
    }

    public static void logi(String tag, String method, String[] keys, String content) {
        StringBuilder log = new StringBuilder("[");
        if (keys != null){
            for (String key : keys) {
                log.append(key).append(":");
            }
        }
        log.append("][").append(method).append("]").append(content);
        // Unlike logd and loge, the tag here leaves out the method name.
        Tools.logi(ELOG_TAG + tag, log.toString());
    }

    public static void loge(String tag, String method, String[] keys, String content) {
        StringBuilder log = new StringBuilder("[");
        if (keys != null){
            for (String key : keys) {
                log.append(key).append(":");
            }
        }
        log.append("][").append(method).append("]").append(content);
        Tools.loge(ELOG_TAG + tag + ":" + method, log.toString());
    }

    //Tag分类
    public static final String TAG_LIVE_START = "tag_live_start";
    public static final String TAG_LOGIN = "tag_login";
    public static final String TAG_LIVE_PUSHER = "tag_live_pusher";
    public static final String TAG_DOC = "tag_doc";
    public static final String TAG_USER_CALL = "tag_user_call";
    public static final String TAG_LIFECYCLE = "tag_lifecycle";
    public static final String TAG_NEW_LOG = "tag_new_log";
}
