package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCInteractBean {
    private String userRole;
    private String liveId;
    private boolean presenter_stream_sub;
    private int liveStatus;
    private String zegoStreamId;
    private String userId;
    private String liveTime;
    private UserSetting userSetting;
    private int lianmaiMode;
    private boolean lock;
    private int mediaMode;
    private boolean aollowChat;
    private String followId;
    private boolean allAllowAudio;
    private int talkerOpenAudio;
    private int allowSubscribe;
    private String mGroupId;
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
    private int aid;
    private int assistant_stealth;
    private int in_out_sound;
    private int max_resolution;
    private Room room;
    private String agoAppId;
    private Object/*?*/ agoToken;
    private Object/*?*/ pubCdnSwitch;
    private Object/*?*/ agoRtmpCdn;
    private String mZegoAppId;
    private Object/*?*/ mZegoAppsign;
    private Object/*?*/ mZegoToken;
    private Object/*?*/ trtc_user_id;
    private Object/*?*/ trtc_appid;
    private Object/*?*/ trtc_user_sig;
    private Object/*?*/ newMqServer;
    private Object/*?*/ mqServerToken;
    private int doubleTechSwitch;
    private String userName;
    private int big_room;
    private String videoId;
    private int mediaType;
    private boolean hasAudioMedia;
    private Object/*?*/ audio;
    private boolean hasVideoMedia;
    private Object/*?*/ video;
    private int default_resolution;
    private int insertMediaType;
    private String userSessionId;
    private String techRoomId;
    private String videZoom;
    private String areaCode;
    private int assistantSwitch;
    private Object/*?*/ presenterBitrate;
    private Object/*?*/ isp;
    private boolean allow_question;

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

    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }

    public String getUserId() {
        return userId;
    }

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

    public Room getRoom() {
        return room;
    }

    public String getAgoAppId() {
        return agoAppId;
    }

    public Object/*?*/ getAgoToken() {
        return agoToken;
    }

    public Object/*?*/ getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public Object/*?*/ getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public String getmZegoAppId() {
        return mZegoAppId;
    }

    public Object/*?*/ getmZegoAppsign() {
        return mZegoAppsign;
    }

    public Object/*?*/ getmZegoToken() {
        return mZegoToken;
    }

    public String getZegoStreamId() {
        return zegoStreamId;
    }

    public Object/*?*/ getTrtc_user_id() {
        return trtc_user_id;
    }

    public Object/*?*/ getTrtc_appid() {
        return trtc_appid;
    }

    public Object/*?*/ getTrtc_user_sig() {
        return trtc_user_sig;
    }

    public Object/*?*/ getNewMqServer() {
        return newMqServer;
    }

    public Object/*?*/ getMqServerToken() {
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

    public Object/*?*/ getAudio() {
        return audio;
    }

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public Object/*?*/ getVideo() {
        return video;
    }

    public String getFollowId() {
        return followId;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public boolean isRoomAutoUpMic() {
        return roomAutoUpMic;
    }

    public int getDefault_resolution() {
        return default_resolution;
    }

    public int getWhiteboardType() {
        return whiteboardType;
    }

    public int getInsertMediaType() {
        return insertMediaType;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public int getIn_out_sound() {
        return in_out_sound;
    }

    public int getAssistant_stealth() {
        return assistant_stealth;
    }

    public String getTechRoomId() {
        return techRoomId;
    }

    public boolean isAollowChat() {
        return aollowChat;
    }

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

    public Object/*?*/ getPresenterBitrate() {
        return presenterBitrate;
    }

    public Object/*?*/ getIsp() {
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
}

