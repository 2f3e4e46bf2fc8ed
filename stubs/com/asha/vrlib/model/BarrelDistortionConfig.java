// Stand-in for the MD360 VR player library (a renderer, not served): the lens distortion of the glasses view.
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    private boolean defaultEnabled;
    private float scale = 1;

    public BarrelDistortionConfig setDefaultEnabled(boolean enabled) {
        this.defaultEnabled = enabled;
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }
}
