package com.bokecc.sdk.mobile.util;

/**
 * Hands out the SDK's one {@link DWSdkStorage}.
 */
public class DWStorageUtil {
    /**
     * Created when the class loads; every caller gets this same instance.
     */
    private static final DWSdkStorage STORAGE = new DWSdkStorage();

    public static DWSdkStorage getDWSdkStorage() {
        return STORAGE;
    }
}
