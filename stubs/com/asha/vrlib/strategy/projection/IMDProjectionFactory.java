// Stand-in for the MD360 VR player library (a renderer, not served): makes the projections of app-defined modes.
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {
    AbsProjectionStrategy createStrategy(int mode);
}
