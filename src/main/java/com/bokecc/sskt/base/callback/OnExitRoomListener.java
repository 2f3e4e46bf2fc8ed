/*
 * Declares a one-method callback interface, exit(), taking no arguments and returning nothing.
 */
package com.bokecc.sskt.base.callback;

public interface OnExitRoomListener {
    void exit();
}
