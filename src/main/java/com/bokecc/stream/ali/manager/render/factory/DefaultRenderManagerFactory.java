/*
 * Picks a render manager by type: 0 gives the plain texture renderer, 1 the VR renderer, and any
 * other value throws RuntimeException.
 */
package com.bokecc.stream.ali.manager.render.factory;

import com.bokecc.stream.ali.manager.render.IRenderManager;

public class DefaultRenderManagerFactory extends IRenderManager.RenderManagerFactory {
    @Override
    public IRenderManager create(int type) {
        switch (type) {
            case 0:
                return new TextureRenderManager();
            case 1:
                return new VrRenderManager();
            default:
                throw new RuntimeException("未定义 Render");
        }
    }
}
