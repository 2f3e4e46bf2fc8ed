/*
 * Holds compile-time constants for the release build; VERSION_NAME matches the version string that
 * ChatRoomInteractSDK.init passes to the patch loader.
 */
package com.bokecc.chatroom;

public final class SdkConfig {
    // Fields from build type: release
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bokecc.chatroom";
    @Deprecated
    public static final String PACKAGE_NAME = "com.bokecc.chatroom";
    public static final String BUILD_TYPE = "release";
    // Fields from default config.
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100001;
    public static final String VERSION_NAME = "1.2.7";
}
