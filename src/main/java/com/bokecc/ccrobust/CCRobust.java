/*
 * Public entry point that fetches and applies hot-fix patches for one SDK, identified by its
 * package name and version. loadPatch checks its arguments and uses the static sdkPkgMap to turn
 * away a new fetch for a package that already has one in progress. startPatchFetch then builds a
 * logging proxy callback and starts two PatchExecutors: one loads patches already stored on disk
 * and the other downloads them from the server. A latch counted down by both executors' end
 * listeners clears the guard once both have ended, so a later loadPatch for that package can run
 * again. testPatch runs only the disk path for a single given file, and getResId reads an R-class
 * field by reflection.
 */
package com.bokecc.ccrobust;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.ccrobust.service.ServiceManager;
import com.bokecc.ccrobust.utils.DeviceUtils;
import com.bokecc.ccrobust.utils.Logger;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchExecutor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * CCRobust 客户使用入口
 */
public class CCRobust {


    private final static String TAG = "CCRobust";
    /**
     * Holds the package names of SDKs whose patch fetch is in progress. Only the presence of a key
     * matters; the Integer value is never read. A key is added in loadPatch and removed once both
     * executors started for it have ended, so a second call for the same package in between is
     * rejected.
     */
    private static ConcurrentHashMap<String,Integer> sdkPkgMap = new ConcurrentHashMap<>();

    /**
     * 获取、加载补丁
     * @param context 应用上下文
     * @param actPkgName Activity 全包名，没有混淆即可，参考 PatchesInfoImpl & pkgPre
     * @param sdkPkg sdk 包名，例如：com.bokecc.sdk.mobile
     * @param sdkVersion sdk 版本号，例如：1.6.4
     * @param isDebug 是否测试环境
     * @param enableLog 是否打开调试日志，开发阶段开启
     * @param ccRobustCallBack 回调接口
     */
    public static void loadPatch(Context context, final String actPkgName, final String sdkPkg, final String sdkVersion, final boolean isDebug, boolean enableLog, final CCRobustCallBack ccRobustCallBack){
        //创建本地日志打印对象
        final Logger logger ;
        // With logging off, logger stays null, which is why every log call in this class checks it
        // for null first.
        if (enableLog) {
            logger = new Logger();
            logger.setDebug(true);
        } else {
            logger = null;
        }
        //先校验入参是否合法
        if (context == null || TextUtils.isEmpty(actPkgName) || TextUtils.isEmpty(sdkPkg) || TextUtils.isEmpty(sdkVersion)) {
            if (logger != null) {//不合法，打印错误日志，直接return
                logger.e(TAG, "load patch call fail, params is invalid");
            }
            return;
        }
        if (logger != null) {//合法，打印日志，输出uuid
            logger.i(TAG, "uuid:" + DeviceUtils.getUuid(context));
            logger.i(TAG, "call loadPatch, sdkPkg = " + sdkPkg + ", sdkVersion = " + sdkVersion);
        }
        //判断是否已经有同名sdk在做热修复，若有，则本次热修复不执行
        if (!sdkPkgMap.containsKey(sdkPkg)) {
            sdkPkgMap.put(sdkPkg, 1);
            //可以执行热修，进入下一步
            //获取热补丁并加载
            startPatchFetch(context, logger, actPkgName, sdkPkg, sdkVersion, isDebug, ccRobustCallBack);
        }else{//同包名的sdk正在做热修复
            if (logger != null) {
                logger.e(TAG, sdkPkg + " patch load is running");
            }
        }
    }

