/*
 * Bridges the VR library's surface-ready event to the player's ISurfaceCallback, logging it and
 * passing the library's Surface on through onVrSurfaceReady.
 */
package com.bokecc.stream.ali.manager.render.factory;

import android.view.Surface;

import com.asha.vrlib.MDVRLibrary;
import com.bokecc.common.utils.Tools;
import com.bokecc.stream.ali.manager.render.ISurfaceCallback;

class VrSurfaceReadyCallback implements MDVRLibrary.IOnSurfaceReadyCallback {
    final VrRenderManager renderManager;
    final ISurfaceCallback callback;

    VrSurfaceReadyCallback(VrRenderManager renderManager, ISurfaceCallback callback) {
        this.renderManager = renderManager;
        this.callback = callback;
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        Tools.logi("VrTextureRenderManager", "onSurfaceReady");
        // The callback is used without a null check, so a VR createTexture call must be given a
        // non-null callback.
        callback.onVrSurfaceReady(surface);
    }
}
