/*
 * Built once from a JSON object, then read through getters; of all the flags, only audio and video
 * can change afterwards, through their setters.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * One user's permissions in the room, as the server sends them: audio, video, chat, drawing, page turning,
 * screen sharing, the raised hand, the assistant seat and the camera angle.
 */
public class UserSetting {
    private boolean allowVideo;
    private boolean allowAudio;
    private boolean allowDraw;
    private boolean setupTeacher;
    private boolean handUp;
    private boolean allowChat;
    private boolean allowPPT;
    private boolean allowShare;
    private String cameraAngle;

    public UserSetting(JSONObject setting) {
        // Missing keys read as true for video, audio and chat, but as false for the five flags
        // that call optBoolean without a default; for example {"allow_draw":true} gives video,
        // audio, chat and draw true, and assistant, trigger, share and hand up false.
        allowVideo = setting.optBoolean("allow_video", true);
        allowAudio = setting.optBoolean("allow_audio", true);
        allowChat = setting.optBoolean("allow_chat", true);
        allowDraw = setting.optBoolean("allow_draw");
        // setupTeacher is read from the allow_assistant key and allowPPT from allow_trigger, so
        // these field names differ from their keys.
        setupTeacher = setting.optBoolean("allow_assistant");
        allowPPT = setting.optBoolean("allow_trigger");
        allowShare = setting.optBoolean("allow_share");
        handUp = setting.optBoolean("hand_up");
        // Falls back to the string "0" when the key is absent.
        cameraAngle = setting.optString("camera_angle", "0");
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public boolean isAllowChat() {
        return allowChat;
    }

    public boolean isAllowPPT() {
        return allowPPT;
    }

    public boolean isAllowShare() {
        return allowShare;
    }

    public String getCameraAngle() {
        return cameraAngle;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }
}
