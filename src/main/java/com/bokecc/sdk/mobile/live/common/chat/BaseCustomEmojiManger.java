/*
 * Keeps one cached list of custom chat emojis whose state moves from IDLE to DOWNLOADING to
 * COMPLETE, and back to IDLE on reset. When idle, isReady or startDownload marks the state
 * DOWNLOADING and calls the subclass's requestEmojis, which passes the fetched list to
 * downloadEmojis. That method saves each image in the app cache folder on the IO pool and
 * publishes the local paths only if it is still the current task. Lookups return nothing until the
 * state is COMPLETE.
 */
package com.bokecc.sdk.mobile.live.common.chat;

import android.text.TextUtils;

import com.bokecc.common.utils.FileUtil;
import com.bokecc.common.utils.Tools;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.net.http.HttpRequester;

import java.io.File;
import java.util.ArrayList;

/**
 * 自定义表情管理类
 *
 */

public abstract class BaseCustomEmojiManger {
    protected final String logTag = "CustomEmojiManager";

    protected enum CustomEmojiStatus {
        DOWNLOADING, // 下载中
        COMPLETE, // 下载完成
        IDLE // 空闲
    }

    /**
     * Volatile so a state change made by the IO-pool task is seen by callers on other threads.
     */
    protected volatile CustomEmojiStatus status = CustomEmojiStatus.IDLE;
    protected final ArrayList<CustomEmoji> emojis = new ArrayList<>();
    /**
     * The most recently submitted task; a finishing task compares itself to this to tell whether
     * reset or a newer download replaced it.
     */
    protected Runnable downloadTask;// 下载任务

    /**
     * 是否开启自定义表情功能
     */
    public abstract boolean isEnabled();

    /**
     * 请求接口
     */
    public abstract void requestEmojis();

    /**
     * 根据表情名获取 img
     */
    public String getImgByName(String name) {
        // Returns the stored local file path, or an empty string when disabled, not complete, the
        // name is empty, nothing matches, or that emoji failed to download.
        if (!isEnabled() || status != CustomEmojiStatus.COMPLETE || TextUtils.isEmpty(name)) {
            return "";
        }

        for (CustomEmoji emoji : emojis) {
            if (name.equals(emoji.getName())) {
                return emoji.getImg();
            }
        }

        return "";
    }

    public ArrayList<CustomEmoji> getEmojis() {
        if (!isEnabled() || status != CustomEmojiStatus.COMPLETE) {
            return null;
        } else {
            // A copy, so callers can't change the shared list; null rather than empty means not
            // ready.
            return new ArrayList<>(emojis);
        }
    }

    public boolean isReady() {
        if (!isEnabled()) {
            return false;
        }

        // Asking while IDLE also starts the fetch, so the first call returns false and a later one
        // returns true once downloading finishes.
        switch (status) {
            case IDLE:
                startDownload();
                return false;
            case DOWNLOADING:
                return false;
            case COMPLETE:
                return true;
        }

        return false;
    }

    public void startDownload() {
        if (!isEnabled()) {
            return;
        }

        // Only an idle manager starts a fetch, so repeated calls while downloading or complete do
        // nothing until reset.
        if (status == CustomEmojiStatus.IDLE) {
            ELog.i(logTag, "开始获取自定义表情列表");
            status = CustomEmojiStatus.DOWNLOADING;
            emojis.clear();
            requestEmojis();
        }
    }

    public void reset() {
        if (downloadTask != null) {
            IOThreadPoolManager.getInstance().cancel(downloadTask);
        }

        ELog.i(logTag, "初始化自定义表情状态");
        // Changing the task and state under this lock makes a running task either publish first or
        // see the change and drop its result.
        synchronized (emojis) {
            downloadTask = null;
            status = CustomEmojiStatus.IDLE;
            emojis.clear();
        }
    }

    /**
     * 下载自定义表情
     */
    public void downloadEmojis(final ArrayList<CustomEmoji> list) {
        // A reset between the list request and its answer leaves the state IDLE, so the late list
        // is ignored.
        if (status == CustomEmojiStatus.IDLE) {
            ELog.i(logTag, "下载表情被打断");
            return;
        }

        downloadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    ELog.i(logTag, "开始下载自定义表情");
                    String folderPath = DWLiveEngine.getInstance().getContext().getCacheDir().getAbsolutePath() + File.separator + "CustomEmoji" + File.separator;
                    final ArrayList<CustomEmoji> loaded = new ArrayList<>();
                    for (CustomEmoji emoji : list) {
                        if (TextUtils.isEmpty(emoji.getImg())) { // 表情地址为空
                            ELog.i(logTag,  "此表情地址为空:" + emoji.getName());
                            // Each entry keeps its name; an empty address or a failed download is
                            // kept with an empty path.
                            CustomEmoji customEmoji = new CustomEmoji(emoji.getName(), "");
                            loaded.add(customEmoji);
                            continue;
                        }

                        // The extension runs from the last dot of the whole address, so one ending
                        // in smile.gif gives .gif and one with no dot gives none. Hashing the
                        // address means the same address always maps to the same cached file,
                        // which is reused without downloading.
                        String ext = emoji.getImg().lastIndexOf(".") != -1 ? emoji.getImg().substring(emoji.getImg().lastIndexOf(".")) : ""; // 获取扩展名
                        String fileName = Tools.getMD5Str(emoji.getImg()) + ext; // 文件名
                        String path = folderPath + fileName; // 文件路径
                        if (FileUtil.isFileExit(folderPath, fileName)) { // 本地存在，无需重新下载
                            ELog.i(logTag, "此表情本地已存在，不需要重新下载:" + emoji.getName());
                            CustomEmoji customEmoji = new CustomEmoji(emoji.getName(), path);
                            loaded.add(customEmoji);
                            continue;
                        }

                        boolean isSuccess = HttpRequester.downloadFile(emoji.getImg(), path, null);
                        if (isSuccess) {
                            ELog.i(logTag, "单个表情下载成功:" + emoji.getName());
                            CustomEmoji customEmoji = new CustomEmoji(emoji.getName(), path);
                            loaded.add(customEmoji);
                        } else {
                            ELog.i(logTag, "单个表情下载失败:" + emoji.getName());
                            CustomEmoji customEmoji = new CustomEmoji(emoji.getName(), "");
                            loaded.add(customEmoji);
                        }
                    }
                    ELog.i(logTag, "所有表情下载完成");
                    synchronized (emojis) {
                        // Drops the result if reset ran or a newer task replaced this one while it
                        // was downloading.
                        if (downloadTask != this || status != CustomEmojiStatus.DOWNLOADING) {
                            return;
                        }
                        emojis.addAll(loaded);
                        status = CustomEmojiStatus.COMPLETE;
                    }
                } catch (Exception e) {
                    ELog.i(logTag, "下载表情出错：" + e);
                    synchronized (emojis) {
                        // Only the current task resets on error, so a replaced task's failure
                        // can't wipe a newer download.
                        if (downloadTask == this) {
                            reset();
                        }
                    }
                }
            }
        };

        IOThreadPoolManager.getInstance().execute(downloadTask);
    }
}
