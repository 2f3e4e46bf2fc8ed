/*
 * Holds a room's details and settings, filled either from a raw room JSON object or from the live
 * digest's room and settings objects. The two paths fill different fields: only the digest path
 * sets barrage and openMarquee, while isBan and both record infos are set only through setters.
 * Anything a source lacks keeps its Java default, except privateChat, which starts as "0". Name,
 * description, display mode, barrage, marquee, ban and record infos can be changed afterwards
 * through setters; the other fields are fixed once built.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.RoomSettingInfo;

import org.json.JSONObject;

/**
 * 直播间（或回放所属直播间）的信息与设置。
 */
public class RoomInfo {
    private String id;
    private String name;
    private String desc;
    private int delayTime;
    private int dvr;
    /**
     * Starting at "0" means getPrivateChat never returns null: the JSON path falls back to "0" too
     * and the digest path always produces a string.
     */
    private String privateChat = "0";
    private int documentDisplayMode;
    private String playerBackgroundImageUri;
    private String playerBackgroundHint;
    private int isBan;
    private int barrage;
    private int openMarquee;
    private BaseRecordInfo baseRecordInfo;
    private RecordInfo recordInfo;

    /**
     * Leaves every field at its default, with privateChat "0", for callers that fill the room
     * through setters.
     */
    public RoomInfo() {
    }

    /** The room of a replay login, or of an offline replay's replay.json. */
    public RoomInfo(JSONObject room) {
        id = room.optString("id");
        name = room.optString("name");
        desc = room.optString("desc");
        delayTime = room.optInt("delayTime");
        dvr = room.optInt("dvr");
        // A room JSON without privateChat reads the same as a room that was never given one.
        privateChat = room.optString("privateChat", "0");
        documentDisplayMode = room.optInt("documentDisplayMode");
        playerBackgroundImageUri = room.optString("playerBackgroundImageUri");
        playerBackgroundHint = room.optString("playerBackgroundHint");
    }

    /** The live room as the digest (/live/data) describes it. */
    public RoomInfo(LiveDigestInfo digestInfo, String roomId) {
        // The id comes from the argument, not the digest, so it is set even when the digest is
        // null.
        id = roomId;
        // A null digest, or one without a room, returns here with only the id set and every other
        // field at its default.
        LiveDigestInfo.RoomDTO room = digestInfo == null ? null : digestInfo.getRoom();
        if (room == null) {
            return;
        }
        name = room.getName();
        desc = room.getDesc();
        RoomSettingInfo settings = room.getSettings();
        // Without settings, name and description are still taken, but delay, DVR, chat, display
        // mode, barrage, marquee and background stay at their defaults.
        if (settings != null) {
            delayTime = settings.getDelayTime();
            dvr = settings.getDvr();
            // String.valueOf turns the setting into text, so both constructors leave privateChat
            // as a string that callers compare with "1".
            privateChat = String.valueOf(settings.getPrivateChat());
            documentDisplayMode = settings.getDocumentDisplayMode();
            barrage = settings.getBarrage();
            openMarquee = settings.getMarquee();
            // The settings call these playerBgImage and playerBgHint; they land in the same fields
            // the JSON path fills from playerBackgroundImageUri and playerBackgroundHint.
            playerBackgroundImageUri = settings.getPlayerBgImage();
            playerBackgroundHint = settings.getPlayerBgHint();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** 直播延迟，秒 */
    public int getDelayTime() {
        return delayTime;
    }

    /** 最大回看时长，小时；0 不能回看 */
    public int getDvr() {
        return dvr;
    }

    /** "1": 允许私聊 */
    public String getPrivateChat() {
        return privateChat;
    }

    public int getDocumentDisplayMode() {
        return documentDisplayMode;
    }

    public void setDocumentDisplayMode(int documentDisplayMode) {
        this.documentDisplayMode = documentDisplayMode;
    }

    /** 1: 弹幕开启 */
    public int getBarrage() {
        return barrage;
    }

    public void setBarrage(int barrage) {
        this.barrage = barrage;
    }

    /** 1: 跑马灯开启 */
    public int getOpenMarquee() {
        return openMarquee;
    }

    public void setOpenMarquee(int openMarquee) {
        this.openMarquee = openMarquee;
    }

    public String getPlayerBackgroundImageUri() {
        return playerBackgroundImageUri;
    }

    public String getPlayerBackgroundHint() {
        return playerBackgroundHint;
    }

    public int getIsBan() {
        return isBan;
    }

    public void setIsBan(int isBan) {
        this.isBan = isBan;
    }

    public BaseRecordInfo getBaseRecordInfo() {
        return baseRecordInfo;
    }

    public void setBaseRecordInfo(BaseRecordInfo baseRecordInfo) {
        this.baseRecordInfo = baseRecordInfo;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setReCordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }
}
