// Stand-in for the SDK's repackaged copy of org.json (not served under this name): an org.json.JSONObject that
// reports its errors as this package's JSONException.
package com.bokecc.json;

public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        try {
            super.put(name, value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
