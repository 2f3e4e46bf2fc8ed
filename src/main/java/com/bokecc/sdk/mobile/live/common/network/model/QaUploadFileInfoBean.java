/*
 * Holds one file entry: name, order, size, type, upload path, URL and an optional error with a
 * code and a message. It is filled either through setters after the no-argument constructor or
 * from a JSON object, as QaImageInfoResultBean does for each element of its fileInfos array. The
 * JSON constructor reads only keys that are present and builds the nested ErrorDTO only when
 * "error" holds an object.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class QaUploadFileInfoBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ErrorDTO error;
    private String name;
    private int order;
    private long size;
    private String type;
    private String uploadPath;
    private String url;

    public ErrorDTO getError() {
        return error;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves the strings and error null and order and size at zero, for filling through the
     * setters.
     */
    public QaUploadFileInfoBean() {

    }

    public QaUploadFileInfoBean(JSONObject jsonObject) throws JSONException {
        // A null argument returns at once, giving the same empty state as the no-argument
        // constructor.
        if (jsonObject == null) return;
        if (jsonObject.has("name")) {
            this.name = jsonObject.optString("name");
        }
        if (jsonObject.has("order")) {
            // optInt coerces numeric strings and falls back to 0 otherwise: "order":"3" gives 3
            // and "order":"x" gives 0. Zero can therefore mean either a missing key or an unusable
            // value.
            this.order = jsonObject.optInt("order");
        }
        if (jsonObject.has("size")) {
            // optLong truncates fractional numbers, so "size":12.7 stores 12.
            this.size = jsonObject.optLong("size");
        }
        if (jsonObject.has("uploadPath")) {
            this.uploadPath = jsonObject.optString("uploadPath");
        }
        if (jsonObject.has("url")) {
            this.url = jsonObject.optString("url");
        }
        if (jsonObject.has("type")) {
            this.type = jsonObject.optString("type");
        }
        if (jsonObject.has("error")) {
            // A value that is not an object, such as a string, makes optJSONObject return null, so
            // error stays null instead of the parse failing.
            JSONObject object = jsonObject.optJSONObject("error");
            if (object != null) {
                this.error = new ErrorDTO(object);
            }
        }
    }

    /**
     * Code and message parsed from an entry's "error" object. A missing code stays 0 and a missing
     * message stays null.
     */
    public static class ErrorDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ErrorDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) return;
            if (jsonObject.has("message")) {
                this.message = jsonObject.optString("message");
            }
            if (jsonObject.has("code")) {
                this.code = jsonObject.optInt("code");
            }
        }
    }
}
