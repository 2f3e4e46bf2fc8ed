/*
 * Build-time constants for this library: package identifier, release build type, version code and
 * name, and debugging switched off.
 */
package com.bokecc.gift;

public final class GiftConfig2 {
  public static final String APPLICATION_ID = "com.bokecc.gift";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100001;
  public static final String VERSION_NAME = "1.2.7";
  public static final boolean DEBUG = false;

  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.bokecc.gift";
}
