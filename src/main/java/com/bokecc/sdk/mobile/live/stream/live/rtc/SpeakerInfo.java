/*
 * Turns a JSON array of speakers into SpeakerInfo objects, one per element and in array order.
 * Each element must carry a boolean "isMainSpeaker". Elements that have a "data" key take id, name
 * and role from "fromid", "fromname" and "fromrole"; all others take them from "id", "name" and
 * "role".
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦者信息
 */
public class SpeakerInfo {

    private String speakerId;
    private String speakerName;
    private String speakerRole;
    private String speakerText;
    private boolean mainSpeaker;

    /**
     * Input that is not an array, or an element missing a required key, throws JSONException and
     * no partial list is returned; "[]" yields an empty list.
     */
    public static List<SpeakerInfo> parseSpeakers(String response) throws JSONException {
        List<SpeakerInfo> speakers = new ArrayList<>();
        JSONArray jsonSpeakers = new JSONArray(response);
        for (int i = 0; i < jsonSpeakers.length(); i++) {
            SpeakerInfo speaker = new SpeakerInfo();
            JSONObject jsonSpeaker = jsonSpeakers.getJSONObject(i);
            speaker.setMainSpeaker(jsonSpeaker.getBoolean("isMainSpeaker"));
            // Only the presence of "data" decides the branch; its value is never read. Example:
            // {"isMainSpeaker":true,"data":"x","fromid":"u1","fromname":"A","fromrole":"student"}
            // gives id u1 and role student.
            if (jsonSpeaker.has("data")) {
                speaker.setSpeakerId(jsonSpeaker.getString("fromid"));
                speaker.setSpeakerName(jsonSpeaker.getString("fromname"));
                speaker.setSpeakerRole(jsonSpeaker.getString("fromrole"));
            } else {
                speaker.setSpeakerId(jsonSpeaker.getString("id"));
                speaker.setSpeakerName(jsonSpeaker.getString("name"));
                speaker.setSpeakerRole(jsonSpeaker.getString("role"));
            }
            speakers.add(speaker);
        }
        return speakers;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getSpeakerRole() {
        return speakerRole;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public void setSpeakerRole(String speakerRole) {
        this.speakerRole = speakerRole;
    }

    public void setMainSpeaker(boolean mainSpeaker) {
        this.mainSpeaker = mainSpeaker;
    }

    public boolean isMainSpeaker() {
        return mainSpeaker;
    }
}
