// Stand-in for the MD360 VR player library (a renderer, not served): a plain device that draws nothing. It hands the
// video surface of its texture view to the player when the view is ready, and reports interactive modes that need a
// gyroscope the device lacks.
package com.asha.vrlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.TextureView;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.google.android.apps.muzei.render.GLTextureView;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    private final Builder builder;
    private Surface surface;

    private MDVRLibrary(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public void notifyPlayerChanged() {
    }

    public void onTextureResize(float width, float height) {
    }

    /**
     * Empty in this stub, as is onResume; the real library pauses and resumes its GL rendering and
     * motion sensors here.
     */
    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void switchDisplayMode(Context context, int mode) {
        builder.displayMode = mode;
    }

    public void switchInteractiveMode(Context context, int mode) {
        builder.interactiveMode = mode;
        checkInteractiveMode(context);
    }

    /**
     * Only recorded in this stub, like the display mode: nothing is drawn, so neither mode changes
     * what is shown, unlike the real library, which switches its projection and glasses view.
     */
    public void switchProjectionMode(Context context, int mode) {
        builder.projectionMode = mode;
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /** Every mode but touch steers by the gyroscope. */
    private void checkInteractiveMode(Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        boolean gyroscope = sensors != null && sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        if (builder.interactiveMode != INTERACTIVE_MODE_TOUCH && !gyroscope && builder.notSupportCallback != null) {
            builder.notSupportCallback.onNotSupport(builder.interactiveMode);
        }
    }

    private void attach(final GLTextureView view) {
        final TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Unlike the real library, which hands the player a surface on its own video
                // texture and draws that onto the projection, this stub gives the player the
                // view's own texture, so frames appear flat and unprojected.
                surface = new Surface(texture);
                if (builder.surfaceReadyCallback != null) {
                    builder.surfaceReadyCallback.onSurfaceReady(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                onDestroy();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        };
        view.setSurfaceTextureListener(listener);
        if (view.isAvailable()) {
            listener.onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    public static class Builder {
        private final Context context;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private INotSupportCallback notSupportCallback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            notSupportCallback = callback;
            return this;
        }

        /**
         * This setter and the four below ignore their argument in this stub; the real library
         * hands these settings to its renderer.
         */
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

        public MDVRLibrary build(GLTextureView view) {
            MDVRLibrary library = new MDVRLibrary(this);
            library.checkInteractiveMode(context);
            library.attach(view);
            return library;
        }
    }
}
