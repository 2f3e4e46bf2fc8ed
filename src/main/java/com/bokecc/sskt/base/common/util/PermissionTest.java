package com.bokecc.sskt.base.common.util;

/**
 * A check that a device permission really works; test answers whether it does.
 */
public interface PermissionTest {
    /**
     * Declared to throw any Throwable, so callers must catch errors as well as exceptions.
     */
    boolean test() throws Throwable;
}
