// Stand-in for the SDK's repackaged copy of Gson's TypeToken: hands on to com.google.gson.reflect.TypeToken.
package com.bokecc.gson.reflect;

import java.lang.reflect.Type;

public class TypeToken<T> {
    public final com.google.gson.reflect.TypeToken<T> token;

    private TypeToken(com.google.gson.reflect.TypeToken<T> token) {
        this.token = token;
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(com.google.gson.reflect.TypeToken.get(type));
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<>(com.google.gson.reflect.TypeToken.get(type));
    }

    public final Type getType() {
        return token.getType();
    }
}