    /**
     * 获取、加载补丁，从本地和服务器获取补丁文件
     * @param context 应用上下文
     * @param actPkgName Activity 全包名，没有混淆即可，参考 PatchesInfoImpl & pkgPre
     * @param sdkPkg sdk 包名
     * @param sdkVersion sdk 版本号
     * @param isDebug 是否测试环境
     * @param ccRobustCallBack 回调接口
     */
    protected static void startPatchFetch(final Context context, final Logger logger, final String actPkgName, final String sdkPkg, final String sdkVersion, final boolean isDebug, final CCRobustCallBack ccRobustCallBack){
        if (logger != null) {
            logger.i(TAG, "call startPatchFetch, sdkPkg = " + sdkPkg + ", sdkVersion = " + sdkVersion);
        }
        //构造补丁文件操作监听回调的代理，统一打印处理
        final CCRobustCallBack proxyCallBack = new CCRobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                if (logger != null) {
                    logger.i(TAG, "onPatchListFetched result: " + result + ", isNet: " + isNet + ", patches: " + patches.size());
                }
                for (Patch patch: patches) {
                    if (logger != null) {
                        logger.i(TAG, "onPatchListFetched patch: " + patch.getName());
                    }
                }
                if (ccRobustCallBack != null) {
                    ccRobustCallBack.onPatchListFetched(result, isNet, patches);
                }
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                if (logger != null) {
                    logger.i(TAG, "onPatchFetched result: " + result + ", isNet: " + isNet + ", patch: " + (patch != null ? patch.getName() : "null"));
                }
                if (ccRobustCallBack != null) {
                    ccRobustCallBack.onPatchFetched(result, isNet, patch);
                }
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                if (logger != null) {
                    logger.i(TAG, "onPatchApplied result: " + result + ", patch: " + (patch != null ? patch.getName() : "null"));
                }
                // The apply report needs the patch name to parse as an integer id, as the
                // directory names written by the network path do. Any other name makes parseInt
                // throw; the exception is caught and nothing is reported.
                if (patch != null) {
                    try {
                        int patchId = Integer.parseInt(patch.getName());
                        String patchLocalPath = patch.getLocalPath();
                        File file = new File(patchLocalPath);
                        if (file.exists()) {
                            File patchDir = file.getParentFile();
                            if (patchDir != null && patchDir.exists()) {
                                // report.mark in the patch's directory makes the apply report
                                // one-time per directory. For example, once
                                // .../1.6.4/81260/patch.jar has been applied and reported, later
                                // applications of 81260 find the mark and skip reportLog. The
                                // result is sent as 1 or 0, and isDebug is sent as 0 for debug and
                                // 1 otherwise.
                                String reportMarkPath = patchDir.getAbsolutePath() + File.separator + "report.mark";
                                File reportMarkFile = new File(reportMarkPath);
                                if (!reportMarkFile.exists()) {//不存在标记文件，说明该补丁尚未上报，进行补丁应用上报，然后创建上报的标记文件 report.mark
                                    ServiceManager.reportLog(logger, sdkVersion, sdkPkg, patchId, "apply", result ? 1 : 0, DeviceUtils.getUuid(context), isDebug ? 0 : 1, "补丁应用");
                                    reportMarkFile.createNewFile();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ccRobustCallBack != null) {
                    ccRobustCallBack.onPatchApplied(result, patch);
                }
            }

            @Override
            public void logNotify(String log, String where) {
                if (logger != null) {
                    logger.i(TAG, "logNotify log: " + log + ", where： " + where);
                }
                if (ccRobustCallBack != null) {
                    ccRobustCallBack.logNotify(log, where);
                }
            }

            @Override
            public void exceptionNotify(Throwable error, String where) {
                if (logger != null) {
                    logger.e(TAG, "exceptionNotify where: " + where);
                }
                if (ccRobustCallBack != null) {
                    ccRobustCallBack.exceptionNotify(error, where);
                }
            }
        };
        //创建计数器，用于检测两个执行线程的运行结束
        final CountDownLatch countDownLatch = new CountDownLatch(2);
        //本地补丁文件加载执行器
        PatchExecutor localPatchExecutor = new PatchExecutor(context, new LocalPatchManipulateImp(context, logger ,proxyCallBack, actPkgName, sdkPkg, sdkVersion, isDebug), proxyCallBack);
        //网络补丁文件加载执行器
        PatchExecutor netPatchExecutor =  new PatchExecutor(context, new NetPatchManipulateImp(context, logger, proxyCallBack, actPkgName, sdkPkg, sdkVersion, isDebug), proxyCallBack);
        //给线程设置运行完毕回调函数，以便检测所有线程运行完毕
        localPatchExecutor.setOnThreadEndListener(new PatchExecutor.ThreadEndListener() {
            @Override
            public void onThreadEnd() {
                countDownLatch.countDown();
                if (countDownLatch.getCount() == 0) {
                    if (logger != null) {
                        logger.i(TAG, "remove key:"+sdkPkg+ " from sdkPkgMap");
                    }
                    sdkPkgMap.remove(sdkPkg);
                }
            }
        });
        netPatchExecutor.setOnThreadEndListener(new PatchExecutor.ThreadEndListener() {
            @Override
            public void onThreadEnd() {
                countDownLatch.countDown();
                if (countDownLatch.getCount() == 0) {
                    if (logger != null) {
                        logger.i(TAG, "remove key:"+sdkPkg+ " from sdkPkgMap");
                    }
                    sdkPkgMap.remove(sdkPkg);
                }
            }
        });
        // The end listeners are attached before either executor is started, so no end notification
        // can be missed.
        localPatchExecutor.start();
        netPatchExecutor.start();
    }

    /**
     * 加载 R 文件中 class 对应的生成内部类中具体的值
     * @param mClass R 文件的内部类
     * @param name 静态字段名
     * @return 字段对应的资源 id，失败时为 0
     */
    public static int getResId(Class mClass,String name) {
        // Reads a public static field by reflection and parses its string form; for example, a
        // field holding 42 gives "42" and then 42. A missing or non-public field, an instance
        // field, or a non-numeric value throws, the exception is printed, and 0 is returned.
        int result = 0;
        try {
            Field field = mClass.getField(name);
            result = Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies a single patch file through the disk path only. There are no argument checks, no
     * sdkPkgMap guard and no server report, and the callback only logs. pkgPre gives the package
     * of PatchesInfoImpl, as actPkgName does in loadPatch.
     */
    public static void testPatch(Context context, String patchPath, String pkgPre) {
        //创建本地日志打印对象
        final Logger logger = new Logger();
        CCRobustCallBack ccRobustCallBack = new CCRobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                if (logger != null) {
                    logger.d(TAG, "onPatchListFetched result: " + result + ", isNet: " + isNet + ", patches: " + patches.size());
                }
                for (Patch patch: patches) {
                    if (logger != null) {
                        logger.d(TAG, "onPatchListFetched patch: " + patch.getName());
                    }
                }
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                if (logger != null) {
                    logger.d(TAG, "onPatchFetched result: " + result + ", isNet: " + isNet + ", patch: " + (patch != null ? patch.getName() : "null"));
                }
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                if (logger != null) {
                    logger.d(TAG, "onPatchApplied result: " + result + ", patch: " + (patch != null ? patch.getName() : "null"));
                }
            }

            @Override
            public void logNotify(String log, String where) {
                if (logger != null) {
                    logger.d(TAG, "logNotify log: " + log + ", where： " + where);
                }
            }

            @Override
            public void exceptionNotify(Throwable error, String where) {
                if (logger != null) {
                    logger.e(TAG, "exceptionNotify where: " + where);
                }
            }
        };
        //本地补丁文件加载执行器
        PatchExecutor localPatchExecutor = new PatchExecutor(context, new MyLocalPatchManipulateImp(patchPath, logger , ccRobustCallBack, pkgPre), ccRobustCallBack);
        localPatchExecutor.start();
    }
}
