// Stand-in for the SDK's repackaged copy of Gson's type helpers: hands on to com.google.gson.internal.$Gson$Types.
package com.bokecc.gson.internal;

import java.lang.reflect.Type;

public final class $Gson$Types {
    private $Gson$Types() {
    }

    public static Type canonicalize(Type type) {
        return com.google.gson.internal.$Gson$Types.canonicalize(type);
    }
}
