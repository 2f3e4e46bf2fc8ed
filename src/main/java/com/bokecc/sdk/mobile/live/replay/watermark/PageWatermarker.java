/*
 * Rewrites a replay page's image URL to a watermarked one that DocUtils builds from the page's
 * sign, doc id and page number, plus the owner id, user name and room id given at construction.
 * These settings are final, so one instance applies the same values to every page.
 */
package com.bokecc.sdk.mobile.live.replay.watermark;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;

/**
 * 页面水印组件。
 *
 * <p><b>水印触发条件：</b> 当且仅当</p>
 * <ul>
 *   <li>{@code mode != 0}（强制水印模式），或</li>
 *   <li>{@code info.getSign() != 0}（服务端显式开启水印）</li>
 * </ul>
 * <p>满足时，将页面 URL 置换为水印 URL；否则原 URL 透传。</p>
 */
public class PageWatermarker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 0=跟随服务端 sign 标志，非 0=强制水印 */
    private final int mode;

    private final String ownerId;

    private final String userName;

    private final String roomId;

    public PageWatermarker(int mode, String ownerId, String userName, String roomId) {
        this.mode = mode;
        this.ownerId = ownerId;
        this.userName = userName;
        this.roomId = roomId;
    }

    /**
     * 对页信息应用水印 URL 置换。
     *
     * @param info 待应用水印的页信息
     */
    public void applyWatermark(ReplayPageInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1452, new Class[]{ReplayPageInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (info == null) {
            return;
        }
        // Example: mode 0 with sign 1 rewrites the URL, while mode 0 with sign 0 returns here and
        // leaves it untouched.
        if (mode == 0 && info.getSign() == 0) {
            return;
        }
        // When mode is non-zero the page's own sign is still passed on, even if it is 0.
        info.setUrl(DocUtils.getReplayImageWaterUrl(info.getSign(), ownerId, userName, info.getEncryptDocId(), info.getPageNum(), roomId));
    }
}
