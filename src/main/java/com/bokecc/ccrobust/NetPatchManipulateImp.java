/*
 * Network-side patch source: asks the server which patch ids are valid for this SDK package and
 * version, marks stored patch directories the server no longer lists, and downloads each listed
 * patch not yet on disk. A download is kept only if its jar unzips and its META-INF/PATCH.MF names
 * the same SDK package and version. A download that fails these checks has its directory removed
 * and a failed onPatchFetched sent. Kept patches are returned, and their verifyPatch needs the
 * cache copy to match the downloaded size. LocalPatchManipulateImp shares this on-disk layout: it
 * deletes the directories marked here and loads the ones downloaded here.
 */
package com.bokecc.ccrobust;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.ccrobust.entity.PatchInfoBean;
import com.bokecc.ccrobust.entity.PatchResponseBean;
import com.bokecc.ccrobust.service.HttpRequest;
import com.bokecc.ccrobust.service.ServiceManager;
import com.bokecc.ccrobust.utils.FileUtils;
import com.bokecc.ccrobust.utils.Logger;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchManipulate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器获取补丁
 */
public class NetPatchManipulateImp extends PatchManipulate {

    private final static String TAG = "NetPatchManipulateImp";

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
    private String mPatchRootDir;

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
     * @param actPkgName Activity 的全包名，没有混淆即可，包名参考 PatchesInfoImpl & actPkgName
     * @param sdkPkg sdk 包名
     * @param sdkVersion sdk 版本号
     * @param isDebug 服务区分
     */
    public NetPatchManipulateImp(Context context, Logger logger, CCRobustCallBack robustCallBack, String actPkgName, String sdkPkg, String sdkVersion, boolean isDebug){
        this.mRobustCallBack = robustCallBack;
        this.mPatchClassName = actPkgName + ".PatchesInfoImpl";
        this.mSdkPkg = sdkPkg;
        this.mSdkVersion = sdkVersion;
        this.mIsDebug = isDebug;
        this.mLogger = logger;
        mPatchRootDir = context.getFilesDir() + File.separator + "cc_robust" + File.separator + this.mSdkPkg+File.separator+this.mSdkVersion;
    }

