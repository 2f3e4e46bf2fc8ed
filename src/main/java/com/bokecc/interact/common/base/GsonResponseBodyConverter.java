package com.bokecc.interact.common.base;

import com.bokecc.gson.Gson;
import com.bokecc.gson.TypeAdapter;

import java.io.IOException;

/**
 * Turns a response body into T with the adapter its factory looked up for the target type.
 */
final class GsonResponseBodyConverter<T> implements Converter<String, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(String value) throws IOException {
        // Parses with the adapter alone. An IOException it throws reaches the caller unchanged.
        return adapter.fromJson(value);
    }
}
