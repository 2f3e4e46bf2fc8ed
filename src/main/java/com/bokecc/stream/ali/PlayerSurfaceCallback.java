/*
 * Connects a render manager's surface events to a CCBasePlayer: a plain texture is wrapped in a
 * Surface for the player and kept for reuse when the view is re-created, and a VR surface goes to
 * the player directly.
 */
package com.bokecc.stream.ali;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.bokecc.stream.ali.manager.render.ISurfaceCallback;

class PlayerSurfaceCallback implements ISurfaceCallback {

    final CCBasePlayer basePlayer;

    PlayerSurfaceCallback(CCBasePlayer basePlayer)  {
        this.basePlayer = basePlayer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        // A texture kept from an earlier call is put back on the view, so the player keeps drawing
        // to the Surface it already has instead of switching to the new texture.
        if (basePlayer.mSurfaceTexture != null) {
            basePlayer.mTextureView.setSurfaceTexture(basePlayer.mSurfaceTexture);
        } else {
            basePlayer.mSurfaceTexture = surface;
            basePlayer.mSurface = new Surface(surface);
            basePlayer.setSurface(basePlayer.mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves the texture alive for reuse by the next
        // onSurfaceTextureAvailable, so the reference is kept too.
        return false;
    }

    @Override
    public void onVrSurfaceReady(Surface surface) {
        basePlayer.mSurface = surface;
        basePlayer.setSurface(surface);
    }

    @Override
    public void onVrSurfaceDestroy() {
        basePlayer.setSurface(null);
    }
}