    /**
     * 从服务器获取补丁信息列表
     * @param context 应用上下文
     *@return {@link com.bokecc.robust.Patch} 形式补丁列表
     */
    @Override
    protected List<Patch> fetchPatchList(Context context) {
        List<Patch> patchList = new ArrayList<>();
        // A null list means the check failed and is reported as onPatchListFetched(false, true,
        // empty list). A non-null list, even an empty one, is taken as the server's full set of
        // valid ids.
        List<PatchResponseBean> patchResponseBeanList = ServiceManager.checkVersion(mLogger, mSdkVersion, mSdkPkg, mIsDebug);
        if(patchResponseBeanList != null){
            // Marking runs before any download, so it compares only directories that existed
            // before this call; directories created below are never marked in the same run.
            syncFileListWithServer(patchResponseBeanList);
            for (PatchResponseBean patchResponseBean : patchResponseBeanList) {
                if (patchResponseBean == null || TextUtils.isEmpty(patchResponseBean.getId())) {
                    continue;
                }
                String patchId = patchResponseBean.getId();//补丁id name
                String patchRootDir = context.getFilesDir() + File.separator + "cc_robust" + File.separator + mSdkPkg+File.separator+mSdkVersion+File.separator + patchId;//files/cc_robust/sdkPack/sdkVersion/81260
                File patchDirFile = new File(patchRootDir);
                // An existing directory means the id was downloaded earlier and is left to the
                // local source. Such an id is not added to the returned list, so the list holds
                // only patches downloaded in this call.
                if(patchDirFile.exists()){//修复文件已经存在，不用再次下载
                    continue;
                }
                patchDirFile.mkdirs();//新建files/cc_robust/sdkPack/sdkVersion/81260目录
                String path = patchRootDir + File.separator + "patch.jar";//files/cc_robust/sdkPack/sdkVersion/81260/patch.jar
                HttpRequest.DownloadInfoBean downloadInfoBean = ServiceManager.downloadPath(mLogger, patchResponseBean.getDownloadUrl(), path);//下载补丁文件并获取下载结果信息
                if (downloadInfoBean.isSuccess()) {
                    File patchFile = new File(path);
                    if(patchFile.exists()){
                        try {
                            //目录：files/cc_robust/sdkPack/sdkVersion/81260/ext/
                            FileUtils.unzipFile(patchFile.getAbsolutePath(), patchRootDir+File.separator+"ext"+File.separator);
                            //目录：files/cc_robust/sdkPack/sdkVersion/81260/ext/META-INF/PATCH.MF
                            File patchMfFile = new File(patchRootDir+File.separator+"ext"+File.separator+"META-INF"+File.separator+"PATCH.MF");
                            if(patchMfFile.exists()){
                                PatchInfoBean patchInfoBean = new PatchInfoBean(patchMfFile);
                                //校验补丁文件中的 sdk 包名和版本号是否和调用方提供的一致
                                if(mSdkPkg.equals(patchInfoBean.getSdkPackageName()) && mSdkVersion.equals(patchInfoBean.getSdkVersion())){
                                    Patch  patch = new Patch();
                                    patch.setName(patchResponseBean.getId());//补丁名称为补丁id，例如：81260
                                    patch.setLocalPath(path);//设置补丁文件的地址
                                    // The downloaded size is kept so verifyPatch can compare it
                                    // with the length of the cached copy.
                                    patch.setFileSize(downloadInfoBean.getSize());//设置补丁文件大小
                                    patch.setPatchesInfoImplClassFullName(mPatchClassName);//设置补丁信息类
                                    patchList.add(patch);
                                    if (mRobustCallBack != null) {
                                        mRobustCallBack.onPatchFetched(true, true, patch);//说明该补丁获取成功了
                                    }

                                }else{
                                    handleFetchPatchFailed(patchRootDir);//该补丁文件无效了，移除
                                }
                            }else{
                                // A jar with no PATCH.MF after unzipping is treated like a failed
                                // download.
                                handleFetchPatchFailed(patchRootDir);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        handleFetchPatchFailed(patchRootDir);
                    }
                }else{
                    handleFetchPatchFailed(patchRootDir);
                }
            }
            // Sent once after the loop with every patch kept in this call, possibly none.
            if (mRobustCallBack != null) {
                mRobustCallBack.onPatchListFetched(true, true, patchList);//所有的新的补丁获取了
            }
        }else{
            if (mRobustCallBack != null) {
                mRobustCallBack.onPatchListFetched(false, true, new ArrayList<>());
            }
        }
        return patchList;
    }

    /**
     * 删除有问题的补丁文件目录，并且通过回调告知客户
     * @param patchRootDir 补丁文件目录
     */
    private void handleFetchPatchFailed(String patchRootDir) {
        // Deleting the directory lets a later fetch download the id again, because existing
        // directories are skipped. The callback gets a null patch, which the proxy in CCRobust
        // logs as "null".
        File patchDirFile = new File(patchRootDir);
        if (patchDirFile.exists()) {
            FileUtils.delete(patchDirFile);
        }
        if (mRobustCallBack != null) {
            mRobustCallBack.onPatchFetched(false, true, null);
        }
    }

    /**
     * 同步本地补丁文件和服务器返回信息
     * @param patchResponseBeanList 服务器的补丁信息实体类列表
     */
    private void syncFileListWithServer(List<PatchResponseBean> patchResponseBeanList) {
        // Example: local directories 81260 and 81300 with server ids of only 81260 give 81300 a
        // clear.mark. An empty server list marks every local patch directory. Marked directories
        // are not deleted here.
        if (patchResponseBeanList != null) {
            String patchRootDir = mPatchRootDir;
            File patchDirFile = new File(patchRootDir);
            if(!patchDirFile.exists()){
                patchDirFile.mkdirs();
            }
            String[] patchDirs = patchDirFile.list();//补丁文件目录（files/cc_robust/sdkPack/sdkVersion/）下的文件列表
            if (patchDirs != null) {
                for (int j = 0; j < patchDirs.length; j ++) {//遍历本地的补丁文件目录
                    String patchDirName = patchDirs[j];//补丁文件id，例如：81260
                    if (TextUtils.isEmpty(patchDirName)) {
                        continue;
                    }
                    File patchFile = new File(patchRootDir + File.separator +patchDirName);//补丁文件：files/cc_robust/sdkPack/sdkVersion/81260
                    if (!patchFile.exists() || !patchFile.isDirectory()) {
                        //非目录，跳过
                        continue;
                    }
                    //在本地查找到了id 为 patchDirName 的补丁
                    boolean flag = true;
                    // Linear search of the server list; null entries and empty ids match no
                    // directory.
                    for (int i = 0; i < patchResponseBeanList.size(); i++) {//遍历服务器的补丁信息实体类列表
                        PatchResponseBean patchResponseBean = patchResponseBeanList.get(i);//遍历取一个补丁信息实体类
                        if (patchResponseBean == null || TextUtils.isEmpty(patchResponseBean.getId())) {
                            continue;
                        }
                        String name = patchResponseBean.getId();//服务器的id
                        if(patchDirName.equals(name)){
                            //发现服务器补丁 id 和本地相同，这一轮遍历的补丁继续保留
                            flag = false;
                        }
                    }
                    File clearMarkFile;
                    if(flag){
                        //本轮遍历的补丁在服务器中没发现相同 id，属于无效的补丁，创建清除标记文件，由本地加载时删除
                        clearMarkFile = new File(patchRootDir + File.separator +patchDirName+ File.separator +"clear.mark");
                        try {
                            // If creating the mark fails, the error is only printed and the
                            // directory carries no mark.
                            clearMarkFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行补丁验证，将补丁文件复制到缓存目录并设置补丁文件的缓存地址，复制后的文件存在且大小与下载大小一致则验证通过
     * @param context 应用上下文
     * @param patch 补丁信息
     * @return 验证是否通过
     */
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        boolean result = false;
        // This is the same cache path LocalPatchManipulateImp uses for the same id, so both
        // sources copy to the same file, e.g. cache/cc_robust/<sdkPkg>/<sdkVersion>/81260/patch.
        patch.setTempPath(context.getCacheDir() + File.separator +"cc_robust"+File.separator +mSdkPkg+File.separator+mSdkVersion+File.separator+patch.getName()+File.separator+"patch");//cache/cc_robust/sdkPack/sdkVersion/81260/patch
        try {
            FileUtils.copy(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            if (mLogger != null) {
                mLogger.e(TAG, "verifyPatch copy fail, patch.getLocalPath():" + patch.getLocalPath() + ", patch.getTempPath():" + patch.getTempPath());
            }
        }

        File file = new File(patch.getTempPath());
        if(file.exists() && file.isFile()){
            if (mLogger != null) {
                mLogger.i(TAG, "verifyPatch file(" + file.getAbsolutePath() + ") exists,file.length():" + file.length() +", patch.getFileSize():"+patch.getFileSize());
            }
            // Example: a 10240-byte download passes only if the copy is also 10240 bytes; a
            // shorter copy fails even though the file exists.
            if(file.length() == patch.getFileSize()){
                result = true;//判断大小一致
            }
        }else{
            if (mLogger != null) {
                mLogger.e(TAG, "verifyPatch file not exists");
            }
        }

        return result;
    }


    /**
     * 检测补丁文件是否存在，如果存在则直接通过，否则不通过
     * @param patch 补丁信息实体类
     * @return 是否存在
     */
    @Override
    protected boolean ensurePatchExist(Patch patch) {
        // Checks the downloaded jar under files/, not the cache copy.
        File file = new File(patch.getLocalPath());
        return file.exists() && file.isFile();
    }
}
