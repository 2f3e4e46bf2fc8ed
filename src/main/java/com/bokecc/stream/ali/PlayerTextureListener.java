/*
 * TextureView listener that gives a CCBasePlayer one SurfaceTexture and Surface and puts the
 * stored texture back whenever the view's texture becomes available again.
 */
package com.bokecc.stream.ali;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class PlayerTextureListener implements TextureView.SurfaceTextureListener {
    final CCBasePlayer basePlayer;

    PlayerTextureListener(CCBasePlayer basePlayer)  {
        this.basePlayer = basePlayer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        // On the first availability the texture is stored and wrapped in a Surface for the player;
        // later ones reattach the stored texture to the view, so the player's Surface stays valid.
        if (basePlayer.mSurfaceTexture != null) {
            basePlayer.mTextureView.setSurfaceTexture(basePlayer.mSurfaceTexture);
        } else {
            basePlayer.mSurfaceTexture = surface;
            basePlayer.mSurface = new Surface(surface);
            basePlayer.setSurface(basePlayer.mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the texture from being released by the view. The stored
        // reference is kept, so the next onSurfaceTextureAvailable reuses it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
