package com.zalrerex.sdk.presenter;

/**
 * What the live room's commands do to the live video.
 */
public interface VideoDispatcher {
    /** the teacher's camera stream starts */
    void cameraVideoStart();

    /**
     * Ends the camera stream that cameraVideoStart began.
     */
    void cameraVideoStop();

    /** the teacher shares the desktop: the stream moves to the desktop (whiteboard) area */
    void startShareDesktopVideo();

    /**
     * Ends the desktop share that startShareDesktopVideo began.
     */
    void stopShareDesktopVideo();
}
