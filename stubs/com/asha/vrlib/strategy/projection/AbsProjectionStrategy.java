// Stand-in for the MD360 VR renderer's projection strategy (a device library, not served).
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}
