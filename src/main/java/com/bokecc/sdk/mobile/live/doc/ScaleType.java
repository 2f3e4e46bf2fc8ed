package com.bokecc.sdk.mobile.live.doc;

/** How a doc page is fitted to its view. */
public enum ScaleType {
    CENTER_INSIDE, FIT_XY, CROP_CENTER
}
