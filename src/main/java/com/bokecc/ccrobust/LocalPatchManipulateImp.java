/*
 * Disk-side patch source: lists the patch directories already stored under
 * files/cc_robust/<sdkPkg>/<sdkVersion>, one per patch id, and turns each into a Patch that points
 * at its patch.jar. Directories that the network source marked with clear.mark are deleted here
 * instead of being loaded. verifyPatch copies the jar to a matching cache path, and
 * ensurePatchExist checks the stored jar.
 */
package com.bokecc.ccrobust;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.ccrobust.utils.FileUtils;
import com.bokecc.ccrobust.utils.Logger;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用本地补丁
 */
public class LocalPatchManipulateImp extends PatchManipulate {

    private final static String TAG = "LocalPatchManipulateImp";
    /**
     * 回调接口
     */
    private CCRobustCallBack mRobustCallBack;

    /**
     * sdk 包名
     */
    private String mSdkPkg;

    /**
     * sdk 版本号
     */
    private String mSdkVersion;

    /**
     * 补丁信息类全包名
     */
    private String mPatchClassName;

    /**
     * 补丁文件目录（files/cc_robust/sdkPack/sdkVersion/）
     */
    private String patchRootDir;

    /**
     * 服务区分
     */
    private boolean mIsDebug;

    private Logger mLogger;

    /**
     * 构造函数
     * @param context 应用上下文
     * @param logger debug 日志输出工具
     * @param robustCallBack 回调接口
     * @param pkgPre Activity 全包名，没有混淆即可，参考 PatchesInfoImpl & pkgPre
     * @param sdkPkg sdk 包名
     * @param sdkVersion sdk 版本号
     * @param isDebug 服务区分
     */
    public LocalPatchManipulateImp(Context context, Logger logger, CCRobustCallBack robustCallBack, String pkgPre, String sdkPkg, String sdkVersion, boolean isDebug){
        this.mRobustCallBack = robustCallBack;
        // The package prefix plus ".PatchesInfoImpl" names the patch-info class; for example, a
        // prefix of com.example.app gives com.example.app.PatchesInfoImpl.
        this.mPatchClassName = pkgPre + ".PatchesInfoImpl";
        this.mSdkPkg = sdkPkg;
        this.mSdkVersion = sdkVersion;
        this.mIsDebug = isDebug;
        this.mLogger = logger;
        // This is the same root that NetPatchManipulateImp builds, so both sources see the same
        // patch directories.
        patchRootDir = context.getFilesDir() + File.separator + "cc_robust" + File.separator + this.mSdkPkg+File.separator+this.mSdkVersion;
    }

    /**
     * 获取补丁列表
     * @param context 应用上下文
     * @return {@link Patch} 形式补丁列表
     */
    @Override
    protected List<Patch> fetchPatchList(Context context) {
        List<Patch> patchList = new ArrayList<>();
        if (TextUtils.isEmpty(patchRootDir)) {
            if (mLogger != null) {
                mLogger.e(TAG, "fetchPatchList patchRootDir is empty");
            }
        } else {
            File patchDirFile = new File(patchRootDir);
            if(!patchDirFile.exists()){
                // The root is created on first use, so list() returns an empty array rather than
                // null on a fresh install.
                patchDirFile.mkdirs();
            }
            String[] patchDirs = patchDirFile.list();
            if (patchDirs != null) {
                for (String patchDirName : patchDirs) {
                    // Marked entries are deleted and every other entry becomes a Patch. Entries
                    // are not checked to be directories, so a stray file becomes a Patch whose
                    // patch.jar path does not exist, and ensurePatchExist then returns false for
                    // it.
                    File clearMarkFile = new File(patchRootDir+ File.separator +patchDirName+ File.separator +"clear.mark");
                    if(clearMarkFile.exists()){
                        FileUtils.delete(new File(patchRootDir+File.separator+patchDirName));
                        if (mLogger != null) {
                            mLogger.i(TAG, "clear patch dir: " + patchRootDir + File.separator +patchDirName);
                        }
                    }else {
                        com.bokecc.robust.Patch patch = new com.bokecc.robust.Patch();
                        patch.setName(patchDirName);//补丁名称为补丁id，例如：81260
                        patch.setLocalPath(patchRootDir + File.separator +patchDirName+ File.separator +"patch.jar");//补丁文件绝对路径
                        patch.setPatchesInfoImplClassFullName(mPatchClassName);//设置补丁信息类
                        patchList.add(patch);
                    }
                }
            }
            // The list is reported even when it is empty; isNet is false to tell this source apart
            // from the network one.
            if (mRobustCallBack !=null) {
                mRobustCallBack.onPatchListFetched(true, false, patchList);
            }
        }
        return patchList;
    }

    /**
     * 执行补丁验证，将补丁文件复制到缓存目录并设置补丁文件的缓存地址，复制后的文件存在则验证通过
     * @param context 应用上下文
     * @param patch 补丁信息
     * @return 验证是否通过
     */
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        boolean result = false;
        // Example temp path: cache/cc_robust/com.bokecc.sdk.mobile/1.6.4/81260/patch, the same
        // path NetPatchManipulateImp uses for the same id.
        patch.setTempPath(context.getCacheDir() + File.separator + "cc_robust" +File.separator+mSdkPkg + File.separator+mSdkVersion+ File.separator +patch.getName()+File.separator + "patch");
        try {
            FileUtils.copy(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            if (mLogger != null) {
                mLogger.e(TAG, "verifyPatch copy fail, patch.getLocalPath():" + patch.getLocalPath() + ", patch.getTempPath():" + patch.getTempPath());
            }
        }
        // Passing depends only on a file existing at the temp path after the copy attempt. Unlike
        // the network source, no size is compared, since this class never sets fileSize.
        File file = new File(patch.getTempPath());
        if(file.exists() && file.isFile()){
            result = true;
            if (mLogger != null) {
                mLogger.i(TAG, "verifyPatch file(" + file.getAbsolutePath() + ") exists,file.length():" + file.length() +", patch.getFileSize():"+patch.getFileSize());
            }
        }else{
            if (mLogger != null) {
                mLogger.e(TAG, "verifyPatch file not exists");
            }
        }
        return  result;
    }


    /**
     * 检测补丁文件是否存在，如果存在则直接通过，否则不通过
     * @param patch 补丁信息实体类
     * @return 是否存在
     */
    @Override
    protected boolean ensurePatchExist(Patch patch) {
        // Checks the stored jar under files/, not the cache copy.
        File file = new File(patch.getLocalPath());
        return file.exists() && file.isFile();
    }
}
