// Stand-in for the SDK's repackaged copy of Gson's JsonArray: hands on to com.google.gson.JsonArray (see JsonElement).
package com.bokecc.gson;

public final class JsonArray extends JsonElement {
    JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    public int size() {
        return ((com.google.gson.JsonArray) element).size();
    }

    public JsonElement get(int i) {
        return wrap(((com.google.gson.JsonArray) element).get(i));
    }
}
