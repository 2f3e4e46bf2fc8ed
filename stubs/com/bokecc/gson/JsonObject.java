// Stand-in for the SDK's repackaged copy of Gson's JsonObject: hands on to com.google.gson.JsonObject (see JsonElement).
package com.bokecc.gson;

public final class JsonObject extends JsonElement {
    JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }
}
