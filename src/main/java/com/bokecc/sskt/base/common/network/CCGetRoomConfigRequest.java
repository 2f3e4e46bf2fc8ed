/*
 * Requests a room's configuration with a GET carrying only the room id, and maps the JSON reply
 * field by field into one CCRoomConfig. Most flags are server integers where 1 means on, so an
 * absent key reads as false. Timed activities (roll call, whiteboard, rush answer) arrive with a
 * start time and a duration, and the parser turns them into seconds left by comparing with the
 * reply's system_time, so the device clock plays no part. The result reaches the caller through a
 * callback kept in this class's own field rather than in the base class.
 */
package com.bokecc.sskt.base.common.network;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCGroupConfig;
import com.bokecc.sskt.base.bean.CCInteractiveInfo;
import com.bokecc.sskt.base.bean.CCLowStream;
import com.bokecc.sskt.base.bean.CCPracticeInfo;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.CCVersionInfo;
import com.bokecc.sskt.base.bean.CustomFeedBackInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.SetMain;
import com.bokecc.sskt.base.bean.WhiteBoardInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Title: CCGetRoomConfig</p>
 * <p>Description: 请求房间配置</p>
 */
public class CCGetRoomConfigRequest extends CCBaseRequest implements RequestListener {
    /**
     * Typed callback held here because the constructor does not pass it to the base class; both
     * result handlers use it and skip the call when it is null.
     */
    private CCRequestCallback<CCRoomConfig> roomConfigCallback;
    public CCGetRoomConfigRequest(String roomId, CCRequestCallback<CCRoomConfig> callback){
        this.roomConfigCallback = callback;
        Map<String, Object> headers = new HashMap<>();
        headers.put("roomId", roomId);
        // The endpoint path comes from NetConfig.GET_ROOM_CONFIG, appended to the base URL.
        onGet(NetConfig.BASE_URL + NetConfig.GET_ROOM_CONFIG, headers, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        String backgroundUrl = jsonObject.optString("background_url");
        // Each "== 1" test maps 1 to true and any other or missing value to false.
        boolean allowHands = jsonObject.optInt("allow_hands") == 1;
        boolean simpleMode = jsonObject.optInt("simple_mode") == 1; // 简洁模式  1 开启
        boolean feedback = jsonObject.optInt("allow_feedback") == 1;
        JSONObject customFeedback = jsonObject.optJSONObject("custom_feedback");
        // The feedback info is built even when custom_feedback is absent, in which case its
        // constructor receives null.
        CustomFeedBackInfo feedBackInfo = new CustomFeedBackInfo(customFeedback);
        boolean allowPageSwitch = jsonObject.optInt("allow_page_switch") == 1; // 允许切换上下页
        String backgroundColor = jsonObject.optString("background_color"); // 背景色
        int dpExchange = jsonObject.optInt("dp_renderer_timeout");
        int ccClassType = jsonObject.optInt("room_mode");
        boolean talkerVideo = jsonObject.optInt("disabled_talker_video") == 1;// 禁止T音视频
        boolean talkerAudio = jsonObject.optInt("disabled_talker_audio") == 1;
        JSONObject interactiveInfo = jsonObject.optJSONObject("interactive_info");//互动
        // Server time in milliseconds, used as "now" for every countdown below; 0 when the key is
        // missing.
        long systemTime = jsonObject.optLong("system_time");//系统时间
        long startTime = 0;
        boolean lateSwitch = false;
        // interactive_info may be absent, so each of its sub-objects falls back to null.
        JSONObject rollCall = interactiveInfo != null ? interactiveInfo.optJSONObject("roll_call") : null;//点名
        // namedInfo is created regardless, so the config holds a roll-call object with default
        // values when no roll call is running.
        NamedInfo namedInfo = new NamedInfo();
        int rollCallCutDownTime = 0;//点名倒计时
        if (rollCall != null) {
            namedInfo.setDuration(rollCall.optInt("duration"));
            namedInfo.setPublisherId(rollCall.optString("publisher_id"));
            namedInfo.setRollcallId(rollCall.optString("id"));
            lateSwitch = rollCall.optInt("allow_late_switch") == 1;
            // Seconds left equals duration minus whole seconds elapsed. Example: duration 60,
            // start_time 1000000000, system_time 1000045500 gives 60 - 45 = 15. This value is
            // stored as computed, so it can be negative once the roll call window has passed.
            rollCallCutDownTime = rollCall.optInt("duration") - (int)((systemTime - rollCall.optLong("start_time"))/1000);
        }

        JSONObject whiteboard = interactiveInfo != null ? interactiveInfo.optJSONObject("whiteboard") : null;//白板
        WhiteBoardInfo boardInfo =  null;
        int whiteBoardDuration = 0;
        if (whiteboard != null){
            boardInfo = new WhiteBoardInfo(whiteboard);
            // Same arithmetic for the whiteboard, using the duration and start time held by
            // WhiteBoardInfo; the result is clamped to 0 when stored.
            whiteBoardDuration = boardInfo.getDuration() - (int)((systemTime - boardInfo.getStart_time())/1000);
        }

        JSONObject rushAnswer = interactiveInfo != null ? interactiveInfo.optJSONObject("rush_answer") : null;//抢答
        int showTime = 0;
        CCRushAnswerInfo rushAnswerInfo = null;
        if (rushAnswer != null) {
            startTime = rushAnswer.optLong("start_time");
            // Remaining rush-answer display time in seconds; startTime only receives a value in
            // this branch.
            showTime = rushAnswer.optInt("duration") - (int)((systemTime - startTime)/1000);
            rushAnswerInfo = new CCRushAnswerInfo();
            rushAnswerInfo.setStatus(rushAnswer.optInt("status"));
            rushAnswerInfo.setRushAnswerId(rushAnswer.optString("id"));
            rushAnswerInfo.setDuration(rushAnswer.optInt("duration"));
            // The room id comes from the CCAtlasClient singleton, not from this reply.
            rushAnswerInfo.setRoomId(CCAtlasClient.getInstance().getRoomId());
        }

        // living_mode has an explicit default of 0, so a missing key means not live.
        boolean livingMode = jsonObject.optInt("living_mode", 0) == 1;
        int pageLayout = jsonObject.optInt("page_layout");
        String jsonString = jsonObject.optString("set_main");
        SetMain setMain = null;
        // set_main is parsed only when non-empty; otherwise the config's SetMain stays null.
        if(!TextUtils.isEmpty(jsonString)) {
            setMain = new SetMain(jsonString);
        }
        int wheatCondition = jsonObject.optInt("wheat_condition");
        Boolean isSwitch = jsonObject.optInt("switch_background") == 1;
        Boolean isPrivate = jsonObject.optInt("private_chat") == 1;
        Boolean isQuestion = jsonObject.optInt("question_answer") == 1;
        Boolean isMirror = jsonObject.optInt("mirror_mode") == 1;
        Boolean isAutoUp = jsonObject.optInt("auto_up") == 1;
        Boolean isAssistCamera = false;
        // assistCamera and assistCameraAngle both come from the operate_settings object; when it
        // is absent they stay false and "".
        if (jsonObject.has("operate_settings")){
            isAssistCamera = jsonObject.optJSONObject("operate_settings").optInt("assistCamera") == 1;
        }
        boolean isPipPermission = false; //是否开启画中画
        // pic_in_pic_permission is read only when the key exists, so absence keeps
        // picture-in-picture off.
        if (jsonObject.has("pic_in_pic_permission")){
            isPipPermission = jsonObject.optInt("pic_in_pic_permission") == 1;
        }
        String cameraAngle = "";
        if (jsonObject.optJSONObject("operate_settings") != null) {
            cameraAngle = jsonObject.optJSONObject("operate_settings").optString("assistCameraAngle");
        }
        // Version, practice and interactive infos are always created and keep default field values
        // when their JSON objects are missing, while the class-over countdown info stays null
        // without its object.
        CCVersionInfo versionInfo = new CCVersionInfo();
        JSONObject jsonVersionInfo = jsonObject.optJSONObject("version_info");
        if(jsonVersionInfo != null) {
            versionInfo.setVersionCheck(jsonVersionInfo.optInt("version_check"));
            versionInfo.setUpdateDesc(jsonVersionInfo.optString("update_desc"));
        }
        CCPracticeInfo practiceInfo = new CCPracticeInfo();
        JSONObject jsonPracticeInfo = jsonObject.optJSONObject("practice_info");
        if(jsonPracticeInfo != null) {
            practiceInfo.setStartTime(jsonPracticeInfo.optLong("start_time"));
            practiceInfo.setRoomPracticingStatus(jsonPracticeInfo.optInt("room_practicing_status"));
            practiceInfo.setTeacherSubUserId(jsonPracticeInfo.optString("teacher_sub_user_id"));
            practiceInfo.setStatus(jsonPracticeInfo.optInt("status"));
        }
        CCInteractiveInfo cCInteractiveInfo = new CCInteractiveInfo();
        if(interactiveInfo != null){
            cCInteractiveInfo.setDice_activity_id(interactiveInfo.optString("dice_activity_id"));
            cCInteractiveInfo.setDice_activity_status(interactiveInfo.optInt("dice_activity_status"));
        }
        JSONObject countClassOver = jsonObject.optJSONObject("count_class_over");
        CCCountClassOverInfo ccCountClassOverInfo = null;
        if (countClassOver != null){
            ccCountClassOverInfo = new CCCountClassOverInfo();
            ccCountClassOverInfo.setClassover_time_open(countClassOver.optInt("classover_time_open") == 1);
            ccCountClassOverInfo.setClassover_time(countClassOver.optInt("classover_time"));
            ccCountClassOverInfo.setClassover_tips(countClassOver.optString("classover_tips"));
            ccCountClassOverInfo.setEnd_time(countClassOver.optLong("end_time"));
        }

        JSONObject previewDocument = jsonObject.optJSONObject("preview_document");
        int assistantStealth = jsonObject.optInt("assistant_stealth");
        int inOutSound = jsonObject.optInt("in_out_sound", 0);

        // From here the parsed values are copied into the result; several keys such as
        // whiteboard_type, translate and doc_area are read directly at their setters.
        CCRoomConfig ccRoomConfig = new CCRoomConfig();
        ccRoomConfig.setSwitch_background(isSwitch);
        ccRoomConfig.setQuestion_answer(isQuestion);
        ccRoomConfig.setVersionInfo(versionInfo);
        ccRoomConfig.setPracticeInfo(practiceInfo);
        ccRoomConfig.setBackground_url(backgroundUrl);
        ccRoomConfig.setBackground_color(backgroundColor);
        ccRoomConfig.setMirror(isMirror);
        ccRoomConfig.setAutoUpMic(isAutoUp);
        ccRoomConfig.setAssistCamera(isAssistCamera);
        ccRoomConfig.setPipPermission(isPipPermission);
        ccRoomConfig.setWhiteboardType(jsonObject.optInt("whiteboard_type"));
        ccRoomConfig.setCameraAngle(cameraAngle);
        ccRoomConfig.setGroup_status(jsonObject.optInt("group_status", 0));
        ccRoomConfig.setcCInteractiveInfo(cCInteractiveInfo);
        ccRoomConfig.setCcCountClassOverInfo(ccCountClassOverInfo);
        ccRoomConfig.setPreview_document(previewDocument);
        ccRoomConfig.setTranslate(jsonObject.optInt("translate") == 1);
        ccRoomConfig.setStream_separate(jsonObject.optInt("stream_separate") == 1);
        ccRoomConfig.setIn_out_sound(inOutSound);
        ccRoomConfig.setPrivate_chat(isPrivate);
        ccRoomConfig.setWheat_condition(wheatCondition);
        ccRoomConfig.setStartLive(livingMode);
        ccRoomConfig.setDp_renderer_timeout(dpExchange);
        ccRoomConfig.setRoom_mode(ccClassType);
        ccRoomConfig.setAllow_page_switch(allowPageSwitch);
        ccRoomConfig.setAllow_hands(allowHands);
        ccRoomConfig.setSimple_mode(simpleMode);
        ccRoomConfig.setDoc_area(jsonObject.optInt("doc_area"));
        ccRoomConfig.setLive_end_clear_room_switch(jsonObject.optInt("live_end_clear_room_switch"));
        ccRoomConfig.setFluency_clarity(jsonObject.optInt("fluency_clarity"));
        ccRoomConfig.setWhiteBoardBgColor(jsonObject.optString("white_board_bg_color"));
        ccRoomConfig.setAudienceSpeak(jsonObject.optInt("audience_speak"));
        ccRoomConfig.setDocZoomSwitch(jsonObject.optInt("doc_zoom_switch"));
        JSONObject logger_config = jsonObject.optJSONObject("logger_config");
        // page_change_switch is set only when logger_config exists; otherwise the config keeps its
        // own default.
        if (logger_config != null){
            ccRoomConfig.setPage_change_switch(logger_config.optInt("page_change_switch") == 1);
        }
        ccRoomConfig.setSound_quality(jsonObject.optInt("sound_quality") == 1);
        ccRoomConfig.setWhiteboard_page(jsonObject.optInt("whiteboard_page"));
        ccRoomConfig.setAssistant_stealth(assistantStealth);
        ccRoomConfig.setPage_layout(pageLayout);
        ccRoomConfig.setSetMain(setMain);
        ccRoomConfig.setRushAnswerInfo(rushAnswerInfo);
        ccRoomConfig.setShowCallNameDialog(lateSwitch);
        ccRoomConfig.setRollCallCutDownDuration(rollCallCutDownTime);
        // Math.max turns an expired rush answer into 0 instead of a negative duration.
        ccRoomConfig.setRushViewDuration(Math.max(showTime, 0));
        ccRoomConfig.setWhiteBoardInfo(boardInfo);
        ccRoomConfig.setWhiteBoardCutDownDuration(Math.max(whiteBoardDuration, 0));
        CCGroupConfig groupConfig = new CCGroupConfig();
        // group_info is parsed only when present; the group config also receives system_time, the
        // server's clock at reply time, as its cutdown time.
        if (jsonObject.has("group_info")) {
            groupConfig.parse(jsonObject.optJSONObject("group_info"));
            groupConfig.setCutdown_time(systemTime);
        }
        ccRoomConfig.setGroupConfig(groupConfig);
        ccRoomConfig.setDisabled_talker_audio(talkerAudio);
        ccRoomConfig.setDisabled_talker_video(talkerVideo);
        ccRoomConfig.setNamedInfo(namedInfo);
        ccRoomConfig.setAllow_feedback(feedback);
        ccRoomConfig.setCustomFeedBackInfo(feedBackInfo);
        JSONObject chat_setting = jsonObject.optJSONObject("chat_setting");
        if (chat_setting != null){
            int font_size = chat_setting.optInt("font_size");
            ccRoomConfig.setFont_size(font_size);
        }

        JSONObject low_stream = jsonObject.optJSONObject("low_stream");
        // Low-stream values stay strings as sent; without the object setLowStream is not called.
        if (low_stream != null){
            CCLowStream ccLowStream = new CCLowStream();
            ccLowStream.setWidth(low_stream.optString("width"));
            ccLowStream.setHeight(low_stream.optString("height"));
            ccLowStream.setFps(low_stream.optString("fps"));
            ccLowStream.setBitrate(low_stream.optString("bitrate"));
            ccRoomConfig.setLowStream(ccLowStream);
        }
        return ccRoomConfig;
    }

    @Override
    public void onRequestSuccess(Object object) {
        Tools.log("DocHistoryRequest","onRequestSuccess");
        if (roomConfigCallback != null){
            // The cast holds as long as object is the CCRoomConfig that onParserBody returned.
            roomConfigCallback.onSuccess((CCRoomConfig) object);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        // Returns false for every code.
        return false;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        Tools.log("DocHistoryRequest","onRequestFailed="+code);
        if (roomConfigCallback != null){
            roomConfigCallback.onFailure(code, error);
        }
    }
}
