package com.bokecc.sdk.mobile.live.replay.local.webserver;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import fi.iki.elonen.NanoHTTPD;

import java.io.File;

public class LocalServerLoader {
    private static final String TAG = "LocalServerLoader";
    private static NanoHTTPD server;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 开启本地代理服务
     */
    public static void startServer(String dir) {
        // If PatchProxy reports the call as handled, the method returns without running its own
        // body.
        if (PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 1522, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (server != null && server.isAlive()) { // 如果正在运行服务，关闭之后再开启
            stopServer();
        }

        // A missing directory is only logged, and startup still goes ahead with that path.
        if (TextUtils.isEmpty(dir) || !new File(dir).exists()) {
            ELog.e(TAG, "dir is not exists");
        }

        String[] serverArgs = {
            "--host"
            , "127.0.0.1"
            , "--port"
            , "3176"
            , "--dir"
            , dir
            , "--cors"
        };

        try {
            server = SimpleWebServer.startServer(serverArgs);
            ELog.i(TAG, "local server start success");
        } catch (Exception e) {
            e.printStackTrace();
            ELog.e(TAG, "local server start failed by exception:" + e.getMessage());
        }
    }

    /**
     * 关闭本地代理服务
     */
    public static void stopServer() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1523, new Class[0], void.class).isSupported) {
            return;
        }
        if (server != null) {
            try {
                server.stop();
                ELog.i(TAG, "local server stop success");
            } catch (Exception e) {
                e.printStackTrace();
                ELog.e(TAG, "local server stop failed by exception:" + e.getMessage());
            }
        }

        // Cleared even when stop threw, so a later start does not try to stop this instance again.
        server = null;
    }
}
