/*
 * Parses one room-settings JSON object into typed fields, all in the constructor, and then exposes
 * them through plain getters and setters. Each key is copied only when it is present, so an absent
 * key leaves the field at its initial value: 0 for most ints, null for strings, lists and objects,
 * 3 for delayTime and 1 for documentDisplayMode. The customMenu and mobileAdInfo arrays become
 * lists of the nested DTO types, and each DTO parses its own small JSON object with the same
 * presence checks. The interaction and videoLogo objects are handed to the InteractionConfigure
 * and VideoLogo constructors. No value is range-checked, and the setters can overwrite any parsed
 * value afterwards.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unless the constructor finds a key, or an initializer below says otherwise, every int setting
 * stays 0 and every String, list or object field stays null.
 */
public class RoomSettingInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These ints are read with optInt. A key that is present but holds something that cannot be
     * read as a number is stored as 0, the same as a missing key.
     */
    private int reward;
    private int chatCharLimit;
    private int multiQuality;
    private int bitrate;
    private int viewMode;
    private int multiVoice;
    private int lowLatency;
    private int exit;
    private int lotteryV2;
    private int superEmojiSwitch;
    private int onlineUser;
    private int barrage;
    private int pictxts;
    private int mobileAd;
    private int privateChat;
    private int marquee;
    private int watermark;
    private int qaIcon;
    private int replayDocDownloadSwitch;
    private int customEmojiSwitch;
    private int chatIconStu;
    private int noReplayPlayerLagRetry;
    private int dvr;
    private int liveCountdown;
    private int noLivePlayerLagRetry;
    private int standardWatermark;
    private int vrOpen;
    private int liveScene;
    /**
     * Stays 3 when the key is missing. The constructor also writes 3 in that branch, so both paths
     * give the same value.
     */
    private int delayTime = 3;
    /**
     * Defaults to 1, unlike the other int settings, which fall back to 0.
     */
    private int documentDisplayMode = 1;
    /**
     * Written as 0 explicitly, which matches the int default. Only a present key changes it.
     */
    private int docZoomSwitch = 0;

    /**
     * Read with optString. null means the key was absent, and callers must tell that apart from a
     * present but empty string.
     */
    private String icon;
    private String warmVideoId;
    private String playerBgHint;
    private String playerBgImage;

    /**
     * null when the payload had no mobileAdInfo key. It is an empty list when the key existed but
     * held no usable array or no object entries.
     */
    private List<MobileAdInfoDTO> mobileAdInfo;
    /**
     * Both stay null when their key is absent or its value is not a JSON object.
     */
    private InteractionConfigure interaction;
    private VideoLogo videoLogo;

    /**
     * Follows the same null versus empty-list rule as mobileAdInfo, keyed on customMenu.
     */
    private List<CustomMenuDTO> customMenu;


    /**
     * Each key is read independently and no block depends on another, so reordering the blocks
     * does not change the result. JSONException is declared for JSONArray.get and the nested DTO
     * constructors, although the loops keep indices below length().
     */
    public RoomSettingInfo(JSONObject data) throws JSONException{
        if (data.has("reward")) {
            this.reward = data.optInt("reward");
        }
        if (data.has("chatCharLimit")) {
            this.chatCharLimit = data.optInt("chatCharLimit");
        }
        if (data.has("multiQuality")) {
            this.multiQuality = data.optInt("multiQuality");
        }
        if (data.has("bitrate")) {
            this.bitrate = data.optInt("bitrate");
        }
        if (data.has("viewMode")) {
            this.viewMode = data.optInt("viewMode");
        }
        if (data.has("playerBgImage")) {
            this.playerBgImage = data.optString("playerBgImage");
        }
        if (data.has("mobileAd")) {
            this.mobileAd = data.optInt("mobileAd");
        }
        if (data.has("icon")) {
            this.icon = data.optString("icon");
        }
        // The list is created whenever the key exists. If optJSONArray returns null because the
        // value is not an array, getCustomMenu returns an empty list rather than null.
        if (data.has("customMenu")) {
            JSONArray customMenu = data.optJSONArray("customMenu");
            this.customMenu = new ArrayList<CustomMenuDTO>();
            // Elements that are not JSON objects are skipped without error. For example,
            // [{"type":1},"x",{"type":2}] yields two entries, kept in array order.
            if(customMenu != null && customMenu.length() > 0){
                for(int i = 0;i < customMenu.length(); i++){
                    Object object = customMenu.get(i);
                    if(object instanceof JSONObject){
                        JSONObject object1 = (JSONObject) object;
                        // CustomMenuDTO is an inner class, so each entry built here is bound to
                        // this RoomSettingInfo instance.
                        CustomMenuDTO customMenuDTO = new CustomMenuDTO(object1);
                        this.customMenu.add(customMenuDTO);
                    }
                }
            }
        }
        // The else branch writes 0, which is already the field default. An absent key, a
        // non-numeric value and an explicit 0 all read back as 0.
        if (data.has("qaIcon")) {
            this.qaIcon = data.optInt("qaIcon");
        }else {
            this.qaIcon = 0;
        }
        if (data.has("onlineUser")) {
            this.onlineUser = data.optInt("onlineUser");
        }
        if (data.has("exit")) {
            this.exit = data.optInt("exit");
        }
        if (data.has("barrage")) {
            this.barrage = data.optInt("barrage");
        }
        if (data.has("privateChat")) {
            this.privateChat = data.optInt("privateChat");
        }
        if (data.has("pictxts")) {
            this.pictxts = data.optInt("pictxts");
        }
        if (data.has("lowLatency")) {
            this.lowLatency = data.optInt("lowLatency");
        }
        // Only a present key replaces the default of 1. A present but non-numeric value becomes 0,
        // not 1.
        if (data.has("documentDisplayMode")) {
            this.documentDisplayMode = data.optInt("documentDisplayMode");
        }
        if (data.has("lotteryV2")) {
            this.lotteryV2 = data.optInt("lotteryV2");
        }
        if (data.has("watermark")) {
            this.watermark = data.optInt("watermark");
        }
        if (data.has("chatIconStu")) {
            this.chatIconStu = data.optInt("chatIconStu");
        }
        if (data.has("dvr")) {
            this.dvr = data.optInt("dvr");
        }
        if (data.has("noLivePlayerLagRetry")) {
            this.noLivePlayerLagRetry = data.optInt("noLivePlayerLagRetry");
        }
        // A present key always overrides the default, so {"delayTime":0} yields 0, not 3. Only a
        // missing key gives 3.
        if (data.has("delayTime")) {
            this.delayTime = data.optInt("delayTime");
        }else {
            this.delayTime = 3;
        }
        if (data.has("marquee")) {
            this.marquee = data.optInt("marquee");
        }
        if (data.has("playerBgHint")) {
            this.playerBgHint = data.optString("playerBgHint");
        }
        if (data.has("multiVoice")) {
            this.multiVoice = data.optInt("multiVoice");
        }
        if (data.has("warmVideoId")) {
            this.warmVideoId = data.optString("warmVideoId");
        }
        if (data.has("standardWatermark")) {
            this.standardWatermark = data.optInt("standardWatermark");
        }
        if (data.has("liveCountdown")) {
            this.liveCountdown = data.optInt("liveCountdown");
        }
        // Built like customMenu: the list exists whenever the key does, even when the value is not
        // an array.
        if (data.has("mobileAdInfo")) {
            JSONArray mobileAdInfo = data.optJSONArray("mobileAdInfo");
            this.mobileAdInfo = new ArrayList<MobileAdInfoDTO>();
            if(mobileAdInfo != null && mobileAdInfo.length() > 0){
                for(int i = 0;i < mobileAdInfo.length(); i++){
                    // Non-object items are dropped, so the list can be shorter than the JSON
                    // array.
                    Object object = mobileAdInfo.get(i);
                    if(object instanceof JSONObject){
                        JSONObject object1 = (JSONObject) object;
                        MobileAdInfoDTO mobileAdInfoDTO = new MobileAdInfoDTO(object1);
                        this.mobileAdInfo.add(mobileAdInfoDTO);
                    }
                }
            }
        }
        // If the key is present but its value is not an object, for example a string or JSON null,
        // interaction stays null and InteractionConfigure is never called.
        if (data.has("interaction")) {
            JSONObject interaction = data.optJSONObject("interaction");
            if(interaction != null){
                this.interaction = new InteractionConfigure(interaction);
            }
        }
        // Same rule as interaction: videoLogo is built only from a real JSON object.
        if (data.has("videoLogo")) {
            JSONObject videoLogo = data.optJSONObject("videoLogo");
            if(videoLogo != null){
                this.videoLogo = new VideoLogo(videoLogo);
            }
        }
        if (data.has("customEmojiSwitch")) {
            this.customEmojiSwitch = data.optInt("customEmojiSwitch");
        }
        if (data.has("superEmojiSwitch")) {
            this.superEmojiSwitch = data.optInt("superEmojiSwitch");
        }
        if (data.has("noReplayPlayerLagRetry")) {
            this.noReplayPlayerLagRetry = data.optInt("noReplayPlayerLagRetry");
        }
        if (data.has("vrOpen")) {
            this.vrOpen = data.optInt("vrOpen");
        }
        if (data.has("liveScene")) {
            this.liveScene = data.optInt("liveScene");
        }
        // Replaces the initializer's 0 only when the key is present.
        if (data.has("docZoomSwitch")) {
            this.docZoomSwitch = data.optInt("docZoomSwitch");
        }
        if (data.has("replayDocDownloadSwitch")) {
            this.replayDocDownloadSwitch = data.optInt("replayDocDownloadSwitch");
        }
    }

    public int getBarrage() {
        return barrage;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getChatCharLimit() {
        return chatCharLimit;
    }

    public int getChatIconStu() {
        return chatIconStu;
    }

    public int getCustomEmojiSwitch() {
        return customEmojiSwitch;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes are seen by this object.
     * It is null when the payload had no customMenu key.
     */
    public List<CustomMenuDTO> getCustomMenu() {
        return customMenu;
    }

    /**
     * Returns 3 when the payload lacked delayTime, and whatever optInt produced otherwise, 0
     * included.
     */
    public int getDelayTime() {
        return delayTime;
    }

    public int getDocZoomSwitch() {
        return docZoomSwitch;
    }

    /**
     * Returns 1 only when the key was missing. A present key gives its parsed value, or 0 if that
     * value is not numeric.
     */
    public int getDocumentDisplayMode() {
        return documentDisplayMode;
    }

    public int getDvr() {
        return dvr;
    }

    public int getExit() {
        return exit;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * null when the payload had no interaction object.
     */
    public InteractionConfigure getInteraction() {
        return interaction;
    }

    public int getLiveCountdown() {
        return liveCountdown;
    }

    public int getLiveScene() {
        return liveScene;
    }

    public int getLotteryV2() {
        return lotteryV2;
    }

    public int getLowLatency() {
        return lowLatency;
    }

    public int getMarquee() {
        return marquee;
    }

    public int getMobileAd() {
        return mobileAd;
    }

    /**
     * The same list reference that the constructor filled. It may be null, or empty, under the
     * rules on the field.
     */
    public List<MobileAdInfoDTO> getMobileAdInfo() {
        return mobileAdInfo;
    }

    public int getMultiQuality() {
        return multiQuality;
    }

    public int getMultiVoice() {
        return multiVoice;
    }

    public int getNoLivePlayerLagRetry() {
        return noLivePlayerLagRetry;
    }

    public int getNoReplayPlayerLagRetry() {
        return noReplayPlayerLagRetry;
    }

    public int getOnlineUser() {
        return onlineUser;
    }

    public int getPictxts() {
        return pictxts;
    }

    public String getPlayerBgHint() {
        return playerBgHint;
    }

    public String getPlayerBgImage() {
        return playerBgImage;
    }

    public int getPrivateChat() {
        return privateChat;
    }

    /**
     * 0 covers a missing key, a non-numeric value and an explicit 0 alike.
     */
    public int getQaIcon() {
        return qaIcon;
    }

    public int getReplayDocDownloadSwitch() {
        return replayDocDownloadSwitch;
    }

    public int getReward() {
        return reward;
    }

    public int getStandardWatermark() {
        return standardWatermark;
    }

    public int getSuperEmojiSwitch() {
        return superEmojiSwitch;
    }

    /**
     * null when videoLogo was absent or not a JSON object.
     */
    public VideoLogo getVideoLogo() {
        return videoLogo;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getVrOpen() {
        return vrOpen;
    }

    /**
     * null only when the key was absent. A present key always yields a String from optString.
     */
    public String getWarmVideoId() {
        return warmVideoId;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setBarrage(int barrage) {
        this.barrage = barrage;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setChatCharLimit(int chatCharLimit) {
        this.chatCharLimit = chatCharLimit;
    }

    public void setChatIconStu(int chatIconStu) {
        this.chatIconStu = chatIconStu;
    }

    public void setCustomEmojiSwitch(int customEmojiSwitch) {
        this.customEmojiSwitch = customEmojiSwitch;
    }

    /**
     * Stores the given reference directly. Later changes to the caller's list show through
     * getCustomMenu, and null is accepted.
     */
    public void setCustomMenu(List<CustomMenuDTO> customMenu) {
        this.customMenu = customMenu;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setDocZoomSwitch(int docZoomSwitch) {
        this.docZoomSwitch = docZoomSwitch;
    }

    public void setDocumentDisplayMode(int documentDisplayMode) {
        this.documentDisplayMode = documentDisplayMode;
    }

    public void setDvr(int dvr) {
        this.dvr = dvr;
    }

    public void setExit(int exit) {
        this.exit = exit;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInteraction(InteractionConfigure interaction) {
        this.interaction = interaction;
    }

    public void setLiveCountdown(int liveCountdown) {
        this.liveCountdown = liveCountdown;
    }

    public void setLiveScene(int liveScene) {
        this.liveScene = liveScene;
    }

    public void setLotteryV2(int lotteryV2) {
        this.lotteryV2 = lotteryV2;
    }

    public void setLowLatency(int lowLatency) {
        this.lowLatency = lowLatency;
    }

    public void setMarquee(int marquee) {
        this.marquee = marquee;
    }

    public void setMobileAd(int mobileAd) {
        this.mobileAd = mobileAd;
    }

    /**
     * Stores the reference as given, with no copy and no null check, the same as setCustomMenu.
     */
    public void setMobileAdInfo(List<MobileAdInfoDTO> mobileAdInfo) {
        this.mobileAdInfo = mobileAdInfo;
    }

    public void setMultiQuality(int multiQuality) {
        this.multiQuality = multiQuality;
    }

    public void setMultiVoice(int multiVoice) {
        this.multiVoice = multiVoice;
    }

    public void setNoLivePlayerLagRetry(int noLivePlayerLagRetry) {
        this.noLivePlayerLagRetry = noLivePlayerLagRetry;
    }

    public void setNoReplayPlayerLagRetry(int noReplayPlayerLagRetry) {
        this.noReplayPlayerLagRetry = noReplayPlayerLagRetry;
    }

    public void setOnlineUser(int onlineUser) {
        this.onlineUser = onlineUser;
    }

    public void setPictxts(int pictxts) {
        this.pictxts = pictxts;
    }

    public void setPlayerBgHint(String playerBgHint) {
        this.playerBgHint = playerBgHint;
    }

    public void setPlayerBgImage(String playerBgImage) {
        this.playerBgImage = playerBgImage;
    }

    public void setPrivateChat(int privateChat) {
        this.privateChat = privateChat;
    }

    public void setQaIcon(int qaIcon) {
        this.qaIcon = qaIcon;
    }

    public void setReplayDocDownloadSwitch(int replayDocDownloadSwitch) {
        this.replayDocDownloadSwitch = replayDocDownloadSwitch;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setStandardWatermark(int standardWatermark) {
        this.standardWatermark = standardWatermark;
    }

    public void setSuperEmojiSwitch(int superEmojiSwitch) {
        this.superEmojiSwitch = superEmojiSwitch;
    }

    public void setVideoLogo(VideoLogo videoLogo) {
        this.videoLogo = videoLogo;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setVrOpen(int vrOpen) {
        this.vrOpen = vrOpen;
    }

    public void setWarmVideoId(String warmVideoId) {
        this.warmVideoId = warmVideoId;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    /**
     * Because this class is not static, code outside RoomSettingInfo must create it through an
     * existing instance, as outer.new CustomMenuDTO(json).
     */
    public class CustomMenuDTO {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int type;
        private String name;
        private String nameEng;
        private int index;
        /**
         * Absent keys leave type and index at 0 and name and nameEng null. The four keys are read
         * independently of each other.
         */
        public CustomMenuDTO(JSONObject data) throws JSONException {
            if (data.has("type")) {
                this.type = data.optInt("type");
            }
            if (data.has("name")) {
                this.name = data.optString("name");
            }
            if (data.has("index")) {
                this.index = data.optInt("index");
            }
            if (data.has("nameEng")) {
                this.nameEng = data.optString("nameEng");
            }
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getNameEng() {
            return nameEng;
        }

        public int getType() {
            return type;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameEng(String nameEng) {
            this.nameEng = nameEng;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * This class is static, so it can be created without an enclosing RoomSettingInfo, unlike
     * CustomMenuDTO.
     */
    public static class MobileAdInfoDTO {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String jumpUrl;
        private String text;
        private int type;
        private String url;
        /**
         * Uses the same presence-checked parsing as the outer constructor: a missing type reads 0,
         * and missing strings stay null.
         */
        public MobileAdInfoDTO(JSONObject data) throws JSONException {
            if (data.has("jumpUrl")) {
                this.jumpUrl = data.optString("jumpUrl");
            }
            if (data.has("type")) {
                this.type = data.optInt("type");
            }
            if (data.has("url")) {
                this.url = data.optString("url");
            }
            if (data.has("text")) {
                this.text = data.optString("text");
            }
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns 0 when the entry had no type key or a non-numeric one, so callers cannot tell
         * those cases from an explicit 0.
         */
        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
