/*
 * Carries one user's view of a joined room. The JSON constructor reads a join answer once, filling
 * the user, the room settings, the live state, the keys for each stream platform, the server hosts
 * and the media. The setters then overwrite those values or fill further room state. Fields the
 * constructor reads get its defaults, while the fields reached only through setters keep Java's
 * defaults (0, false, null) until set. Getters hand back the stored values and references
 * unchanged.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The room as the join answer describes it for this user: the user, the room and its live, the stream platform
 * and its keys, the servers, and the room's settings as they change.
 */
public class CCInteractBean {
    /**
     * userRole, userId, userName and userSessionId come from the "user" object. They stay null
     * when that object is absent, and become empty strings when it is present but lacks the key.
     */
    private String userRole;
    private String liveId;
    private boolean presenter_stream_sub;
    private int liveStatus;
    /**
     * Read from "zego.stream_id" and replaceable afterwards through setZegoStreamId.
     */
    private String zegoStreamId;
    private String userId;
    private String liveTime;
    /**
     * Null only when there is no "user" object. A "user" without "setting" still gets a
     * UserSetting built on an empty JSONObject.
     */
    private UserSetting userSetting;
    private int lianmaiMode;
    private boolean lock;
    private int mediaMode;
    private boolean aollowChat;
    private String followId;
    private boolean allAllowAudio;
    private int talkerOpenAudio;
    private int allowSubscribe;
    /**
     * Filled only by setmGroupId. The constructor does not read a group id.
     */
    private String mGroupId;
    /**
     * Null when "chat_server" is missing or not an array. An empty array gives an empty list.
     */
    private ArrayList<String> chartServer;
    private boolean private_chat;
    private boolean question_answer;
    private boolean switch_background;
    private CCPracticeInfo practiceInfo;
    private CCVersionInfo versionInfo;
    private String roomBackgroundUrl;
    private String roomBackgroundColor;
    private boolean roomMirror;
    private boolean assistCamera;
    private boolean pipPermison;
    private boolean roomAutoUpMic;
    /**
     * whiteboardType and whiteboardPage come only from their setters and stay 0 before they run.
     */
    private int whiteboardType;
    private int whiteboardPage;
    private String cameraAngle;
    private CCInteractiveInfo mCCInteractiveInfo;
    private int wheat_condition;
    private CCGroupConfig groupConfig;
    private SetMain setMain;
    private int page_layout;
    private boolean startLive;
    private int dp_renderer_timeout;
    private CCRushAnswerInfo rushAnswerInfo;
    private int rushViewCutDownDuration;
    private WhiteBoardInfo whiteBoardInfo;
    private int whiteBoardCutDownDuration;
    private boolean disabled_talker_audio;
    private boolean disabled_talker_video;
    private int room_mode;
    private boolean showCallNameDialog;
    private int rollCallCutDownDuration;
    private boolean allow_page_switch;
    private boolean allow_hands;
    private boolean allow_feedback;
    private CustomFeedBackInfo customFeedBackInfo;
    private boolean simple_mode;
    private int docArea;
    private int live_end_clear_room_switch;
    private String whiteboardBgColor;
    private int audienceSpeak;
    private int docZoomSwitch;
    private int platform;
    /**
     * The Agora uid, 0 when the "agora" block or its "uid" key is missing.
     */
    private int aid;
    private int assistant_stealth;
    private int in_out_sound;
    private int max_resolution;
    /**
     * Built only when the data has a "room" object. A bare settings object leaves it null.
     */
    private Room room;
    private String agoAppId;
    private String agoToken;
    private int pubCdnSwitch;
    private String agoRtmpCdn;
    /**
     * Read with optLong, so an app id larger than an int keeps its full value. It is 0 when
     * absent.
     */
    private long mZegoAppId;
    private String mZegoAppsign;
    private String mZegoToken;
    private String trtc_user_id;
    private int trtc_appid;
    private String trtc_user_sig;
    private String newMqServer;
    private String mqServerToken;
    private int doubleTechSwitch;
    private String userName;
    private int big_room;
    private String videoId;
    private int mediaType;
    /**
     * hasAudioMedia and hasVideoMedia only mirror whether audio and video were parsed as objects.
     * Both are false when "media" is absent.
     */
    private boolean hasAudioMedia;
    private JSONObject audio;
    private boolean hasVideoMedia;
    private JSONObject video;
    private int default_resolution;
    private int insertMediaType;
    private String userSessionId;
    private String techRoomId;
    private String videZoom;
    private String areaCode;
    private int assistantSwitch;
    private int presenterBitrate;
    private String isp;
    private boolean allow_question;
    private int roomMaxMaiCount;
    private int template;
    private String rollCallId;


