/*
 * Declares an empty public class with no fields or methods.
 */
package com.bokecc.sdk.mobile.live.common.util;

public class NetSpeed {
}
