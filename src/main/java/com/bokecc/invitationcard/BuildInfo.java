/*
 * Constant build metadata for the invitation card library, including a version name that matches
 * the clientVersion and patch version strings used elsewhere.
 */
package com.bokecc.invitationcard;

public final class BuildInfo {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bokecc.invitationcard";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100001;
    public static final String VERSION_NAME = "1.2.7";
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = APPLICATION_ID;
}
