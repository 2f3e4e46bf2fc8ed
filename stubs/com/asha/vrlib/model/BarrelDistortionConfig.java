// Stand-in for the MD360 VR renderer's barrel distortion settings (a device library, not served).
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    private boolean defaultEnabled;
    private float scale;

    public BarrelDistortionConfig setDefaultEnabled(boolean enabled) {
        this.defaultEnabled = enabled;
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }
}
