/*
 * Loads a room's custom emoji list once, keeps each image in the app cache directory, and maps
 * emoji names to image paths. isReady or requestEmojis moves state from IDLE to DOWNLOADING and
 * calls the subclass's fetchRemoteEmojis, whose list is expected to reach downloadEmojis.
 * downloadEmojis fills the shared emojis list from files already on disk or through the callback's
 * downloadToFile, then sets COMPLETE. getEmojis and getEmojiUrl answer only while enabled and
 * COMPLETE. reset returns to IDLE with an empty list, so the next isReady starts over.
 */
package com.bokecc.chatroom.ui.chat.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.chatroom.callback.IChatCallBack;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.pojo.bean.EmojiBean.EmojiDetail;
import com.bokecc.common.utils.FileUtil;
import com.bokecc.common.utils.Tools;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class CustomEmojiManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final String logTag = "CustomEmojiManager";
    protected Context context;
    /**
     * Volatile so that a state change made on one thread, such as in a request callback, is seen
     * by reads on another.
     */
    protected volatile DownloadState state = DownloadState.IDLE;
    /**
     * IDLE means nothing is loaded or being loaded, DOWNLOADING guards against a second fetch, and
     * COMPLETE lets lookups read the emojis list.
     */
    protected enum DownloadState {
        DOWNLOADING, COMPLETE, IDLE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
    /**
     * Downloaded or cached entries hold a bracketed name and a local file path, while failed or
     * address-less entries keep the raw name and an empty image.
     */
    protected final ArrayList<EmojiDetail> emojis = new ArrayList<>();
    protected boolean enabled;
    private EmojiDownloadCallback callback;

    /**
     * downloadToFile is called once per image not yet cached, and downAllSuccess is called after
     * downloadEmojis has gone through the whole list.
     */
    public interface EmojiDownloadCallback {
        void downAllSuccess();
        void downloadToFile(String url, IChatCallBack<File> callBack);
    }

    public abstract void fetchRemoteEmojis(String eventId);
    public abstract boolean isEnabled();

    public CustomEmojiManager(Context context, EmojiDownloadCallback callback, boolean enabled) {
        this.context = context;
        this.callback = callback;
        this.enabled = enabled;
    }

    /**
     * Returns a copy, so callers cannot change the internal list; null means not enabled or not
     * yet COMPLETE, which is different from an empty list.
     */
    public ArrayList<EmojiBean.EmojiDetail> getEmojis() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 549, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        if (isEnabled() && state == DownloadState.COMPLETE) {
            return new ArrayList<>(emojis);
        }
        return null;
    }

    /**
     * Matches the whole message text against stored names, so "[smile]" finds an entry saved as
     * "[smile]" but "smile" does not; an empty string means not ready, empty input or no match.
     */
    public String getEmojiUrl(String messageContent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{messageContent}, this, changeQuickRedirect, false, 548, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!isEnabled() || state != DownloadState.COMPLETE || TextUtils.isEmpty(messageContent)) {
            return "";
        }
        for (EmojiDetail emoji : emojis) {
            if (messageContent.equals(emoji.getName())) {
                return emoji.getImg();
            }
        }
        return "";
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(logTag, "初始化自定义表情状态");
        state = DownloadState.IDLE;
        emojis.clear();
    }

    /**
     * Meant to be polled: the first call in IDLE starts the fetch and returns false, later calls
     * return false while DOWNLOADING and true once COMPLETE.
     */
    public boolean isReady(String eventId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 547, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (state) {
            case IDLE:
                requestEmojis(eventId);
                // 不继续往下执行直接返回false
                return false;
            case DOWNLOADING:
                return false;
            case COMPLETE:
                return true;
        }
        return false;
    }

    /**
     * Acts only from IDLE, and sets DOWNLOADING before fetching, so repeated calls during a fetch
     * do nothing; an old list is cleared so entries from a previous load do not mix in.
     */
    public void requestEmojis(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 550, new Class[]{String.class}, Void.TYPE).isSupported || !isEnabled() || state != DownloadState.IDLE) {
            return;
        }
        LogUtils.i(logTag, "开始获取自定义表情列表");
        state = DownloadState.DOWNLOADING;
        emojis.clear();
        fetchRemoteEmojis(eventId);
    }

    /**
     * Bails out if reset has already put state back to IDLE, so a late reply does not fill a list
     * that was just cleared.
     */
    public void downloadEmojis(List<EmojiBean.EmojiDetail> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 551, new Class[]{List.class}, Void.TYPE).isSupported || context == null || callback == null) {
            return;
        }
        if (state == DownloadState.IDLE) {
            LogUtils.i(logTag, "下载表情被打断");
            return;
        }
        try {
            LogUtils.i(logTag, "开始下载自定义表情");
            String dir = context.getCacheDir().getAbsolutePath()
                    + File.separator + "InteractCustomEmoji" + File.separator;
            for (EmojiDetail detail : list) {
                if (detail == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(detail.getImg())) {
                    String temp = "";
                    if (detail.getImg().lastIndexOf(".") != -1) {
                        temp = detail.getImg().substring(detail.getImg().lastIndexOf("."));
                    }
                    String fileName = Tools.getMD5Str(detail.getImg()) + temp;
                    final String targetPath = dir + fileName;
                    // The same address always gives the same file name, so an image cached in an
                    // earlier session is reused without a download.
                    if (FileUtil.isFileExit(dir, fileName)) {
                        // 存在，直接添进去，不需要重新下载
                        LogUtils.i(logTag, "此表情本地已存在，不需要重新下载:" + detail.getName());
                        String name = detail.getName();
                        if (name != null) {
                            // Names are wrapped only when not already bracketed: "smile" becomes
                            // "[smile]", while "[ok]" is kept as is.
                            if (!name.startsWith("[") || !name.endsWith("]")) {
                                name = "[" + name + "]";
                            }
                            EmojiDetail emojiTemp = new EmojiDetail(name, targetPath);
                            emojis.add(emojiTemp);
                        }
                        continue;
                    }
                    final EmojiDetail finalDetail = detail;
                    // The download result arrives through this callback, so its entry may be added
                    // after the loop below has ended and state is already COMPLETE.
                    callback.downloadToFile(detail.getImg(), new IChatCallBack<File>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(File data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 553, new Class[]{File.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            LogUtils.i(logTag, "target file path:" + targetPath);
                            LogUtils.i(logTag, "source file path:" + data.getAbsolutePath());
                            File targetFile = new File(targetPath);
                            // Creates the cache directory on first use, since FileOutputStream
                            // cannot create missing parent folders.
                            if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                                targetFile.getParentFile().mkdirs();
                            }
                            // copyFile reports its own errors and does not rethrow, so the entry
                            // below is added even when the copy did not finish.
                            copyFile(data, targetFile);
                            // 添加到列表中
                            LogUtils.i(logTag, "单个表情下载成功:" + finalDetail.getName());
                            String name = finalDetail.getName();
                            if (name != null) {
                                if (!name.startsWith("[") || !name.endsWith("]")) {
                                    name = "[" + name + "]";
                                }
                                EmojiDetail emojiTemp = new EmojiDetail(name, targetPath);
                                emojis.add(emojiTemp);
                            }
                        }

                        @Override
                        public void onFailed(int code, String error) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), error}, this, changeQuickRedirect, false, 554, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            LogUtils.i(logTag, "单个表情下载失败:" + finalDetail.getName());
                            // 下载失败，直接添进去
                            EmojiDetail emojiTemp = new EmojiDetail(finalDetail.getName(), "");
                            emojis.add(emojiTemp);
                        }
                    });
                } else {
                    LogUtils.i(logTag, "此表情地址为空:" + detail.getName());
                    EmojiDetail emojiTemp = new EmojiDetail(detail.getName(), "");
                    emojis.add(emojiTemp);
                }
            }
            LogUtils.i(logTag, "所有表情下载完成");
            // Reached after every item has been looked at, whether or not each downloadToFile call
            // has answered yet.
            state = DownloadState.COMPLETE;
            if (callback != null) {
                callback.downAllSuccess();
            }
        } catch (Exception e) {
            LogUtils.i(logTag, "下载表情出错：" + e);
            // Any exception thrown while walking the list clears partial results and returns to
            // IDLE, so the next isReady starts a fresh fetch.
            reset();
        }
    }

    public void copyFile(File from, File to) {
        if (PatchProxy.proxy(new Object[]{from, to}, this, changeQuickRedirect, false, 552, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            int len = 0;
            byte[] buffer = new byte[1024];
            // Copies in chunks of at most 1024 bytes until read reports end of stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
