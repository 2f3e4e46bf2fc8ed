/*
 * Holds the style resources for a red packet: the addresses of the images that drift down, their
 * loaded files, and the address of the rank screen background. It only stores and returns
 * references, with no parsing or checks.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import java.io.File;

/**
 * 红包样式资源
 */
public class CCRedPacketStyleInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private File driftDownFile[];//红包飘落元素图片资源
    private String driftDownUrls[];//红包飘落元素图片地址
    private String rankBackgroundUrl;//排行榜界面背景图片地址

    public CCRedPacketStyleInfo() {
    }

    public File[] getDriftDownFile() {
        return driftDownFile;
    }

    public String[] getDriftDownUrls() {
        return driftDownUrls;
    }

    public String getRankBackgroundUrl() {
        return rankBackgroundUrl;
    }

    /**
     * The array is kept by reference, so later changes the caller makes to its elements show
     * through getDriftDownFile.
     */
    public void setDriftDownFile(File[] driftDownFile) {
        this.driftDownFile = driftDownFile;
    }

    public void setDriftDownUrls(String[] driftDownUrls) {
        this.driftDownUrls = driftDownUrls;
    }

    public void setRankBackgroundUrl(String rankBackgroundUrl) {
        this.rankBackgroundUrl = rankBackgroundUrl;
    }
}
