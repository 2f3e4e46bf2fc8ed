// Stand-in for the MD360 VR player library (a renderer, not served): a way of projecting the video onto the sphere.
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}
