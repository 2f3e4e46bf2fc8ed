/*
 * Holds fixed build constants: a release build with DEBUG false, empty flavor fields, version name
 * 1.5.0 and the package name.
 */
package com.bokecc.common;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_TYPE = "";
    public static final String VERSION_NAME = "1.5.0";
    public static final int VERSION_CODE = -1;
    public static final String PACKAGE_NAME = "com.bokecc.common";
}
