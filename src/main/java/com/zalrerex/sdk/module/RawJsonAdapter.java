/*
 * Converts between Gson's streaming JSON and an org.json JSONObject of flat string values. read
 * keeps only top-level members that Gson can return as strings and returns null for any non-object
 * input; write emits every value as a JSON string.
 */
package com.zalrerex.sdk.module;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

public class RawJsonAdapter extends TypeAdapter<JSONObject> {

    @Override
    public JSONObject read(JsonReader in) throws IOException {
        JSONObject jsonObject = null;
        try {
            JsonToken jsonToken = in.peek();
            if (jsonToken == JsonToken.BEGIN_OBJECT) {
                jsonObject = new JSONObject();
                in.beginObject();
                while (in.hasNext()) {
                    try {
                        // nextString also accepts numbers and returns their text, so
                        // {"a":"x","b":5,"c":true} yields a="x" and b="5", while the boolean
                        // throws and is skipped below.
                        jsonObject.put(in.nextName(), in.nextString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // skip a value that is not a string so the loop can move on
                        in.skipValue();
                    }
                }
                in.endObject();
            } else if (jsonToken == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                in.endArray();
            } else {
                in.skipValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void write(JsonWriter out, JSONObject value) throws IOException {
        out.beginObject();
        Iterator<String> keys = value.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString converts each value to its text, so a number 5 is written as "5" and a
            // nested object as its JSON text.
            String obj = value.optString(key);
            out.name(key).value(obj);
        }
        out.endObject();
    }
}
