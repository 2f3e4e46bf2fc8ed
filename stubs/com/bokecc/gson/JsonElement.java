// Stand-in for the SDK's repackaged copy of Gson's JSON tree: wraps a com.google.gson.JsonElement and hands on to it.
// The served Gson reads and writes it through ADAPTER (registered by this package's Gson).
package com.bokecc.gson;

import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class JsonElement {
    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    static JsonElement wrap(com.google.gson.JsonElement element) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            return new JsonObject(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            return new JsonArray(element.getAsJsonArray());
        }
        return new JsonElement(element);
    }

    public JsonObject getAsJsonObject() {
        if (this instanceof JsonObject) {
            return (JsonObject) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    @Override
    public String toString() {
        return element.toString();
    }

    static final com.google.gson.TypeAdapter<JsonElement> ADAPTER = new com.google.gson.TypeAdapter<JsonElement>() {
        @Override
        public void write(JsonWriter out, JsonElement value) throws IOException {
            TypeAdapters.JSON_ELEMENT.write(out, value == null ? null : value.element);
        }

        @Override
        public JsonElement read(JsonReader in) throws IOException {
            return wrap(TypeAdapters.JSON_ELEMENT.read(in));
        }
    };
}
