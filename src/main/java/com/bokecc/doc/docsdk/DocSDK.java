package com.bokecc.doc.docsdk;

import android.content.Context;

import com.bokecc.doc.docsdk.update.UpdateManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文档 SDK 入口：保存应用上下文和版本号，检查 dp 资源更新
 */
public class DocSDK {

    public static Context mApplicationContext;

    public static String mSdkVersion;

    /** dp 资源缓存目录（files/dpsdk_2） */
    public static String DP_CACHE_ROOT;

    /** 更新接口下发的在线 dp 地址 */
    public static String dpOnlineUrl;

    /** 是否使用本地 dp */
    public static final AtomicBoolean isUseLocalDp = new AtomicBoolean(false);

    /** 更新接口下发的 useLocal：0 在线，1 本地，2 使用内置 dp */
    public static final AtomicInteger useLocal = new AtomicInteger(0);

    /**
     * 初始化
     *
     * @param context    上下文
     * @param sdkVersion sdk 版本号
     */
    public static void init(Context context, String sdkVersion) {
        // The application context outlives activities, so keeping it in a static holds no
        // activity; the given context is the fallback when it is null.
        mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSdkVersion = sdkVersion;
        // Set before the update check starts, so the cache root is ready for it.
        DP_CACHE_ROOT = mApplicationContext.getFilesDir().getAbsolutePath() + File.separator + "dpsdk_2";
        // mkdirs returns false when the folder already exists, which is fine here, so the result
        // is ignored.
        new File(DP_CACHE_ROOT).mkdirs();
        UpdateManager.checkUpdate();
    }
}
