package com.bokecc.common.socket;

/**
 * Handles one event of a CCBaseSocket, with the event's arguments.
 */
public interface Listener {
    /**
     * args may be empty when the event carries no arguments, so check its length before indexing.
     */
    void call(Object... args);
}
