/*
 * Compile-time constants that describe this library's build: debug flag, package name, build type,
 * flavor, and version code and name.
 */
package com.bokecc.commerce;

public final class CommerceConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bokecc.commerce";
  @Deprecated
  public static final String PACKAGE_NAME = "com.bokecc.commerce";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100001;
  public static final String VERSION_NAME = "1.2.8";
}
