package com.bokecc.questionnaire.common.base;

import com.bokecc.gson.Gson;
import com.bokecc.gson.TypeAdapter;

import java.io.IOException;

/**
 * Turns a response body into T with the adapter looked up for the target type.
 */
public final class GsonBodyConverter<T> implements Converter<String, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(String value) throws IOException {
        // Parsing uses the adapter alone, and any error from fromJson reaches the caller.
        return adapter.fromJson(value);
    }
}
