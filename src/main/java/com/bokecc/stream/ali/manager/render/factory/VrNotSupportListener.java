/*
 * Logs, through the VR library's not-supported callback, which requested mode the device cannot
 * handle, naming the motion interactive mode and printing any other mode as its number.
 */
package com.bokecc.stream.ali.manager.render.factory;

import com.asha.vrlib.MDVRLibrary;
import com.bokecc.common.utils.Tools;

class VrNotSupportListener implements MDVRLibrary.INotSupportCallback {
    final VrRenderManager vrRenderManager;

    VrNotSupportListener(VrRenderManager vrRenderManager) {
        this.vrRenderManager = vrRenderManager;
    }

    @Override
    public void onNotSupport(int mode) {
        String tip = "";
        if (mode == MDVRLibrary.INTERACTIVE_MODE_MOTION) {
            tip = "onNotSupport:MOTION";
        } else{
            tip = "onNotSupport:" + String.valueOf(mode);
        }
        Tools.loge("VrTextureRenderManager", tip);
    }
}
