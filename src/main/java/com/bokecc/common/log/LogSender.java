/*
 * Each record or file goes out through its own LogSender, which posts it through BaseRequest and
 * also listens to that same request. parserTask reads the service's reply into code and message.
 * finishTask then turns them into onRequestSuccess or onRequestFailed, and those pass the outcome
 * to the optional callback. Because code and message stay on the instance between those two steps,
 * one sender serves only one request.
 */
package com.bokecc.common.log;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the log managers' records (and the SDK's log file) to the log service. The service answers
 * {"result":"OK"} when it took them, or {"result":"FAIL","error":{"code":..,"message":..}}.
 */
class LogSender extends BaseRequest implements RequestListener {
    static final String LOG_HOST = "https://logger.example";

    /**
     * May be null; a failure is then only written to the log, and a success goes nowhere.
     */
    private final CCLogRequestCallback callback;
    /**
     * Stays -1 until a reply is read; 0 means the service took the record.
     */
    private int code = -1;
    private String message = "";

    private LogSender(CCLogRequestCallback callback) {
        this.callback = callback;
    }

    /** Posts one record, as a JSON object, to LOG_HOST + path. */
    static void post(String path, Map<String, Object> record, CCLogRequestCallback callback) {
        // A fresh sender for each record, because the reply's code and message are kept on the
        // instance.
        LogSender sender = new LogSender(callback);
        sender.onPost(LOG_HOST + path, null, record, sender);
    }

    /** Uploads the SDK's log file under name (once the lines logged so far are written). */
    static void upload(final String name, final CCLogRequestCallback<String> callback) {
        Tools.afterLogWritten(new Runnable() {
            @Override
            public void run() {
                LogSender sender = new LogSender(callback);
                File file = Tools.getLogFile();
                Map<String, Object> params = new HashMap<>();
                params.put("name", name);
                Map<String, File> files = new HashMap<>();
                // With no log file the request still goes out, carrying only the name.
                if (file != null && file.isFile()) {
                    files.put("file", file);
                }
                sender.onPostFile(LOG_HOST + "/api/log/file", params, files, sender, "");
            }
        });
    }

    @Override
    public Object parserTask(String body) throws Exception {
        JSONObject reply = new JSONObject(body);
        if ("OK".equals(reply.optString("result"))) {
            code = 0;
        } else {
            JSONObject error = reply.optJSONObject("error");
            // For {"result":"FAIL","error":{"code":403,"message":"denied"}} this gives 403 and
            // "denied"; for {"result":"BUSY"} with no error object it gives -1 and "BUSY".
            code = error == null ? -1 : error.optInt("code", -1);
            message = error == null ? reply.optString("result") : error.optString("message");
        }
        // The raw reply text is returned as the result, not the parsed object.
        return body;
    }

    @Override
    public void finishTask(Object result) {
        if (code == 0) {
            onRequestSuccess(result);
        } else {
            onRequestFailed(code, message);
        }
    }

    @Override
    public Object onParserBody(JSONObject body) {
        return body;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        // false leaves the reply to the success and failure callbacks.
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // The warning is written whether or not a callback was given.
        Tools.logw("LogSender", "log upload failed: " + code + " " + message);
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
