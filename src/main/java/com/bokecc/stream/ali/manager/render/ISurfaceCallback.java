/*
 * Events a render manager reports to its player: texture available or destroyed for plain views,
 * and VR surface ready or destroyed.
 */
package com.bokecc.stream.ali.manager.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface ISurfaceCallback {
    void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

    void onVrSurfaceReady(Surface surface);

    void onVrSurfaceDestroy();
}
