// Stand-in for the MD360 VR player library (a renderer, not served): a camera's settings.
package com.asha.vrlib;

public class MD360Director {
    private MD360Director() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The pitch is dropped, unlike MD360, where it tilts the camera.
         */
        public Builder setPitch(float pitch) {
            return this;
        }

        public MD360Director build() {
            return new MD360Director();
        }
    }
}
