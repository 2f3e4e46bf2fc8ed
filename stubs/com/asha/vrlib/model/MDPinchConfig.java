// Stand-in for the MD360 VR player library (a renderer, not served): the pinch-zoom range.
package com.asha.vrlib.model;

public class MDPinchConfig {
    private float min = 1;
    private float max = 5;
    private float defaultValue = 1;

    public MDPinchConfig setMin(float min) {
        this.min = min;
        return this;
    }

    public MDPinchConfig setMax(float max) {
        this.max = max;
        return this;
    }

    public MDPinchConfig setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }
}
