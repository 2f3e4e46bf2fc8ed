// Stand-in for the MD360 VR renderer's projection factory (a device library, not served).
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {
    AbsProjectionStrategy createStrategy(int mode);
}
