/*
 * Plain TextureView renderer: createTexture builds a ResizeTextureView, registers this object as
 * its texture listener and keeps the callback, so texture availability and destruction reach the
 * player and resizes reach the view. The display, projection and interactive mode calls, pause,
 * resume, destroy and player-change notices do nothing here.
 */
package com.bokecc.stream.ali.manager.render.factory;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.bokecc.stream.ali.ResizeTextureView;
import com.bokecc.stream.ali.manager.render.IRenderManager;
import com.bokecc.stream.ali.manager.render.ISurfaceCallback;

public class TextureRenderManager implements IRenderManager, TextureView.SurfaceTextureListener {
    private ResizeTextureView videoView;
    private ISurfaceCallback callback;

    @Override
    public TextureView createTexture(Context context, ISurfaceCallback callback) {
        this.callback = callback;
        videoView = new ResizeTextureView(context);
        videoView.setSurfaceTextureListener(this);
        return videoView;
    }

    @Override
    public void notifyPlayerChanged() {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Texture events that arrive before a callback has been stored are dropped.
        if (callback != null) {
            callback.onSurfaceTextureAvailable(surfaceTexture, i, i1);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // With no callback, false is returned, so the view does not release the texture.
        if (callback != null) {
            return callback.onSurfaceTextureDestroyed(surfaceTexture);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void setDisplayMode(int displayMode) {

    }

    @Override
    public void setProjectionMode(int projectionMode) {

    }

    @Override
    public void setInteractiveMode(int interactiveMode) {

    }

    @Override
    public void onTextureResize(int tmpWidth, int tmpHeight) {
        // A resize before createTexture is ignored because no view exists yet.
        if (videoView != null) {
            videoView.setVideoSize(tmpWidth, tmpHeight);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
