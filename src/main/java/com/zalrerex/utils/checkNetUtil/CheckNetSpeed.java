package com.zalrerex.utils.checkNetUtil;

/**
 * Knows what the live video shows, for the network speed checks: 0 camera, 1 desktop, 2 nothing.
 */
public class CheckNetSpeed {
    private static CheckNetSpeed instance;
    /**
     * 2 (nothing) until setSpeedMode is called.
     */
    private int speedMode = 2;

    public static synchronized CheckNetSpeed getInstance() {
        if (instance == null) {
            instance = new CheckNetSpeed();
        }
        return instance;
    }

    public void setSpeedMode(int mode) {
        speedMode = mode;
    }

    public void release() {
        // The next getInstance starts again from mode 2.
        synchronized (CheckNetSpeed.class) {
            instance = null;
        }
    }
}