    /**
     * Reads the join answer's data: {"user":{id,name,role,sessionid,setting}, "room":{id,...settings},
     * "live":{id,status,time}, "platform", "agora"/"zego"/"trtc":{keys}, "chat_server":[hosts], "mq_server",
     * "mq_token", "isp", "area_code", "media":{video_id,type,insert_type,audio,video}}. The room settings alone
     * (the same keys as in "room") make the bean a setting change carries.
     */
    public CCInteractBean() {
    }

    /**
     * The no-argument constructor above applies none of the defaults used here. A bean made with
     * it has mediaMode 0, aollowChat and allAllowAudio false, and both resolutions 0 until setters
     * change them.
     */
    public CCInteractBean(JSONObject data) {
        // optJSONObject gives null for a missing or non-object "user", which skips the whole block
        // and leaves the user fields null.
        JSONObject user = data.optJSONObject("user");
        if (user != null) {
            userId = user.optString("id");
            userName = user.optString("name");
            userRole = user.optString("role");
            userSessionId = user.optString("sessionid");
            JSONObject setting = user.optJSONObject("setting");
            // Example: {"user":{"id":"u1"}} gives userId "u1", userName "" and a UserSetting over
            // an empty object, not a null setting.
            userSetting = new UserSetting(setting != null ? setting : new JSONObject());
        }
        // With no "room" object, the top-level data itself is read as the settings. Example:
        // {"media_mode":2} gives mediaMode 2 and leaves room null. The live, platform and server
        // blocks below read from data in both cases.
        JSONObject settings = data.optJSONObject("room");
        if (settings == null) {
            settings = data;
        } else {
            room = new Room(settings.optString("id"));
        }
        // Settings keys without a default fall back to optInt's 0, optBoolean's false and
        // optString's empty string.
        roomMaxMaiCount = settings.optInt("max_mai_count");
        template = settings.optInt("template");
        lianmaiMode = settings.optInt("lianmai_mode");
        // Missing keys keep room-friendly defaults: media_mode 1, and allow_chat and allow_audio
        // true. Example: {"room":{"id":"r"}} gives mediaMode 1, aollowChat true and allAllowAudio
        // true.
        mediaMode = settings.optInt("media_mode", 1);
        aollowChat = settings.optBoolean("allow_chat", true);
        allAllowAudio = settings.optBoolean("allow_audio", true);
        talkerOpenAudio = settings.optInt("talker_audio");
        allowSubscribe = settings.optInt("allow_subscribe");
        allow_question = settings.optBoolean("allow_question");
        followId = settings.optString("follow_id");
        // The 480 and 720 defaults apply only when the key is missing or cannot be read as a
        // number. An explicit 0 stays 0, and "360" as a string parses to 360.
        default_resolution = settings.optInt("default_resolution", 480);
        max_resolution = settings.optInt("max_resolution", 720);
        presenterBitrate = settings.optInt("presenter_bitrate");
        presenter_stream_sub = settings.optBoolean("presenter_stream_sub");
        big_room = settings.optInt("big_room");
        assistantSwitch = settings.optInt("assistant_switch");
        doubleTechSwitch = settings.optInt("double_teacher");
        techRoomId = settings.optString("tech_room_id");
        videZoom = settings.optString("video_zoom");
        JSONObject live = data.optJSONObject("live");
        if (live != null) {
            liveId = live.optString("id");
            liveStatus = live.optInt("status");
            // Read with a null default, unlike liveId, which falls back to an empty string.
            // getLiveTime can therefore tell a missing time from an empty one.
            liveTime = live.optString("time", null);
        }
        // Each of the "agora", "zego" and "trtc" blocks is parsed whenever it is present. More
        // than one platform's keys can be filled at once, whatever platform says.
        platform = data.optInt("platform");
        JSONObject agora = data.optJSONObject("agora");
        if (agora != null) {
            agoAppId = agora.optString("appid");
            aid = agora.optInt("uid");
            // agoToken is null when absent, while appid and rtmp_cdn fall back to empty strings.
            agoToken = agora.optString("token", null);
            pubCdnSwitch = agora.optInt("pub_cdn_switch");
            agoRtmpCdn = agora.optString("rtmp_cdn");
        }
        JSONObject zego = data.optJSONObject("zego");
        if (zego != null) {
            // Read as a long to match the mZegoAppId field. The other zego values default to empty
            // strings.
            mZegoAppId = zego.optLong("appid");
            mZegoAppsign = zego.optString("appsign");
            mZegoToken = zego.optString("token");
            zegoStreamId = zego.optString("stream_id");
        }
        JSONObject trtc = data.optJSONObject("trtc");
        if (trtc != null) {
            // trtc_appid is 0 and the two strings are empty when their keys are missing inside
            // "trtc".
            trtc_appid = trtc.optInt("appid");
            trtc_user_id = trtc.optString("user_id");
            trtc_user_sig = trtc.optString("user_sig");
        }
        JSONArray servers = data.optJSONArray("chat_server");
        if (servers != null) {
            chartServer = new ArrayList<>();
            for (int i = 0; i < servers.length(); i++) {
                // optString(i) turns a non-string entry into its text and a JSON null into an
                // empty string, so the list keeps one entry per array item and keeps the array's
                // order.
                chartServer.add(servers.optString(i));
            }
        }
        // These four are empty strings, never null, when the keys are missing, even if the data is
        // a bare settings object.
        newMqServer = data.optString("mq_server");
        mqServerToken = data.optString("mq_token");
        isp = data.optString("isp");
        areaCode = data.optString("area_code");
        JSONObject media = data.optJSONObject("media");
        if (media != null) {
            videoId = media.optString("video_id");
            mediaType = media.optInt("type");
            insertMediaType = media.optInt("insert_type");
            audio = media.optJSONObject("audio");
            video = media.optJSONObject("video");
            // A "audio" or "video" value that is present but not an object counts as no media, and
            // the matching JSON field stays null.
            hasAudioMedia = audio != null;
            hasVideoMedia = video != null;
        }
    }

