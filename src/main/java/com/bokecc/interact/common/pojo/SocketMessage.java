/*
 * Holds the metadata of a socket message and turns it into JSON text. The constructor or setters
 * fill a function code, a local time and an optional JSONArray of recipient user ids, and toJson
 * writes them out as one JSON object string.
 */
package com.bokecc.interact.common.pojo;

import com.bokecc.json.JSONArray;
import com.bokecc.json.JSONException;
import com.bokecc.json.JSONObject;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class SocketMessage {

    /**
     * A mutable holder. The constructor and setToUserIdList keep the given JSONArray object
     * itself, so later changes to that array appear in the next toJson output.
     */
    public static class MetaData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String functionCode;
        private String localTime;
        private JSONArray toUserIdList;

        public MetaData(String functionCode, String localTime,String message, JSONArray toUserIdList) {
            this.functionCode = functionCode;
            this.localTime = localTime;
            this.toUserIdList = toUserIdList;
        }

        public String getFunctionCode() {
            return functionCode;
        }

        public String getLocalTime() {
            return localTime;
        }

        public JSONArray getToUserIdList() {
            return toUserIdList;
        }

        public void setFunctionCode(String functionCode) {
            this.functionCode = functionCode;
        }

        public void setLocalTime(String localTime) {
            this.localTime = localTime;
        }

        public void setToUserIdList(JSONArray toUserIdList) {
            this.toUserIdList = toUserIdList;
        }

        public String toJson() {
            // The patch proxy is checked first. When it reports isSupported, its result is
            // returned and the serialisation below is skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("functionCode", functionCode);
                jsonObject.put("localTime", localTime);
                // The key is left out entirely when no recipient list is set. For example, a list
                // ["u1"] adds toUserIdList:["u1"], while null adds nothing.
                if (toUserIdList != null) {
                    jsonObject.put("toUserIdList", toUserIdList);
                }
                return jsonObject.toString();
            } catch (JSONException e) {
                // A JSONException is printed and swallowed, so the caller gets an empty string
                // back instead of an exception.
                e.printStackTrace();
            }
            return "";
        }
    }
}
