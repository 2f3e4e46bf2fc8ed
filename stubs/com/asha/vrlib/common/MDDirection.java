// Stand-in for the MD360 VR player library (a renderer, not served): how a fisheye frame is laid out.
package com.asha.vrlib.common;

public enum MDDirection {
    HORIZONTAL, VERTICAL
}
