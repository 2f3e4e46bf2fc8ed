package com.bokecc.sdk.mobile.live.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeCreator<List<Foo>>() {}.mType} is {@code List<Foo>}.
 */
public abstract class TypeCreator<T> {
    public final Type mType;

    protected TypeCreator() {
        // Needs a direct subclass with a concrete type argument. A raw subclass throws
        // ClassCastException here.
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
