/*
 * Parses a response envelope holding "success", "data" and "error" into typed objects. Each nested
 * part is built only when its value is a JSON object. Anything absent keeps its default: false, 0
 * or null.
 */
package com.bokecc.doc.docsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBean {

    private boolean success;
    private DataDTO data;
    private ErrorDTO error;

    /**
     * A null object leaves success false and both data and error null.
     */
    public ResponseBean(JSONObject obj) throws JSONException {
        if(obj != null){
            if(obj.has("success")){
                success = obj.optBoolean("success");
            }
            if(obj.has("data")){
                // optJSONObject returns null for a value that is not an object, so data stays null
                // rather than the parse failing.
                JSONObject data1 = obj.optJSONObject("data");
                if(data1 != null){
                    data = new DataDTO(data1);
                }
            }
            if(obj.has("error")){
                JSONObject error1 = obj.optJSONObject("error");
                if(error1 != null){
                    error = new ErrorDTO(error1);
                }
            }
        }
    }

    public DataDTO getData() {
        return data;
    }

    public ErrorDTO getError() {
        return error;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // ErrorDTO has no toString of its own, so the error prints with Object's default form.
        return "ResponseBean{" +
                "success=" + success +
                ", data=" + (data != null ? data.toString() : "null") +
                ", error=" + error +
                '}';
    }

    /**
     * Each key is optional. The two ints default to 0 and the strings to null.
     */
    public static class DataDTO {

        private String version;
        private int useLocal;
        private String onlineUrl;
        private String fileUrl;
        private int updateForce;

        public DataDTO(JSONObject obj) throws JSONException {
            if(obj != null){
                if(obj.has("version")){
                    version = obj.optString("version");
                }
                if(obj.has("useLocal")){
                    useLocal = obj.optInt("useLocal");
                }
                if(obj.has("onlineUrl")){
                    onlineUrl = obj.optString("onlineUrl");
                }
                if(obj.has("fileUrl")){
                    fileUrl = obj.optString("fileUrl");
                }
                if(obj.has("updateForce")){
                    updateForce = obj.optInt("updateForce");
                }
            }

        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getOnlineUrl() {
            return onlineUrl;
        }

        public int getUpdateForce() {
            return updateForce;
        }

        public int getUseLocal() {
            return useLocal;
        }

        public String getVersion() {
            return version;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setOnlineUrl(String onlineUrl) {
            this.onlineUrl = onlineUrl;
        }

        /**
         * Takes a boxed Integer and unboxes it into the int field, so null throws
         * NullPointerException.
         */
        public void setUpdateForce(Integer updateForce) {
            this.updateForce = updateForce;
        }

        /**
         * Same unboxing as setUpdateForce: a null argument throws NullPointerException.
         */
        public void setUseLocal(Integer useLocal) {
            this.useLocal = useLocal;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "DataDTO{" +
                    "version='" + version + '\'' +
                    ", useLocal=" + useLocal +
                    ", onlineUrl='" + onlineUrl + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", updateForce=" + updateForce +
                    '}';
        }
    }

    /**
     * A missing "code" leaves 0 and a missing "message" leaves null.
     */
    public static class ErrorDTO {

        private int code;
        private String message;

        public ErrorDTO(JSONObject obj) throws JSONException {
            if(obj != null){
                if(obj.has("code")){
                    code = obj.optInt("code");
                }
                if(obj.has("message")){
                    message = obj.optString("message");
                }

            }

        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
