/*
 * Checks that the camera can really be used. It opens the default camera, writes back its own
 * parameters, attaches it to a SurfaceView holder with empty callbacks and starts a preview. test
 * returns true only when every step succeeds and false for any Throwable. The finally block always
 * stops and releases an opened camera, so the camera is freed again before the caller sees the
 * result.
 */
package com.bokecc.sskt.base.common.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 检查摄像头权限
 */
public class CameraTest implements PermissionTest {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty callbacks exist only so the preview has a callback set; frames are ignored.
     */
    private static final PreviewCallback PREVIEW_CALLBACK = new PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

        }

    };

    private static final Callback CALLBACK = new Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

    };

    private Context mContext;

    /**
     * Package-private, so only classes in this package can build the check.
     */
    CameraTest(Context context) {
        mContext = context;
    }

    @Override
    public boolean test() throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1129, new Class[]{}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Camera camera = null;
        // The view is never added to a window; the preview only needs its holder.
        SurfaceView preview = new SurfaceView(this.mContext);
        SurfaceHolder surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(CALLBACK);
        try {
            // 有可能会没有相机硬件
            camera = Camera.open();
            Camera.Parameters initParames = camera.getParameters();
            // Writing back the parameters just read makes the driver accept a parameter change,
            // which can fail on its own.
            camera.setParameters(initParames);

            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(PREVIEW_CALLBACK);
            camera.startPreview();
            // The finally block still runs, so the camera is released before this true reaches the
            // caller.
            return true;
        } catch (Throwable e) {
            // 打开或预览失败时返回 false
            mContext.getPackageManager();
            return false;
        } finally {
            // Null when Camera.open threw or returned null, for example on a device with no
            // back-facing camera; there is then nothing to release.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
                camera.setPreviewCallback(null);
                camera.release();
            }
        }
    }

}
