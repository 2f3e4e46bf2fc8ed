package com.bokecc.common.utils;

/**
 * Argument checks.
 */
public final class ObjectHelper {
    private ObjectHelper() {
    }

    /** Returns object, or throws NullPointerException with message when it is null. */
    public static <T> T requireNonNull(T object, String message) {
        // Returns the same reference, so a caller can check and assign in one expression.
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
