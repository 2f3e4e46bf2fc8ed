package com.bokecc.interact;

/**
 * 常量类
 *
 */
public final class InteractConstants {

    /**
     * SDK调试开关
     */
    public static final boolean DEBUG = false;

    /**
     * SDK包名
     */
    public static final String PACKAGE_NAME = "com.bokecc.interact";

    /**
     * 以前历史遗留的包名
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.bokecc.interact";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 口味
     */
    public static final String FLAVOR = "";

    /**
     * 构建版本
     */
    public static final int VERSION_CODE = 100001;

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.2.7";
}
