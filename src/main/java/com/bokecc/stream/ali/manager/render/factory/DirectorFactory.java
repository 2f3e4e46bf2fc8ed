/*
 * Director factory for the VR library that ignores the requested index and builds every director
 * with a pitch of 90.
 */
package com.bokecc.stream.ali.manager.render.factory;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;

class DirectorFactory extends MD360DirectorFactory {
    final VrRenderManager renderManager;

    DirectorFactory(VrRenderManager renderManager) {
        this.renderManager = renderManager;
    }

    @Override
    public MD360Director createDirector(int i) {
        return MD360Director.builder()
                .setPitch(90)
                .build();
    }
}
