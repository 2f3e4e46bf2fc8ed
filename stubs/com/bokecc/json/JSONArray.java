// Stand-in for the SDK's repackaged copy of org.json (not served under this name): an org.json.JSONArray, so the
// socket library sends it as a JSON array.
package com.bokecc.json;

public class JSONArray extends org.json.JSONArray {
    public JSONArray() {
    }

    @Override
    public JSONArray put(Object value) {
        super.put(value);
        return this;
    }
}
