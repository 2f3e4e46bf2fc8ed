// Stand-in for the MD360 VR player library (a renderer, not served): a camera's settings.
package com.asha.vrlib;

public class MD360Director {
    private final float pitch;

    private MD360Director(float pitch) {
        this.pitch = pitch;
    }

    public static Builder builder() {
        return new Builder();
    }

    public float getPitch() {
        return pitch;
    }

    public static class Builder {
        private float pitch;

        public Builder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(pitch);
        }
    }
}
