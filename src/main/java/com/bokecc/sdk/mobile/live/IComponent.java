package com.bokecc.sdk.mobile.live;

/**
 * A part of a live or replay session that holds requests and can let them go.
 */
public interface IComponent {
    /**
     * Lets go of the requests the component holds.
     */
    void release();
}
