// Stand-in for the MD360 VR renderer's director factory (a device library, not served).
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