    public String getUserRole() {
        return userRole;
    }

    public String getLiveId() {
        return liveId;
    }

    public boolean getPresenter_stream_sub() {
        return presenter_stream_sub;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * Replaces the stream id read from "zego".
     */
    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * setLiveId, setLiveTime and setLiveStatus overwrite what the "live" block gave.
     * setLiveTime(null) returns to the missing-time state.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Null only for data without "user", or for the no-argument constructor with no later
     * setUserSetting call.
     */
    public UserSetting getUserSetting() {
        return userSetting;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public void setAollowChat(boolean aollowChat) {
        this.aollowChat = aollowChat;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setTalkerOpenAudio(int talkerOpenAudio) {
        this.talkerOpenAudio = talkerOpenAudio;
    }

    public void setAllowSubscribe(int allowSubscribe) {
        this.allowSubscribe = allowSubscribe;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    /**
     * Returns the stored list itself, or null when the answer had no "chat_server" array.
     */
    public ArrayList<String> getChartServer() {
        return chartServer;
    }

    public void setPrivate_chat(boolean private_chat) {
        this.private_chat = private_chat;
    }

    public void setQuestion_answer(boolean question_answer) {
        this.question_answer = question_answer;
    }

    public void setSwitch_background(boolean switch_background) {
        this.switch_background = switch_background;
    }

    public void setPracticeInfo(CCPracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;
    }

    public void setVersionInfo(CCVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setRoomBackgroundUrl(String roomBackgroundUrl) {
        this.roomBackgroundUrl = roomBackgroundUrl;
    }

    public void setRoomBackgroundColor(String roomBackgroundColor) {
        this.roomBackgroundColor = roomBackgroundColor;
    }

    public void setRoomMirror(boolean roomMirror) {
        this.roomMirror = roomMirror;
    }

    public void setAssistCamera(boolean assistCamera) {
        this.assistCamera = assistCamera;
    }

    public void setPipPermison(boolean pipPermison) {
        this.pipPermison = pipPermison;
    }

    public void setRoomAutoUpMic(boolean roomAutoUpMic) {
        this.roomAutoUpMic = roomAutoUpMic;
    }

    public void setWhiteboardType(int whiteboardType) {
        this.whiteboardType = whiteboardType;
    }

    public void setWhiteboardPage(int whiteboardPage) {
        this.whiteboardPage = whiteboardPage;
    }

    public void setCameraAngle(String cameraAngle) {
        this.cameraAngle = cameraAngle;
    }

    public void setmCCInteractiveInfo(CCInteractiveInfo mCCInteractiveInfo) {
        this.mCCInteractiveInfo = mCCInteractiveInfo;
    }

    public void setWheat_condition(int wheat_condition) {
        this.wheat_condition = wheat_condition;
    }

    public void setGroupConfig(CCGroupConfig groupConfig) {
        this.groupConfig = groupConfig;
    }

    public void setSetMain(SetMain setMain) {
        this.setMain = setMain;
    }

    public void setPage_layout(int page_layout) {
        this.page_layout = page_layout;
    }

    public void setStartLive(boolean startLive) {
        this.startLive = startLive;
    }

    public void setDp_renderer_timeout(int dp_renderer_timeout) {
        this.dp_renderer_timeout = dp_renderer_timeout;
    }

    public void setRushAnswerInfo(CCRushAnswerInfo rushAnswerInfo) {
        this.rushAnswerInfo = rushAnswerInfo;
    }

    public void setRushViewCutDownDuration(int rushViewCutDownDuration) {
        this.rushViewCutDownDuration = rushViewCutDownDuration;
    }

    public void setWhiteBoardInfo(WhiteBoardInfo whiteBoardInfo) {
        this.whiteBoardInfo = whiteBoardInfo;
    }

    public void setWhiteBoardCutDownDuration(int whiteBoardCutDownDuration) {
        this.whiteBoardCutDownDuration = whiteBoardCutDownDuration;
    }

    public void setDisabled_talker_audio(boolean disabled_talker_audio) {
        this.disabled_talker_audio = disabled_talker_audio;
    }

    public void setDisabled_talker_video(boolean disabled_talker_video) {
        this.disabled_talker_video = disabled_talker_video;
    }

    public void setRoom_mode(int room_mode) {
        this.room_mode = room_mode;
    }

    public void setShowCallNameDialog(boolean showCallNameDialog) {
        this.showCallNameDialog = showCallNameDialog;
    }

    public void setRollCallCutDownDuration(int rollCallCutDownDuration) {
        this.rollCallCutDownDuration = rollCallCutDownDuration;
    }

    public void setAllow_page_switch(boolean allow_page_switch) {
        this.allow_page_switch = allow_page_switch;
    }

    public void setAllow_hands(boolean allow_hands) {
        this.allow_hands = allow_hands;
    }

    public void setAllow_feedback(boolean allow_feedback) {
        this.allow_feedback = allow_feedback;
    }

    public void setCustomFeedBackInfo(CustomFeedBackInfo customFeedBackInfo) {
        this.customFeedBackInfo = customFeedBackInfo;
    }

    public void setSimple_mode(boolean simple_mode) {
        this.simple_mode = simple_mode;
    }

    public void setDocArea(int docArea) {
        this.docArea = docArea;
    }

    public void setLive_end_clear_room_switch(int live_end_clear_room_switch) {
        this.live_end_clear_room_switch = live_end_clear_room_switch;
    }

    public void setWhiteboardBgColor(String whiteboardBgColor) {
        this.whiteboardBgColor = whiteboardBgColor;
    }

    public void setAudienceSpeak(int audienceSpeak) {
        this.audienceSpeak = audienceSpeak;
    }

    public void setDocZoomSwitch(int docZoomSwitch) {
        this.docZoomSwitch = docZoomSwitch;
    }

    public int getPlatform() {
        return platform;
    }

    public int getAid() {
        return aid;
    }

    public void setAssistant_stealth(int assistant_stealth) {
        this.assistant_stealth = assistant_stealth;
    }

    public void setIn_out_sound(int in_out_sound) {
        this.in_out_sound = in_out_sound;
    }

    public int getMax_resolution() {
        return max_resolution;
    }

    /**
     * Null for beans built from bare settings or through the no-argument constructor.
     */
    public Room getRoom() {
        return room;
    }

    public String getAgoAppId() {
        return agoAppId;
    }

    /**
     * Null when the "agora" block had no token or was absent.
     */
    public String getAgoToken() {
        return agoToken;
    }

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public String getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public long getmZegoAppId() {
        return mZegoAppId;
    }

    public String getmZegoAppsign() {
        return mZegoAppsign;
    }

    public String getmZegoToken() {
        return mZegoToken;
    }

    public String getZegoStreamId() {
        return zegoStreamId;
    }

    public String getTrtc_user_id() {
        return trtc_user_id;
    }

    public int getTrtc_appid() {
        return trtc_appid;
    }

    public String getTrtc_user_sig() {
        return trtc_user_sig;
    }

    public String getNewMqServer() {
        return newMqServer;
    }

    public String getMqServerToken() {
        return mqServerToken;
    }

    public int getDoubleTechSwitch() {
        return doubleTechSwitch;
    }

    public String getUserName() {
        return userName;
    }

    public int getBig_room() {
        return big_room;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean getHasAudioMedia() {
        return hasAudioMedia;
    }

    public JSONObject getAudio() {
        return audio;
    }

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public JSONObject getVideo() {
        return video;
    }

    public String getFollowId() {
        return followId;
    }

    /**
     * Gives 1 from the JSON constructor when "media_mode" was missing, unless setMediaMode has
     * changed it since.
     */
    public int getMediaMode() {
        return mediaMode;
    }

    /**
     * Filled only through setRoomAutoUpMic, so false until then.
     */
    public boolean isRoomAutoUpMic() {
        return roomAutoUpMic;
    }

    public int getDefault_resolution() {
        return default_resolution;
    }

    /**
     * Only setWhiteboardType fills this. It reads 0 before that call.
     */
    public int getWhiteboardType() {
        return whiteboardType;
    }

    public int getInsertMediaType() {
        return insertMediaType;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    /**
     * in_out_sound and assistant_stealth come only from their setters and read 0 before.
     */
    public int getIn_out_sound() {
        return in_out_sound;
    }

    public int getAssistant_stealth() {
        return assistant_stealth;
    }

    public String getTechRoomId() {
        return techRoomId;
    }

    /**
     * True from the JSON constructor when "allow_chat" is missing, but false from the no-argument
     * constructor.
     */
    public boolean isAollowChat() {
        return aollowChat;
    }

    /**
     * Null until setGroupConfig runs, since the constructor reads no group settings.
     */
    public CCGroupConfig getGroupConfig() {
        return groupConfig;
    }

    public String getVideZoom() {
        return videZoom;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getAssistantSwitch() {
        return assistantSwitch;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public String getIsp() {
        return isp;
    }

    public int getTalkerOpenAudio() {
        return talkerOpenAudio;
    }

    public int getAllowSubscribe() {
        return allowSubscribe;
    }

    public boolean isAllow_question() {
        return allow_question;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public int getTemplate() {
        return template;
    }

    /**
     * Replaces the UserSetting built from "user.setting". It is the only way to give one to a bean
     * made without "user".
     */
    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    /**
     * rollCallId is stored here and has no getter in this class.
     */
    public void setRollCallId(String rollCallId) {
        this.rollCallId = rollCallId;
    }
}
