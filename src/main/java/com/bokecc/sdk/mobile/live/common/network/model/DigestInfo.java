/*
 * Holds a room's multi-voice, room and live status values read from JSON. The JSON constructor
 * reads the top-level multiplevoice, room.settings and live objects. parseJsonForStartPusher and
 * parseJsonForMultiRtcInfoRequest read similar values from msg.live and msg.room.settings into an
 * existing instance and return it. Fields outside the branches that run keep their current values,
 * and setters exist for most fields so callers can fill or replace them.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 和流媒体交互相关 */
public class DigestInfo {

  public static ChangeQuickRedirect changeQuickRedirect;

  private boolean isRTCOpen;
  private boolean isAuthOpen;
  private int resolution;
  private String scSessionId;
  private int scRole;
  private int type;
  /**
   * Null unless the constructor finds an interlocutors array or the setter assigns it; the parse
   * methods never touch it.
   */
  private ArrayList<InterlocutorInfo> interlocutorInfos;
  private String liveId;
  private int viewMode;
  private int liveStatus;
  private int seminarPreparation;

  public ArrayList<InterlocutorInfo> getInterlocutorInfos() {
    return interlocutorInfos;
  }

  public String getLiveId() {
    return liveId;
  }

  public int getLiveStatus() {
    return liveStatus;
  }

  public int getResolution() {
    return resolution;
  }

  public int getScRole() {
    return scRole;
  }

  public String getScSessionId() {
    return scSessionId;
  }

  public int getSeminarPreparation() {
    return seminarPreparation;
  }

  public int getType() {
    return type;
  }

  public int getViewMode() {
    return viewMode;
  }

  public boolean isAuthOpen() {
    return isAuthOpen;
  }

  public boolean isRTCOpen() {
    return isRTCOpen;
  }

  public DigestInfo(JSONObject jsonObject) throws JSONException {
    // Each value is assigned only when its key is present, so missing keys leave Java defaults.
    // flag and auth become true only for the integer 1; for example, 2 or 0 gives false.
    if (jsonObject.has("multiplevoice")) {
      JSONObject jsonObjectMultiplevoice = jsonObject.optJSONObject("multiplevoice");
      if (jsonObjectMultiplevoice.has("flag")) {
        isRTCOpen = jsonObjectMultiplevoice.optInt("flag") == 1;
      }
      if (jsonObjectMultiplevoice.has("auth")) {
        isAuthOpen = jsonObjectMultiplevoice.optInt("auth") == 1;
      }
      if (jsonObjectMultiplevoice.has("resolution")) {
        resolution = jsonObjectMultiplevoice.optInt("resolution");
      }
      if (jsonObjectMultiplevoice.has("scSessionId")) {
        scSessionId = jsonObjectMultiplevoice.optString("scSessionId");
      }
      if (jsonObjectMultiplevoice.has("scRole")) {
        scRole = jsonObjectMultiplevoice.optInt("scRole");
      }
      if (jsonObjectMultiplevoice.has("type")) {
        type = jsonObjectMultiplevoice.optInt("type");
      }

      if (jsonObjectMultiplevoice.has("interlocutors")) {
        // A new list is built each time, and every array element is cast to JSONObject and wrapped
        // in an InterlocutorInfo in array order.
        interlocutorInfos = new ArrayList<>();
        JSONArray interlocutorlsArray = jsonObjectMultiplevoice.optJSONArray("interlocutors");
        for (int i = 0; i < interlocutorlsArray.length(); i++) {
          JSONObject interlocutorObject = (JSONObject) interlocutorlsArray.get(i);
          InterlocutorInfo interlocutorInfo = new InterlocutorInfo(interlocutorObject);
          interlocutorInfos.add(interlocutorInfo);
        }
      }
    }
    if (jsonObject.has("room")) {
      JSONObject jsonObjectRoom = jsonObject.optJSONObject("room");
      if (jsonObjectRoom.has("settings")) {
        JSONObject settings = jsonObjectRoom.optJSONObject("settings");
        if (settings.has("viewMode")) {
          viewMode = settings.optInt("viewMode");
        }
      }
    }

    if (jsonObject.has("live")) {
      JSONObject jsonObjectLive = jsonObject.optJSONObject("live");
      if (jsonObjectLive != null) {
        // optString returns an empty string for a missing status, so only "1" (or the number 1)
        // yields 1 and anything else yields 0.
        liveStatus = jsonObjectLive.optString("status").equals("1") ? 1 : 0;
      }
    }
  }

  /**
   * Leaves every field at its Java default (false, 0 or null) for the parse methods or setters to
   * fill.
   */
  public DigestInfo() {}

