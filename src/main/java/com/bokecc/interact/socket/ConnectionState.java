/*
 * Integer states that InteractSocket2 keeps in an AtomicInteger and returns from getState().
 */
package com.bokecc.interact.socket;

public interface ConnectionState {
    int IDLE = 0;
    int CONNECTING = 1;
    int CONNECTED = 2;
    int FAILED = 3;
}
