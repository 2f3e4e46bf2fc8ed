// Stand-in for the SDK's repackaged copy of Gson (not served under this name): hands every call on to the served
// com.google.gson library. The JsonElement, JsonObject and JsonArray of this package are read and written through it.
package com.bokecc.gson;

import com.bokecc.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

public final class Gson {
    final com.google.gson.Gson gson;

    public Gson() {
        this(new com.google.gson.GsonBuilder());
    }

    Gson(com.google.gson.GsonBuilder builder) {
        this.gson = builder.registerTypeHierarchyAdapter(JsonElement.class, JsonElement.ADAPTER).create();
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(Reader json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(Reader json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        return new TypeAdapter<>(gson.getAdapter(type.token));
    }
}