  public DigestInfo parseJsonForStartPusher(JSONObject jsonObject) {
    // As in the other methods, a supported PatchProxy result replaces the whole body.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 287, new Class[]{JSONObject.class}, DigestInfo.class);
    if (result.isSupported) {
      return (DigestInfo) result.result;
    }
    JSONObject msgObject = jsonObject.optJSONObject("msg");
    JSONObject roomObject;
    if (msgObject != null) {
      JSONObject liveObject = msgObject.optJSONObject("live");
      if(liveObject != null){
        liveId = liveObject.optString("id");
        // A present live object alone sets the status to 1; no status field is read here.
        liveStatus = 1;
        // seminarPreparation changes only when the key exists: "1" gives 1 and any other string
        // gives 0, while a missing key keeps the earlier value.
        if (liveObject.has("seminarPreparation")) {
          String isSeminarPreparation = liveObject.optString("seminarPreparation");
          if(!TextUtils.isEmpty(isSeminarPreparation) && "1".equals(isSeminarPreparation)){
            seminarPreparation = 1;
          }else{
            seminarPreparation = 0;
          }
        }
      }
      roomObject = msgObject.optJSONObject("room");
      if (roomObject != null) {
        JSONObject settings = roomObject.optJSONObject("settings");
        if (settings != null) {
          // optInt returns 0 for missing keys, so once settings exists all four fields are
          // overwritten. For example, a settings object without multivoice turns isAuthOpen false.
          isAuthOpen = settings.optInt("multivoice") == 1;
          scRole = settings.optInt("scRole");
          resolution = settings.optInt("multivoiceResolution");
          viewMode = settings.optInt("viewMode");
        }
      }
    }
    // Returns this same instance for chaining; isRTCOpen, scSessionId, type and interlocutorInfos
    // are left as they were.
    return this;
  }

  /**
   * Makes the same reads as parseJsonForStartPusher except that seminarPreparation is never
   * touched, so a value set earlier survives.
   */
  public DigestInfo parseJsonForMultiRtcInfoRequest(JSONObject jsonObject) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 288, new Class[]{JSONObject.class}, DigestInfo.class);
    if (result.isSupported) {
      return (DigestInfo) result.result;
    }
    JSONObject msgObject = jsonObject.optJSONObject("msg");
    JSONObject roomObject;
    if (msgObject != null) {
      JSONObject liveObject = msgObject.optJSONObject("live");
      if(liveObject != null){
        liveId = liveObject.optString("id");
        liveStatus = 1;
      }
      roomObject = msgObject.optJSONObject("room");
      if (roomObject != null) {
        JSONObject settings = roomObject.optJSONObject("settings");
        if (settings != null) {
          isAuthOpen = settings.optInt("multivoice") == 1;
          scRole = settings.optInt("scRole");
          resolution = settings.optInt("multivoiceResolution");
          viewMode = settings.optInt("viewMode");
        }
      }
    }
    // Returns the changed instance itself rather than a new DigestInfo.
    return this;
  }

  public void setAuthOpen(boolean authOpen) {
    isAuthOpen = authOpen;
  }

  public void setInterlocutorInfos(ArrayList<InterlocutorInfo> interlocutorInfos) {
    this.interlocutorInfos = interlocutorInfos;
  }

  public void setLiveId(String liveId) {
    this.liveId = liveId;
  }

  public void setLiveStatus(int liveStatus) {
    this.liveStatus = liveStatus;
  }

  public void setRTCOpen(boolean RTCOpen) {
    isRTCOpen = RTCOpen;
  }

  public void setResolution(int resolution) {
    this.resolution = resolution;
  }

  public void setScRole(int scRole) {
    this.scRole = scRole;
  }

  public void setScSessionId(String scSessionId) {
    this.scSessionId = scSessionId;
  }

  public void setSeminarPreparation(int seminarPreparation) {
    this.seminarPreparation = seminarPreparation;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 289, new Class[]{}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Lists most fields but not liveStatus or seminarPreparation; scSessionId alone is wrapped in
    // single quotes.
    return "DigestInfo{"
        + "isRTCOpen="
        + isRTCOpen
        + ", isAuthOpen="
        + isAuthOpen
        + ", resolution="
        + resolution
        + ", scSessionId='"
        + scSessionId
        + '\''
        + ", scRole="
        + scRole
        + ", type="
        + type
        + ", interlocutorInfos="
        + interlocutorInfos
        + ", liveId="
        + liveId
        + ", viewMode="
        + viewMode
        + '}';
  }
}
