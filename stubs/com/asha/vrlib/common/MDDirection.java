// Stand-in for the MD360 VR renderer's direction constants (a device library, not served).
package com.asha.vrlib.common;

public enum MDDirection {
    HORIZONTAL, VERTICAL
}
