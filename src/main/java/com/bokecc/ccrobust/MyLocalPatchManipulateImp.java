/*
 * Test-only patch source used by CCRobust.testPatch: it offers one patch taken from a given file
 * path and accepts it without verification. fetchPatchList returns a single Patch named patch.jar,
 * verifyPatch copies it to a fixed cache path and always passes, and ensurePatchExist always
 * returns true.
 */
package com.bokecc.ccrobust;

import android.content.Context;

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
public class MyLocalPatchManipulateImp extends PatchManipulate {

    private final static String TAG = "LocalPatchManipulateImp";
    /**
     * 回调接口
     */
    private CCRobustCallBack mRobustCallBack;

    /**
     * 补丁信息类全包名
     */
    private String mPatchClassName;

    /**
     * 补丁文件路径
     */
    private String patchPath;

    private Logger mLogger;

    /**
     * 构造函数
     * @param patchPath 补丁文件路径
     * @param logger debug 日志输出工具
     * @param robustCallBack 回调接口
     * @param pkgPre Activity 全包名，没有混淆即可，参考 PatchesInfoImpl & pkgPre
     */
    public MyLocalPatchManipulateImp(String patchPath, Logger logger, CCRobustCallBack robustCallBack, String pkgPre){
        this.mRobustCallBack = robustCallBack;
        this.mPatchClassName = pkgPre + ".PatchesInfoImpl";
        this.mLogger = logger;
        this.patchPath = patchPath;
    }

    /**
     * 获取补丁列表
     * @param context 应用上下文
     * @return {@link Patch} 形式补丁列表
     */
    @Override
    protected List<Patch> fetchPatchList(Context context) {
        List<Patch> patchList = new ArrayList<>();
        File patchFile = new File(patchPath);
        // A missing path, or a path that is a directory, gives an empty list and no callback.
        if(!patchFile.exists() || !patchFile.isFile()){
            return patchList;
        }
        File patchDirFile = patchFile.getParentFile();
        if(patchDirFile == null || !patchDirFile.exists()){
            return patchList;
        }
        String patchRootDir = patchDirFile.getAbsolutePath();
        Patch patch = new Patch();
        patch.setName("patch.jar");//补丁名称
        // The local path is the parent directory plus patch.jar, whatever the file name in
        // patchPath; for example, /data/x/fix.jar gives /data/x/patch.jar.
        patch.setLocalPath(patchRootDir + File.separator + "patch.jar");//补丁文件绝对路径
        patch.setPatchesInfoImplClassFullName(mPatchClassName);//设置补丁信息类
        patchList.add(patch);
        if (mRobustCallBack !=null) {
            mRobustCallBack.onPatchListFetched(true, false, patchList);
        }
        return patchList;
    }

    /**
     * 执行补丁验证，将补丁文件复制到缓存目录并设置补丁文件的缓存地址，始终验证通过
     * @param context 应用上下文
     * @param patch 补丁信息
     * @return 验证是否通过
     */
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        boolean result = true;
        // The temp path is the same for every call, so each test copies over the previous one. A
        // failed copy is logged, but result stays true.
        patch.setTempPath(context.getCacheDir()+ File.separator+"cc_robust_test"+File.separator+ "patch");
        try {
            FileUtils.copy(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            if (mLogger != null) {
                mLogger.e(TAG, "verifyPatch copy fail, patch.getLocalPath():" + patch.getLocalPath() + ", patch.getTempPath():" + patch.getTempPath());
            }
        }
        return  result;
    }


    /**
     * 不检测补丁文件，始终视为存在
     * @param patch 补丁信息实体类
     * @return 是否存在
     */
    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return true;
    }
}
