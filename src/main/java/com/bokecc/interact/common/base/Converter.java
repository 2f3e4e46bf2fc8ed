/*
 * Converts a value of type F to T, with a Factory whose responseBodyConverter returns null unless
 * a subclass overrides it.
 */
package com.bokecc.interact.common.base;

import com.bokecc.robust.ChangeQuickRedirect;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter<F, T> {

    T convert(F value) throws IOException;

    abstract class Factory {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Converter<String, ?> responseBodyConverter(Type type) {
            return null;
        }
    }
}
