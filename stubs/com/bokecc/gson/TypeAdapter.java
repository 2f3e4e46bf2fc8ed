// Stand-in for the SDK's repackaged copy of Gson's TypeAdapter: hands on to the com.google.gson adapter it wraps.
package com.bokecc.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;

public class TypeAdapter<T> {
    private final com.google.gson.TypeAdapter<T> adapter;

    TypeAdapter(com.google.gson.TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public T read(JsonReader in) throws IOException {
        return adapter.read(in);
    }

    public void write(JsonWriter out, T value) throws IOException {
        adapter.write(out, value);
    }

    public T fromJson(Reader in) throws IOException {
        return adapter.fromJson(in);
    }

    public T fromJson(String json) throws IOException {
        return adapter.fromJson(json);
    }

    public String toJson(T value) {
        return adapter.toJson(value);
    }
}
