package com.bokecc.like;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bokecc.like";
  @Deprecated
  public static final String LIBRARY_APPLICATION_ID = "com.bokecc.like";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100001;
  public static final String VERSION_NAME = "1.2.7";
}
