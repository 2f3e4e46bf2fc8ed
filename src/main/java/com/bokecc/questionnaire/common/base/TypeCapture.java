/*
 * Recovers the type argument of an anonymous subclass when it is constructed and canonicalizes it
 * with Gson's helper.
 */
package com.bokecc.questionnaire.common.base;

import com.bokecc.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures T of an anonymous subclass, e.g. new TypeCapture<List<Foo>>(){}.mType is List<Foo>.
 */
public abstract class TypeCapture<T> {

    public Type mType = capture(getClass());

    private static Type capture(Class<?> subclass) {
        Type type = subclass.getGenericSuperclass();
        if (type instanceof Class) {
            // A subclass written without a type argument reaches here and fails at construction.
            throw new RuntimeException("Missing type parameter.");
        }
        return $Gson$Types.canonicalize(((ParameterizedType) type).getActualTypeArguments()[0]);
    }
}
