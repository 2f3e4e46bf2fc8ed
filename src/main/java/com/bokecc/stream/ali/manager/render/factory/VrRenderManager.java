/*
 * Wraps the VR library around a GLTextureView: createTexture builds the view and the library with
 * fixed display, interactive, pinch, director, projection and distortion settings, and hands the
 * library's video surface to the player's callback. Every later call logs and then forwards to the
 * library, doing nothing until createTexture has run.
 */
package com.bokecc.stream.ali.manager.render.factory;

import android.content.Context;
import android.view.TextureView;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.bokecc.common.utils.Tools;
import com.bokecc.stream.ali.manager.render.FishEyeProjectionFactory;
import com.bokecc.stream.ali.manager.render.IRenderManager;
import com.bokecc.stream.ali.manager.render.ISurfaceCallback;
import com.google.android.apps.muzei.render.GLTextureView;

public class VrRenderManager implements IRenderManager {
    private static final String TAG = "VrTextureRenderManager";
    private GLTextureView glTextureView;
    private MDVRLibrary vrLibrary;
    private Context context;

    @Override
    public TextureView createTexture(Context context, ISurfaceCallback callback) {
        Tools.logi(TAG, "createTexture");
        // The context is kept because pause, resume and the mode switches all pass it to the
        // library and are skipped while it is null.
        this.context = context;

        glTextureView = new GLTextureView(context);
        // Interactive mode, pinch range and barrel distortion scale are fixed here; the
        // surface-ready callback carries the player's ISurfaceCallback, and the not-supported
        // listener only logs.
        vrLibrary  = MDVRLibrary.with(context)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(5)
                .asVideo(new VrSurfaceReadyCallback(this, callback))
                .ifNotSupport(new VrNotSupportListener(this))
                .pinchConfig(new MDPinchConfig().setMin(1).setMax(8).setDefaultValue(0.1f)).pinchEnabled(true)
                .directorFactory(new DirectorFactory(this))
                .projectionFactory(new FishEyeProjectionFactory())
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build(glTextureView);
        return glTextureView;
    }

    @Override
    public void notifyPlayerChanged() {
        Tools.logi(TAG, "notifyPlayerChanged");
        // Before createTexture there is no library, so the player-change notice is dropped.
        if (vrLibrary != null) {
            vrLibrary.notifyPlayerChanged();
        }
    }

    @Override
    public void onTextureResize(int tmpWidth, int tmpHeight) {
        Tools.logi(TAG, "onTextureResize?width=" + tmpWidth +"&height=" + tmpHeight);
        if (vrLibrary != null) {
            vrLibrary.onTextureResize(tmpWidth, tmpHeight);
        }
    }

    @Override
    public void pause() {
        Tools.logi(TAG, "pause?context==null?:" + (context == null) +
                "&mdvrLibrary==null?:" + (vrLibrary == null));
        // Pause and resume need both the context stored by createTexture and the library; if
        // either is missing the call only logs.
        if (context != null && vrLibrary != null) {
            vrLibrary.onPause(context);
        }
    }

    @Override
    public void resume() {
        Tools.logi(TAG, "resume?context==null?:" + (context == null) +
                "&mdvrLibrary==null?:" + (vrLibrary == null));
        if (context != null && vrLibrary != null) {
            vrLibrary.onResume(context);
        }
    }

    @Override
    public void setDisplayMode(int mode) {
        Tools.logi(TAG, "setDisplayMode?mode=" + mode);
        // Mode values go to the library unchanged with the stored context; the library decides
        // what each value means.
        if (context != null && vrLibrary != null) {
            vrLibrary.switchDisplayMode(context, mode);
        }
    }

    @Override
    public void setInteractiveMode(int mode) {
        Tools.logi(TAG, "setInteractiveMode?mode=" + mode);
        if (context != null && vrLibrary != null) {
            vrLibrary.switchInteractiveMode(context, mode);
        }
    }

    @Override
    public void setProjectionMode(int mode) {
        Tools.logi(TAG, "setProjectionMode?mode=" + mode);
        if (context != null && vrLibrary != null) {
            vrLibrary.switchProjectionMode(context, mode);
        }
    }

    @Override
    public void destroy() {
        Tools.logi(TAG, "destroy");
        if (vrLibrary != null) {
            vrLibrary.onDestroy();
        }
    }
}
