/*
 * Downloads every file of one offline package in order on a worker thread, resuming partly written
 * files with HTTP range requests and saving progress through DBManager. run checks the package
 * state under the info object's lock and calls startDownLoad. startDownLoad walks the combined
 * small-file and mp4 URL list from finishNum onward, calls downloadFiles for each entry and acts
 * on the flag it returns. downloadFiles probes the remote size, chooses between skip, resume and
 * restart, and streams into the local file while feeding downloadProgress, which throttles
 * listener callbacks and database writes. The shared state field is read on every buffer, so
 * setting it to 2 or 4 elsewhere stops the transfer.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;
import android.os.Environment;

import com.zalrerex.liblog.CourseInfo;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.http.DownloadQualityStatistical;
import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.FileUtils;
import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.utils.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadTask implements Runnable {
    protected DownloadInfoMode info;
    protected Context context;
    protected List<String> uriList;

    protected static final int GO_TO_BREAK = 0;
    protected static final int GO_TO_FINISH = 1;
    protected static final int GO_TO_REGAIN = 2;
    protected static final int GO_TO_FAIL = 3;
    /**
     * Result of the current downloadFiles call, kept as a field so the catch block and the final
     * return share one value; each call resets it to GO_TO_BREAK first.
     */
    protected int goFlag = 0;
    protected static final int MAX_RETRY_COUNT = 20;//最大重试次数;
    /**
     * Counts consecutive failed attempts across all files of this task; a 200 or 206 response
     * resets it, and once it has reached MAX_RETRY_COUNT the next failure yields GO_TO_FAIL, so 21
     * failing attempts in a row end the task.
     */
    protected int currentTryNUM = 0;//已重试次数;
    /**
     * 上次回调下载进度的时间
     */
    protected ConcurrentHashMap<String, Long> refreshTimeMap = new ConcurrentHashMap<>();
    protected String TAG = DownLoadTask.class.getName();

    private DownLoadCallback mDownLoadCallback;

    /**
     * The callback is invoked without a null check, so it must be non-null.
     */
    public DownLoadTask(Context context, DownloadInfoMode downLoadInfo, DownLoadCallback downLoadCallback) {
        this.info = downLoadInfo;
        this.context = context;
        mDownLoadCallback = downLoadCallback;
    }

    // 状态值: 1 下载中, 2 暂停, 4 失败, 5 完成
    @Override
    public void run() {
        // A missing or finished package returns at once; otherwise the body holds the info
        // object's monitor, so two tasks sharing one DownloadInfoMode object cannot download it at
        // the same time.
        if (info == null || info.state == 5) {
            return;
        }
        synchronized (info) {
            if (info.state == 4 || info.state == 2 ||//失败和暂停时走的逻辑一致，把状态写入数据库，然后直接回调
                    info.state == 5) {
                writeToDB(info);
                return;
            }
            // Statistics start before the state becomes 1 and the listener is told, and the whole
            // download then runs inside the lock.
            DownloadQualityStatistical.getInstance().startSendStatistical(info);
            info.state = 1;
            mDownLoadCallback.onStatusChanged(info);
            startDownLoad(info);
        }
    }


    /**
     * 开始下载离线包全部
     */
    private void startDownLoad(DownloadInfoMode downloadInfoMode) {
        //储存卡挂载异常时，退出下载
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return;
        // Resumes from finishNum: with 3 small files, 2 mp4 files and finishNum 4, only the last
        // mp4 at index 4 is fetched, which relies on finishNum counting finished entries in list
        // order, small files first.
        if (downloadInfoMode.finishNum < downloadInfoMode.totalNum) {
            // 开始下载
            ZalreRexLogger.i(1, getCourseInfo(), "开始下载" + downloadInfoMode.id);
            // The list is rebuilt on each call so repeated runs of the same task do not append
            // duplicates.
            if (uriList == null) {
                uriList = new ArrayList<>();
            } else {
                uriList.clear();
            }
            uriList.addAll(downloadInfoMode.simpleFileUrlList);//小文件下载列表
            uriList.addAll(downloadInfoMode.mp4Urllist);//添加mp4文件
            int index = downloadInfoMode.finishNum;
            while (index < uriList.size()) {
                int result = downloadFiles(index, downloadInfoMode);
                if (result == GO_TO_BREAK) {
                    downloadInfoMode.state = 2;//暂停状态，更新状态并退出
                    break;
                } else if (result == GO_TO_REGAIN) {
                    // Together with index++ below this keeps the same index, so the same file is
                    // tried again.
                    index--;//索引-1，重新下载这一项
                } else if (result == GO_TO_FINISH) {
                    downloadInfoMode.finishNum += 1;
                } else if (result == GO_TO_FAIL) {
                    // The state becomes 4, so the next downloadFiles call returns GO_TO_BREAK and
                    // the loop ends.
                    downloadFail(downloadInfoMode);
                }
                index++;
                // finishNum, finishSize and state are stored after every entry whatever its
                // outcome, so a later run resumes from the last stored finishNum.
                writeToDB(downloadInfoMode);
            }
            // Also reached after a break when the count is already complete, since downloadFiles
            // returns GO_TO_BREAK once finishNum reaches totalNum.
            if (downloadInfoMode.finishNum >= downloadInfoMode.totalNum) {
                downloadFileFinish(downloadInfoMode);
                ZalreRexLogger.i(3, getCourseInfo(), "下载完成" + downloadInfoMode.id);
            }
        } else {
            downloadFileFinish(downloadInfoMode);
        }
    }

    // 获取远程文件的大小;
    protected int getDownloadFileLength(String LoadFileUrl) throws Exception {
        // Sends a separate GET only to read Content-Length; any non-200 status gives 0 and
        // getContentLength gives -1 when the header is absent, so callers treat any value <= 0 as
        // unknown size. Failures are rethrown as a plain Exception carrying only the message,
        // which downloadFiles counts as one retry.
        int fileLength;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(LoadFileUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", MtConfig.userAgent + " zalrerex-android-proxy");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Asks for an uncompressed body so the reported length matches the bytes written to
            // disk.
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileLength = conn.getContentLength();
            } else {
                fileLength = 0;
            }
            return fileLength;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();//释放网络资源
            }
        }
    }

    /**
     * 下载单个文件
     *
     * @return 下载结果标记 GO_TO_BREAK / GO_TO_FINISH / GO_TO_REGAIN / GO_TO_FAIL
     */
    protected int downloadFiles(int index, DownloadInfoMode downloadInfoMode) {
        // Returns GO_TO_BREAK (0) without any request when the package is paused, failed or
        // already complete.
        if (downloadInfoMode.state == 4
                || downloadInfoMode.state == 2
                || downloadInfoMode.finishNum >= downloadInfoMode.totalNum)
            return 0;
        goFlag = GO_TO_BREAK;
        String uri = uriList.get(index);
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            //获取远程文件大小
            int fileLength = getDownloadFileLength(uri);
            File saveFile = FileUtils.getSaveFile(uri, downloadInfoMode.id);//本地文件
            long localFileLength = 0;
            if (saveFile != null && saveFile.exists()) {
                localFileLength = saveFile.length();
            }
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            // Worked case: remote 1000 bytes and local 300 sends range bytes=300-; local 1000 or
            // more counts as done and the request is never sent; with unknown remote size a local
            // 300 bytes are taken off finishSize and the file is restarted from zero.
            if (fileLength > 0) {//远程文件大小大于零时, 可确定断点下载
                if (localFileLength >= fileLength) {//本地文件大小大于等于远程文件,不需要再下载，返回GO_TO_FINISH，跳到下一个文件
                    goFlag = GO_TO_FINISH;
                    return goFlag;
                } else if (localFileLength > 0 && localFileLength < fileLength) {//断点下载
                    conn.setRequestProperty("range", "bytes=" + localFileLength + "-");//设置分段请求
                }
            } else {
                // 远程文件大小未知时,减少这个文件之前状态记录下载的文件大小
                if (localFileLength > 0) {
                    downloadInfoMode.finishSize -= localFileLength;
                    saveFile.delete();// 并删除该文件
                    localFileLength = 0;
                }
            }
            //下载请求部分
            conn.setRequestProperty("User-Agent", MtConfig.userAgent + " zalrerex-android-proxy");
            // 设置连接超时时间
            conn.setConnectTimeout(OfflineConstant.connectTimeOut);
            conn.setReadTimeout(OfflineConstant.connectTimeOut);
            // 请求的方法一定要大写！
            conn.setRequestMethod("GET");
            conn.connect();
            // The state is checked again after connecting, because a pause or failure may have
            // been set meanwhile; the current counters are stored before leaving.
            if (downloadInfoMode.state == 4
                    || downloadInfoMode.state == 2) {//响应前，再次判断失败和暂停状态
                writeToDB(downloadInfoMode);
                goFlag = GO_TO_BREAK;
                return goFlag;
            }
            int responseCode = conn.getResponseCode();
            // 响应处理部分
            // 主要处理响应码及内容文件下载
            // 服务器返回的响应码
            // 200表示完整文件 206表示部分文件
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // A successful response ends the run of failures, restoring the full retry budget.
                currentTryNUM = 0;
                // 读取数据
                is = conn.getInputStream();
                // All response headers are joined as key:value, pairs and passed with the target
                // file to FileUtils.saveStringToFile before the body is written.
                Map<String, List<String>> header = conn.getHeaderFields();
                StringBuilder sb = new StringBuilder();
                for (String key : header.keySet()) {
                    String value = conn.getHeaderField(key);
                    sb.append(key).append(":").append(value).append(",");
                }
                byte[] buff = new byte[1024];
                int len = 0;
                raf = new RandomAccessFile(saveFile, "rw");
                // Worked case: local 300 bytes but the server ignored the range and sent 200, so
                // finishSize drops by 300 and the body is written from offset 0 over a truncated
                // file.
                if (responseCode == HttpURLConnection.HTTP_OK && localFileLength > 0) {
                    // 服务器返回完整文件时，从头写入并扣除已计入的部分大小
                    downloadInfoMode.finishSize -= localFileLength;
                    localFileLength = 0;
                    raf.setLength(0);
                }
                FileUtils.saveStringToFile(saveFile, sb.toString());
                // Writing starts at the old end for a 206 resume, or at 0 otherwise.
                raf.seek(localFileLength);
                while ((len = is.read(buff)) != -1) {
                    // Checked on each 1024-byte buffer, so a state change made elsewhere stops the
                    // transfer within one more read; the partial file stays on disk for a later
                    // range request.
                    if (downloadInfoMode.state == 4
                            || downloadInfoMode.state == 2) {
                        writeToDB(downloadInfoMode);
                        goFlag = GO_TO_BREAK;
                        return goFlag;
                    }
                    raf.write(buff, 0, len);
                    downloadProgress(downloadInfoMode, len);
                }
                // If the state is no longer 1 when the stream ends, goFlag keeps GO_TO_BREAK.
                if (downloadInfoMode.state == 1) {
                    goFlag = GO_TO_FINISH;
                }
            } else if (responseCode == 416) {//416 请求范围不符合要求 本地文件大小和实际文件大小符合要求，直接跳到下一个文件
                // startDownLoad adds 1 on GO_TO_FINISH, so the net change to finishNum for this
                // entry is zero while the loop still moves to the next index.
                downloadInfoMode.finishNum -= 1; //返回416时，不可信,回调到任务管理后，根据回调的完成数进行更新进度会产生计算错误,需手动-1
                goFlag = GO_TO_FINISH;
            } else {// 当响应码不符合时则断开重新进行联接
                if (currentTryNUM >= MAX_RETRY_COUNT) {
                    goFlag = GO_TO_FAIL;
                    ZalreRexLogger.e("retry fail:code:" + responseCode + ",url:" + uri);
                } else {
                    ++currentTryNUM;
                    goFlag = GO_TO_REGAIN;
                }
            }
        } catch (Exception e) {
            ZalreRexLogger.e(e.toString());
            e.printStackTrace();
            // Any exception, including a failed size probe or file error, spends one retry the
            // same way as an unexpected status code.
            if (currentTryNUM >= MAX_RETRY_COUNT) {
                goFlag = GO_TO_FAIL;
            } else {
                ++currentTryNUM;
                goFlag = GO_TO_REGAIN;
            }
        } finally { // 关闭所有的资源
            // Resources are released on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return goFlag;
    }

    private volatile long byteNumSum = 0;//读取的下载长度和，上限为MIN_M;
    /**
     * 10,485,760 bytes.
     */
    private static final long MIN_M = 1024 * 1024 * 10;//写入数据库的最小单位M
    private ConcurrentHashMap<String, Long> writeDataBaseTimeMap = new ConcurrentHashMap<>();//写入数据库的时间

    /**
     * 下载进度
     */
    protected void downloadProgress(DownloadInfoMode downLoadInfo, int byteNum) {
        // Notifies the callback at most once per second per package id, and writes to the database
        // once 10 MB have piled up since the last write or more than 5 seconds have passed; with
        // no stored times the first call does both.
        downLoadInfo.finishSize += (long) byteNum;
        byteNumSum += (long) byteNum;
        long now = System.currentTimeMillis();
        long lastNotifyTime = refreshTimeMap.containsKey(downLoadInfo.id) ? refreshTimeMap.get(downLoadInfo.id) : 0;
        long lastWriteTime = writeDataBaseTimeMap.containsKey(downLoadInfo.id) ? writeDataBaseTimeMap.get(downLoadInfo.id) : 0;
        if (now - lastNotifyTime > 1000) {
            // Every throttled notification reports state 1.
            downLoadInfo.state = 1;//更新进度
            mDownLoadCallback.onStatusChanged(downLoadInfo);
            refreshTimeMap.put(downLoadInfo.id, now);
        }
        //写入数据库，限流只达到10M或者5S
        if (byteNumSum >= MIN_M || now - lastWriteTime > 5 * 1000) {
            writeToDB(downLoadInfo);
        }
    }

    /**
     * 写入数据库
     *
     * @param downLoadInfo
     */
    private void writeToDB(DownloadInfoMode downLoadInfo) {
        // Stores finishNum and finishSize as strings with the state, then resets the byte counter
        // and write time that downloadProgress throttles on, so any write, including the per-entry
        // one in startDownLoad, restarts both thresholds.
        DBManager.getInstance(context)
                .updateDownLoadInfo
                        (downLoadInfo.id, "" + downLoadInfo.finishNum, "" + downLoadInfo.finishSize, downLoadInfo.state);
        byteNumSum = 0;
        writeDataBaseTimeMap.put(downLoadInfo.id, System.currentTimeMillis());
    }

    /**
     * 下载完成
     */
    protected void downloadFileFinish(DownloadInfoMode downLoadInfo) {
        // finishSize is forced to totalSize whatever bytes were counted, so stored and reported
        // progress reads exactly complete; statistics are sent once and then stopped for this id.
        downLoadInfo.finishSize = downLoadInfo.totalSize;
        downLoadInfo.state = 5;
        writeToDB(downLoadInfo);
        mDownLoadCallback.onStatusChanged(downLoadInfo);
        DownloadQualityStatistical.getInstance().sendStatistical(downLoadInfo);
        DownloadQualityStatistical.getInstance().stopSendStatistical(downLoadInfo.id);
    }

    /**
     * 下载失败
     */
    protected void downloadFail(DownloadInfoMode downLoadInfo) {
        // Only changes state and notifies; the database write follows in the startDownLoad loop.
        downLoadInfo.state = 4;
        mDownLoadCallback.onStatusChanged(downLoadInfo);
    }


    /**
     * Log context comes from the task's own info, parsing cid, pid and rid with StringUtil.getInt
     * and 0 as its second argument.
     */
    private CourseInfo getCourseInfo() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.courseid = StringUtil.getInt(info.cid, 0);
        courseInfo.pid = StringUtil.getInt(info.pid, 0);
        courseInfo.roomid = StringUtil.getInt(info.rid, 0);
        return courseInfo;
    }

    /**
     * Gives an empty string for a null package.
     */
    private String getDownloadInfoId(DownloadInfoMode downLoadInfo) {
        return downLoadInfo == null ? "" : downLoadInfo.id;
    }

    public interface DownLoadCallback {
        void onStatusChanged(DownloadInfoMode downLoadInfo);
    }
}
