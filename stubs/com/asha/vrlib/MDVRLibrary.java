// Stand-in for the MD360 VR renderer (a device library, not served): hands the player a surface on the GL view and keeps its modes.
package com.asha.vrlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int DISPLAY_MODE_NORMAL = 101;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private Surface surface;

    public static Builder with(Context context) {
        return new Builder();
    }

    public void notifyPlayerChanged() {
    }

    public void onTextureResize(float width, float height) {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void switchDisplayMode(Context context, int mode) {
        displayMode = mode;
    }

    public void switchInteractiveMode(Context context, int mode) {
        interactiveMode = mode;
    }

    public void switchProjectionMode(Context context, int mode) {
        projectionMode = mode;
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public static class Builder {
        private final MDVRLibrary library = new MDVRLibrary();
        private IOnSurfaceReadyCallback surfaceReadyCallback;

        public Builder displayMode(int mode) {
            library.displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            library.interactiveMode = mode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            return this;
        }

        /** The player's surface is made on the view's texture once the view has one. */
        public MDVRLibrary build(TextureView view) {
            view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    library.surface = new Surface(texture);
                    if (surfaceReadyCallback != null) {
                        surfaceReadyCallback.onSurfaceReady(library.surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            return library;
        }
    }
}
