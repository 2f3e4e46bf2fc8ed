/*
 * Build-time constants for the red packet module; RedPacketInteractSDK.init names and versions its
 * CCRobust patch with PACKAGE_NAME and VERSION_NAME.
 */
package com.bokecc.redpacket;

/**
 * 红包的配置信息
 */
public final class RedPacketConfig {
  // Fields from build type: release
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String PACKAGE_NAME = "com.bokecc.redpacket";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100001;
  public static final String VERSION_NAME = "1.2.7";

  /**
   * Holds the same value as PACKAGE_NAME.
   */
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.bokecc.redpacket";
}
