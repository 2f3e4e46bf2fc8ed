// Stand-in for the SDK's repackaged copy of org.json (not served under this name): its exception is org.json's.
package com.bokecc.json;

public class JSONException extends org.json.JSONException {
    public JSONException(String message) {
        super(message);
    }
}
