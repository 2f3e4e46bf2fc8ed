/*
 * Carries a room's switches, counters and nested setting objects as plain fields with getters and
 * setters, and is Java-serializable so a whole configuration can be written and restored. Default
 * serialization covers every field except preview_document, which is transient. writeObject and
 * readObject carry preview_document separately as its JSON text. The two hooks must stay paired:
 * writeObject appends exactly one extra object after the default fields, and readObject reads
 * exactly one back at that position. Fields without an initializer hold Java defaults (false, 0 or
 * null) until a setter runs.
 */
package com.bokecc.sskt.base.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CCRoomConfig implements Serializable {
    private boolean pipPermission;
    private boolean assistCamera;

    private String cameraAngle;
    private boolean mirror;
    /**
     * The explicit false initializers here and below equal the Java defaults, so these flags read
     * false until their setters run.
     */
    private boolean stream_separate = false;

    private boolean page_change_switch = false;
    private boolean sound_quality = false;
    private int audienceSpeak;// 观众发言控制
    private int room_mode; //房间类型
    private boolean simple_mode; // 极简模式
    /**
     * These int switches start at 0, the same value an unset int field would have.
     */
    private int assistant_stealth = 0;
    private int in_out_sound = 0;
    private boolean question_answer = false;
    private boolean switch_background = false;
    private boolean private_chat = false;
    private int wheat_condition = 0;
    private int page_layout = 0;
    /**
     * Starts at -1 rather than the int default 0, so getFont_size returns -1 until setFont_size
     * runs.
     */
    private int font_size = -1;

    private int group_status = 0;
    /**
     * Default serialization writes nested objects such as this one along with the config. Any
     * non-null value stored here or in the other object-typed fields must itself be Serializable,
     * or writing the config throws NotSerializableException.
     */
    private CCGroupConfig ccGroupConfig;
    private boolean autoUpMic;//老师是否可以自动上麦
    private String background_url;
    private String background_color;
    private boolean allow_page_switch;
    private boolean allow_hands;
    private boolean allow_feedback;
    private boolean translate;
    private int whiteboard_page;
    /**
     * Transient because org.json's JSONObject does not implement Serializable. Its content travels
     * as a String through writeObject and readObject instead.
     */
    private transient JSONObject preview_document;
    private CustomFeedBackInfo customFeedBackInfo;
    private CCVersionInfo versionInfo;
    private CCInteractiveInfo cCInteractiveInfo;  //红包 点赞类互动
    private CCLowStream lowStream;
    private int rollCallCutDownDuration;//点名倒计时时间
    private boolean disabled_talker_video;  //发言人屏蔽摄像头
    private boolean disabled_talker_audio; //发言人屏蔽麦克风
    private boolean isShowCallNameDialog;//显示点名对话框
    private CCRushAnswerInfo rushAnswerInfo;
    private CCCountClassOverInfo ccCountClassOverInfo;  //倒计时下课功能
    private WhiteBoardInfo whiteBoardInfo;//白板场景
    private int rushViewCutDownDuration;
    private int whiteBoardCutDownDuration;
    private SetMain setMain;
    private NamedInfo namedInfo;
    private boolean isStartLive;//训练营是否绑定直播
    private int dp_renderer_timeout;//DP渲染超时时间
    private int doc_area; // 是否显示本地白板
    private CCPracticeInfo practiceInfo;
    private int live_end_clear_room_switch; //直播结束后判断房间关闭状态

    private boolean isShowRushAnswer; //学生是否显示抢答框
    private int fluency_clarity;//流畅度清晰度配置
    private String whiteBoardBgColor;//白板画布背景颜色
    private int whiteboardType;
    private int docZoomSwitch;//白板双指缩放开关

    /**
     * The accessor names keep the lowercase c that follows get and set, matching the field name
     * cCInteractiveInfo.
     */
    public CCInteractiveInfo getcCInteractiveInfo() {
        return cCInteractiveInfo;
    }

    public void setcCInteractiveInfo(CCInteractiveInfo cCInteractiveInfo) {
        this.cCInteractiveInfo = cCInteractiveInfo;
    }

    public CCPracticeInfo getPracticeInfo() {
        return practiceInfo;
    }

    public void setPracticeInfo(CCPracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;
    }

    public CCVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(CCVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public int getWhiteboardType() {
        return whiteboardType;
    }

    public void setWhiteboardType(int whiteboardType) {
        this.whiteboardType = whiteboardType;
    }

    public boolean isAutoUpMic() {
        return autoUpMic;
    }

    public void setAutoUpMic(boolean autoUpMic) {
        this.autoUpMic = autoUpMic;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * This boolean getter and the next two use a get prefix, while most boolean getters in the
     * class use is. Callers must use each name as written.
     */
    public boolean getStream_separate() {
        return stream_separate;
    }

    public void setStream_separate(boolean stream_separate) {
        this.stream_separate = stream_separate;
    }

    public boolean getAssistCamera() {
        return assistCamera;
    }

    public void setAssistCamera(boolean assistCamera) {
        this.assistCamera = assistCamera;
    }

    public boolean getPipPermission() {
        return pipPermission;
    }

    public void setPipPermission(boolean pipPermission) {
        this.pipPermission = pipPermission;
    }

    public String getCameraAngle() {
        return cameraAngle;
    }

    public void setCameraAngle(String cameraAngle) {
        this.cameraAngle = cameraAngle;
    }

    public int getGroup_status() {
        return group_status;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public CCCountClassOverInfo getCcCountClassOverInfo() {
        return ccCountClassOverInfo;
    }

    public void setCcCountClassOverInfo(CCCountClassOverInfo ccCountClassOverInfo) {
        this.ccCountClassOverInfo = ccCountClassOverInfo;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned object change this
     * config's state.
     */
    public JSONObject getPreview_document() {
        return preview_document;
    }

    public void setPreview_document(JSONObject preview_document) {
        this.preview_document = preview_document;
    }

    /**
     * Writes the default fields first, then one extra object: the JSON text of preview_document,
     * or a null reference when it is unset. readObject depends on this exact order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Must run before the extra write, so the stream starts with the non-transient fields
        // where defaultReadObject expects them.
        out.defaultWriteObject();
        out.writeObject(preview_document != null ? preview_document.toString() : null);
    }

    /**
     * Restores the default fields, then reads the one extra object that writeObject appended. A
     * null leaves preview_document null. Otherwise the text is parsed into a new JSONObject, so
     * {"a":1} comes back as an object with key a mapped to 1.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // writeObject only writes a String or null in this position, so the cast matches what it
        // wrote.
        String json = (String) in.readObject();
        if (json != null) {
            try {
                preview_document = new JSONObject(json);
            } catch (JSONException e) {
                // Malformed JSON text is reported as InvalidObjectException, a kind of
                // IOException, so the whole deserialization call fails instead of returning a
                // config with a missing document.
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }

    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public boolean isPage_change_switch() {
        return page_change_switch;
    }

    public void setPage_change_switch(boolean page_change_switch) {
        this.page_change_switch = page_change_switch;
    }

    public boolean isSound_quality() {
        return sound_quality;
    }

    /**
     * whiteboard_page has no initializer, so this returns 0 until setWhiteboard_page runs.
     */
    public int getWhiteboard_page() {
        return whiteboard_page;
    }

    public void setWhiteboard_page(int whiteboard_page) {
        this.whiteboard_page = whiteboard_page;
    }

    public void setSound_quality(boolean sound_quality) {
        this.sound_quality = sound_quality;
    }

    public int getAssistant_stealth() {
        return assistant_stealth;
    }

    public void setAssistant_stealth(int assistant_stealth) {
        this.assistant_stealth = assistant_stealth;
    }

    public int getIn_out_sound() {
        return in_out_sound;
    }

    public void setIn_out_sound(int in_out_sound) {
        this.in_out_sound = in_out_sound;
    }

    public boolean isQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(boolean question_answer) {
        this.question_answer = question_answer;
    }

    public boolean isSwitch_background() {
        return switch_background;
    }

    public void setSwitch_background(boolean switch_background) {
        this.switch_background = switch_background;
    }

    public boolean isPrivate_chat() {
        return private_chat;
    }

    public void setPrivate_chat(boolean private_chat) {
        this.private_chat = private_chat;
    }

    public int getWheat_condition() {
        return wheat_condition;
    }

    public void setWheat_condition(int wheat_condition) {
        this.wheat_condition = wheat_condition;
    }

    /**
     * The accessor names drop the cc prefix of the field ccGroupConfig. Both accessors read and
     * write that same field.
     */
    public void setGroupConfig(CCGroupConfig ccGroupConfig) {
        this.ccGroupConfig = ccGroupConfig;
    }

    public CCGroupConfig getGroupConfig() {
        return ccGroupConfig;
    }

    public SetMain getSetMain() {
        return setMain;
    }

    public void setSetMain(SetMain setMain) {
        this.setMain = setMain;
    }

    public int getPage_layout() {
        return page_layout;
    }

    public void setPage_layout(int page_layout) {
        this.page_layout = page_layout;
    }

    public boolean isStartLive() {
        return isStartLive;
    }

    /**
     * The setter is named setStartLive, without the is of the field name, and it writes the
     * isStartLive field that isStartLive() returns.
     */
    public void setStartLive(boolean startLive) {
        isStartLive = startLive;
    }

    /**
     * Despite the is prefix, this returns the int dp_renderer_timeout exactly as stored. It is 0
     * until setDp_renderer_timeout runs.
     */
    public int isDp_renderer_timeout() {
        return dp_renderer_timeout;
    }

    public void setDp_renderer_timeout(int dp_renderer_timeout) {
        this.dp_renderer_timeout = dp_renderer_timeout;
    }

    public CCRushAnswerInfo getRushAnswerInfo() {
        return rushAnswerInfo;
    }

    public void setRushAnswerInfo(CCRushAnswerInfo rushAnswerInfo) {
        this.rushAnswerInfo = rushAnswerInfo;
    }

    public boolean isShowRushAnswer() {
        return isShowRushAnswer;
    }

    public void setShowRushAnswer(boolean showRushAnswer) {
        isShowRushAnswer = showRushAnswer;
    }

    /**
     * This getter and its setter read and write rushViewCutDownDuration. Their names leave out the
     * CutDown part of the field name.
     */
    public int getRushViewDuration() {
        return rushViewCutDownDuration;
    }

    public void setRushViewDuration(int rushViewCutDownDuration) {
        this.rushViewCutDownDuration = rushViewCutDownDuration;
    }

    public WhiteBoardInfo getWhiteBoardInfo() {
        return whiteBoardInfo;
    }

    public void setWhiteBoardInfo(WhiteBoardInfo whiteBoardInfo) {
        this.whiteBoardInfo = whiteBoardInfo;
    }

    /**
     * Stored exactly as passed, with no range check or unit conversion, so any int, including a
     * negative one, comes back unchanged.
     */
    public int getWhiteBoardCutDownDuration() {
        return whiteBoardCutDownDuration;
    }

    public void setWhiteBoardCutDownDuration(int whiteBoardCutDownDuration) {
        this.whiteBoardCutDownDuration = whiteBoardCutDownDuration;
    }

    public boolean isDisabled_talker_video() {
        return disabled_talker_video;
    }

    public void setDisabled_talker_video(boolean disabled_talker_video) {
        this.disabled_talker_video = disabled_talker_video;
    }

    public boolean isDisabled_talker_audio() {
        return disabled_talker_audio;
    }

    public void setDisabled_talker_audio(boolean disabled_talker_audio) {
        this.disabled_talker_audio = disabled_talker_audio;
    }

    public int getRoom_mode() {
        return room_mode;
    }

    public void setRoom_mode(int room_mode) {
        this.room_mode = room_mode;
    }

    public boolean isShowCallNameDialog() {
        return isShowCallNameDialog;
    }

    /**
     * The setter drops the is prefix, like setStartLive, and writes the isShowCallNameDialog field
     * read by isShowCallNameDialog().
     */
    public void setShowCallNameDialog(boolean showCallNameDialog) {
        isShowCallNameDialog = showCallNameDialog;
    }

    /**
     * Stored exactly as passed, with no range check. It is 0 until setRollCallCutDownDuration
     * runs.
     */
    public int getRollCallCutDownDuration() {
        return rollCallCutDownDuration;
    }

    public void setRollCallCutDownDuration(int rollCallCutDownDuration) {
        this.rollCallCutDownDuration = rollCallCutDownDuration;
    }

    public NamedInfo getNamedInfo() {
        return namedInfo;
    }

    public void setNamedInfo(NamedInfo namedInfo) {
        this.namedInfo = namedInfo;
    }

    public boolean isAllow_page_switch() {
        return allow_page_switch;
    }

    public void setAllow_page_switch(boolean allow_page_switch) {
        this.allow_page_switch = allow_page_switch;
    }

    public boolean isAllow_hands() {
        return allow_hands;
    }

    public void setAllow_hands(boolean allow_hands) {
        this.allow_hands = allow_hands;
    }

    public boolean isAllow_feedback() {
        return allow_feedback;
    }

    public void setAllow_feedback(boolean allow_feedback) {
        this.allow_feedback = allow_feedback;
    }

    public CustomFeedBackInfo getCustomFeedBackInfo() {
        return customFeedBackInfo;
    }

    public void setCustomFeedBackInfo(CustomFeedBackInfo customFeedBackInfo) {
        this.customFeedBackInfo = customFeedBackInfo;
    }

    /**
     * Returns -1 until setFont_size is called, because of the field's initializer.
     */
    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public CCLowStream getLowStream() {
        return lowStream;
    }

    public void setLowStream(CCLowStream lowStream) {
        this.lowStream = lowStream;
    }

    public boolean isSimple_mode() {
        return simple_mode;
    }

    public void setSimple_mode(boolean simple_mode) {
        this.simple_mode = simple_mode;
    }

    /**
     * An int, not a boolean. Whatever value the caller sets is returned unchanged, and it is 0 if
     * never set.
     */
    public int getDoc_area() {
        return doc_area;
    }

    public void setDoc_area(int doc_area) {
        this.doc_area = doc_area;
    }

    public int getLive_end_clear_room_switch() {
        return live_end_clear_room_switch;
    }

    public void setLive_end_clear_room_switch(int live_end_clear_room_switch) {
        this.live_end_clear_room_switch = live_end_clear_room_switch;
    }

    /**
     * Holds the fluency and clarity setting as a plain int, with no validation of which values are
     * allowed.
     */
    public int getFluency_clarity() {
        return fluency_clarity;
    }

    public void setFluency_clarity(int fluency_clarity) {
        this.fluency_clarity = fluency_clarity;
    }

    /**
     * Kept as the exact string passed to the setter. It is not parsed or checked as a color here,
     * and it is null until set.
     */
    public String getWhiteBoardBgColor() {
        return whiteBoardBgColor;
    }

    public void setWhiteBoardBgColor(String whiteBoardBgColor) {
        this.whiteBoardBgColor = whiteBoardBgColor;
    }

    public int getAudienceSpeak() {
        return audienceSpeak;
    }

    public void setAudienceSpeak(int audienceSpeak) {
        this.audienceSpeak = audienceSpeak;
    }

    /**
     * An int switch, not a boolean. It reads 0 until setDocZoomSwitch runs, and any value passed
     * is stored as is.
     */
    public int getDocZoomSwitch() {
        return docZoomSwitch;
    }

    public void setDocZoomSwitch(int docZoomSwitch) {
        this.docZoomSwitch = docZoomSwitch;
    }
}
