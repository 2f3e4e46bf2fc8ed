package com.zalrerex.sdk.event;

/** What the live video presenter tells its SDK object. */
public interface VideoOperatorsDispatcher {
    /**
     * The calls pair as start and stop: camera video, camera, desktop share.
     */
    void cameraVideoStart();

    void cameraVideoStop();

    void openCamera();

    void closeCamera();

    void startShareDesktop();

    void stopShareDesktop();
}
