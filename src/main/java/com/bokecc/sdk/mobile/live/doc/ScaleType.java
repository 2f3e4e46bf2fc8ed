package com.bokecc.sdk.mobile.live.doc;

/**
 * How a document page is fitted into its view.
 */
public enum ScaleType {
    CENTER_INSIDE, FIT_XY, CROP_CENTER
}
