/*
 * Common contract for video renderers: createTexture builds the view and wires its surface events
 * to a callback, later calls forward sizes, lifecycle and VR modes, and the nested factory picks
 * an implementation by type.
 */
package com.bokecc.stream.ali.manager.render;

import android.content.Context;
import android.view.TextureView;

public interface IRenderManager {
    TextureView createTexture(Context ctx, ISurfaceCallback callback);
    
    void destroy();

    void notifyPlayerChanged();

    void onTextureResize(int width, int height);

    void pause();

    void resume();

    void setDisplayMode(int mode);

    void setInteractiveMode(int mode);

    void setProjectionMode(int mode);

    public abstract class RenderManagerFactory {
        public abstract IRenderManager create(int type);
    }
}
