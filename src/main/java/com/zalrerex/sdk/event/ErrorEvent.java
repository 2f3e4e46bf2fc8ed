package com.zalrerex.sdk.event;

import com.zalrerex.liblog.ZalreRexLogger;

/**
 * Errors the SDK meets on its own (no caller to answer): logged, and handed to the app's OnErrorListener
 * registered under ListenerManager key 4103.
 */
public class ErrorEvent {
    /**
     * The same number as the ListenerManager key the app registers its OnErrorListener under.
     */
    public static final int KEY = 4103;

    public static void sendError(int code, String msg) {
        ZalreRexLogger.e("error " + code + ": " + msg);
        Object listener = ListenerManager.getInstance().getListener(KEY);
        // Anything else under the key is ignored, and the error is only logged.
        if (listener instanceof OnErrorListener) {
            ((OnErrorListener) listener).onError(code, msg);
        }
    }

    public static void release() {
        // Removes the app's listener, after which errors are only logged.
        ListenerManager.getInstance().setListener(KEY, null);
    }

    public interface OnErrorListener {
        void onError(int code, String msg);
    }
}
