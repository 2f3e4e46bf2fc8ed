// Stand-in for the MD360 VR player library (a renderer, not served): makes the camera of each eye.
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
