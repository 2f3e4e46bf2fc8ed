/*
 * Projection factory for the VR library: for FISH_EYE_MODE it builds a multi fish-eye projection
 * with fixed parameters and a vertical direction, and for every other mode it returns null.
 */
package com.bokecc.stream.ali.manager.render;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

public class FishEyeProjectionFactory implements IMDProjectionFactory {
    public static final int FISH_EYE_MODE = 9611;

    @Override
    public AbsProjectionStrategy createStrategy(int mode) {
        switch (mode) {
            case FISH_EYE_MODE:
                return new MultiFishEyeProjection(0.745f, MDDirection.VERTICAL);
        }
        return null;
    }
}
