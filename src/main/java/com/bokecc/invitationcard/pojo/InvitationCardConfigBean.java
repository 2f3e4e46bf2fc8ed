/*
 * Collects the switches and texts used to generate an invitation card. The constructor reads the
 * seven show flags and the overridable watermark, title, description, QR code caption and inviter
 * label from a JSON config, keeping field defaults for any absent key. Live title, description and
 * time, nickname, head URL, image paths and bitmaps are not read there and come only through
 * setters. getTitle and getDescription pick between the configured text and the live text
 * according to showTitle and showDesc.
 */
package com.bokecc.invitationcard.pojo;

import android.graphics.Bitmap;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 生成邀请卡所需数据类
 */
public class InvitationCardConfigBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 显示头像  1:show 0:hide
     */
    private int showHead;

    /**
     * 显示昵称  1:show 0:hide
     */
    private int showName;

    /**
     * 显示直播时间  1:show 0:hide
     */
    private int showTime;

    /**
     * 显示排名  1:show 0:hide
     */
    private int showRank;

    /**
     * 显示水印  1:show 0:hide
     */
    private int showWatermark;

    /**
     * 显示直播标题  1:show 0:hide
     */
    private int showTitle;

    /**
     * 显示直播简介  1:show 0:hide
     */
    private int showDesc;

    /**
     * 水印文字
     */
    private String watermark = "示例云技术支持";

    /**
     * 直播标题
     */
    private String title;
    /**
     * Defaults to the empty string, so getTitle returns non-null when showTitle is 1 even if
     * setLiveTitle was never called.
     */
    private String liveTitle = "";

    /**
     * 直播简介
     */
    private String description;
    /**
     * Defaults to the empty string, so getDescription returns non-null when showDesc is 1 even if
     * setLiveDescription was never called.
     */
    private String liveDescription = "";

    /**
     * 直播时间
     */
    private String liveTime = "";

    /**
     * 直播头像
     */
    private String headUrl;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 二维码文字描述
     */
    private String qrCodeDescription = "扫码进入直播间";

    /**
     * 邀请标签
     */
    private String label = "邀请您观看";

    /**
     * 用户个人二维码
     */
    private String qrCodeImgPath;

    /**
     * 头像图片
     */
    private String avatarImgPath;

    /**
     * Filled only through setQrBitmap and setAvatarBitmap, and null until then.
     */
    private Bitmap qrBitmap;
    private Bitmap avatarBitmap;

    /**
     * A null config leaves every flag at 0, title and description null, and the watermark, QR
     * caption and label at their defaults; optInt turns a non-numeric flag into 0.
     */
    public InvitationCardConfigBean(JSONObject configJson) throws JSONException {
        if (configJson != null) {
            if (configJson.has("showHead")) {
                this.showHead = configJson.optInt("showHead");
            }
            if (configJson.has("showName")) {
                this.showName = configJson.optInt("showName");
            }
            if (configJson.has("showTime")) {
                this.showTime = configJson.optInt("showTime");
            }
            if (configJson.has("showRank")) {
                this.showRank = configJson.optInt("showRank");
            }
            if (configJson.has("showWatermark")) {
                this.showWatermark = configJson.optInt("showWatermark");
            }
            if (configJson.has("showTitle")) {
                this.showTitle = configJson.optInt("showTitle");
            }
            if (configJson.has("showDesc")) {
                this.showDesc = configJson.optInt("showDesc");
            }
            if (configJson.has("watermark")) {
                this.watermark = configJson.optString("watermark");
            }
            if (configJson.has("title")) {
                this.title = configJson.optString("title");
            }
            if (configJson.has("description")) {
                this.description = configJson.optString("description");
            }
            // JSON key names differ from field names here: qrCodeDesc fills qrCodeDescription and
            // inviterDesc fills label.
            if (configJson.has("qrCodeDesc")) {
                this.qrCodeDescription = configJson.optString("qrCodeDesc");
            }
            if (configJson.has("inviterDesc")) {
                this.label = configJson.optString("inviterDesc");
            }
        }
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public String getAvatarImgPath() {
        return avatarImgPath;
    }

    public String getDescription() {
        // Only a showDesc of exactly 1 selects the live description. Any other value, 0 included,
        // returns the configured description, which stays null when the key was absent and
        // setDescription was never called.
        if (this.showDesc == 1) {
            return liveDescription;
        }
        return description;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public String getNickName() {
        return nickName;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public String getQrCodeDescription() {
        return qrCodeDescription;
    }

    public String getQrCodeImgPath() {
        return qrCodeImgPath;
    }

    public int getShowDesc() {
        return showDesc;
    }

    public int getShowHead() {
        return showHead;
    }

    public int getShowName() {
        return showName;
    }

    public int getShowRank() {
        return showRank;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public int getShowWatermark() {
        return showWatermark;
    }

    public String getTitle() {
        // Same rule as getDescription: showTitle 1 returns liveTitle, and any other value returns
        // the configured title, possibly null.
        if (this.showTitle == 1) {
            return liveTitle;
        }
        return title;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    public void setAvatarImgPath(String avatarImgPath) {
        this.avatarImgPath = avatarImgPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLiveDescription(String liveDescription) {
        this.liveDescription = liveDescription;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public void setQrCodeDescription(String qrCodeDescription) {
        this.qrCodeDescription = qrCodeDescription;
    }

    public void setQrCodeImgPath(String qrCodeImgPath) {
        this.qrCodeImgPath = qrCodeImgPath;
    }

    public void setShowDesc(int showDesc) {
        this.showDesc = showDesc;
    }

    public void setShowHead(int showHead) {
        this.showHead = showHead;
    }

    public void setShowName(int showName) {
        this.showName = showName;
    }

    public void setShowRank(int showRank) {
        this.showRank = showRank;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowWatermark(int showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

}
