package com.bokecc.questionnaire.common.base;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Converts a raw value F into T; the factory gives the converter for a target Type.
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;

    abstract class Factory {
        public Converter<String, ?> createConverter(Type type) {
            // The default factory offers no converter and returns null for every type.
            return null;
        }
    }
}
