/*
 * Static helpers that turn JSON text or objects from the classroom server into the SDK's beans.
 * getJsonObj checks an answer's "result" before its data is used. parseRoomContext and
 * parseOnLineUsers rebuild the online user list, carrying each user's earlier speak status across
 * by matching user ids against the previous list. parseRole and roleCode map between role numbers
 * and the server's role names. Reads made with getX throw JSONException when a key is missing,
 * while optX reads fall back to 0, false or an empty string.
 */
package com.bokecc.sskt.base.common.util;

import android.text.TextUtils;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.common.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the classroom's server answers and socket messages into the SDK's beans.
 */
public class ParseUtil {
    /**
     * The private constructor keeps this holder of static methods from being created.
     */
    private ParseUtil() {
    }

    /** The join answer's data. */
    public static CCInteractBean parseLogin(JSONObject data) {
        return new CCInteractBean(data);
    }

    /** An answer whose result is "OK"; a "FAIL" throws ApiException with the server's reason. */
    public static JSONObject getJsonObj(String json) throws JSONException, ApiException {
        // TextUtils.isEmpty catches both null and "", so neither reaches the JSONObject parser.
        if (TextUtils.isEmpty(json)) {
            throw new JSONException("[ " + json + " ] json data is empty");
        }
        JSONObject obj = new JSONObject(json);
        // A missing "result" throws JSONException. Any value other than "OK" or "FAIL", such as
        // "WAIT", ends in ApiException("unknown error").
        String result = obj.getString("result");
        if ("OK".equals(result)) {
            return obj;
        }
        if ("FAIL".equals(result)) {
            // The reason falls back from "errorMsg" to "error.message" and then to the whole
            // answer text. {"result":"FAIL","error":{"message":"x"}} throws ApiException("x"), but
            // an "error" object without "message" gives an empty reason.
            String reason = obj.optString("errorMsg");
            if (TextUtils.isEmpty(reason)) {
                JSONObject error = obj.optJSONObject("error");
                reason = error != null ? error.optString("message") : json;
            }
            throw new ApiException(reason);
        }
        throw new ApiException("unknown error");
    }

    public static long parseTimestamp(String json) throws JSONException {
        // A missing "time" reads as 0.
        return new JSONObject(json).optLong("time");
    }

    public static String parseUserId(String json) throws JSONException {
        return new JSONObject(json).getString("userid");
    }

    public static String parseRouterAction(String json) throws JSONException {
        return new JSONObject(json).getString("action");
    }

    public static JSONObject parseLockData(String json) throws JSONException {
        return new JSONObject(json).getJSONObject("value");
    }

    /** The role's name as the server writes it. */
    public static String parseRole(int role) {
        // Codes 5 and 6, and any number outside 0 to 9, have no name and give "".
        switch (role) {
            case 0:
                return "presenter";
            case 1:
                return "talker";
            case 2:
                return "auditor";
            case 3:
                return "inspector";
            case 4:
                return "assistant";
            case 7:
                return "aul";
            case 8:
                return "aum";
            case 9:
                return "auh";
            default:
                return "";
        }
    }

    private static int roleCode(String role) {
        // Inverts parseRole by trying each code from 0 to 9, so "assistant" gives 4. The
        // empty-string guard keeps "" from matching the unnamed codes 5 and 6. An empty, missing
        // or unknown name, such as "teacher", therefore falls through to 2, the auditor code.
        for (int code = 0; code <= 9; code++) {
            if (parseRole(code).equals(role) && !role.isEmpty()) {
                return code;
            }
        }
        return 2;
    }

    /**
     * The room context {"time", "live":{status,id}, "setting":{room settings}, "users":[...]}: the users replace the
     * context's list (each keeps its previous speak status), and the live and settings go to the room's bean.
     */
    public static RoomContext parseRoomContext(String json, RoomContext context, CCInteractBean bean) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // A null context is replaced by a new one, which is then filled and returned.
        if (context == null) {
            context = new RoomContext();
        }
        // Users are parsed first, against the context's current list, so each known user's speak
        // status becomes its previous status before the list is replaced.
        context.setOnLineUsers(parseOnLineUsers(obj, context.getOnLineUsers()));
        // With no bean, only the user list is updated.
        if (bean != null) {
            JSONObject live = obj.optJSONObject("live");
            if (live != null) {
                // Whenever "live" exists its status is set, to 0 if the key is absent. The live id
                // changes only when "id" is present, so an answer without it keeps the earlier id.
                bean.setLiveStatus(live.optInt("status"));
                if (live.has("id")) {
                    bean.setLiveId(live.optString("id"));
                }
            }
            JSONObject setting = obj.optJSONObject("setting");
            if (setting != null) {
                // The setting object is read through a throwaway CCInteractBean. Only the fields
                // copied below reach the room's bean, and its other settings are not copied.
                CCInteractBean settings = new CCInteractBean(setting);
                bean.setMediaMode(settings.getMediaMode());
                bean.setLianmaiMode(settings.getLianmaiMode());
                bean.setAollowChat(settings.isAollowChat());
                bean.setAllAllowAudio(settings.isAllAllowAudio());
                bean.setTalkerOpenAudio(settings.getTalkerOpenAudio());
                bean.setAllowSubscribe(settings.getAllowSubscribe());
                bean.setFollowId(settings.getFollowId());
            }
            // The bean's own user takes its per-user setting from the new list. A matching user
            // without a "setting" leaves the bean's setting as it was, and if the id appears more
            // than once the last match wins.
            for (CCUser user : context.getOnLineUsers()) {
                if (user.getUserId().equals(bean.getUserId()) && user.getUserSetting() != null) {
                    bean.setUserSetting(user.getUserSetting());
                }
            }
        }
        return context;
    }

    public static ArrayList<CCUser> parseOnLineUsers(String json, ArrayList<CCUser> old) throws JSONException {
        return parseOnLineUsers(new JSONObject(json), old);
    }

    /** The "users" of a room context or speak context; a user already known keeps its status as the previous one. */
    public static ArrayList<CCUser> parseOnLineUsers(JSONObject obj, ArrayList<CCUser> old) {
        ArrayList<CCUser> users = new ArrayList<>();
        JSONArray array = obj.optJSONArray("users");
        // No "users" array gives an empty list, not the old one.
        if (array == null) {
            return users;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject u = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the result can be shorter than the
            // array.
            if (u == null) {
                continue;
            }
            CCUser user = new CCUser();
            // Missing strings read as "" and missing numbers as 0. The role name goes through
            // roleCode, so an unknown role becomes 2.
            user.setUserId(u.optString("id"));
            user.setUserName(u.optString("name"));
            user.setUserRole(roleCode(u.optString("role")));
            user.setUserAvatar(u.optString("avatar"));
            user.setLianmaiStatus(u.optInt("lianmai_status"));
            user.setRequestTime(u.optString("request_time"));
            user.setPublishTime(u.optString("publish_time"));
            user.setStreamId(u.optString("stream_id"));
            user.setPlatForm(u.optInt("platform"));
            JSONObject setting = u.optJSONObject("setting");
            if (setting != null) {
                user.setUserSetting(new UserSetting(setting));
            }
            // The first old user with the same id gives its current speak status as this user's
            // previous one. A user absent from the old list gets no previous status here. Each new
            // user scans the whole old list, so the cost grows with the product of both sizes.
            if (old != null) {
                for (CCUser previous : old) {
                    if (previous.getUserId().equals(user.getUserId())) {
                        user.setLianmaiStatusPre(previous.getLianmaiStatus());
                        break;
                    }
                }
            }
            users.add(user);
        }
        return users;
    }

    /** {"userid", "changed", "setting_seq", "setting":{...}}. */
    public static UserSettingResult parseUserSetting(JSONObject json) throws JSONException {
        JSONObject setting = json.optJSONObject("setting");
        // A missing "userid" throws JSONException, and a missing "setting" builds a UserSetting
        // from an empty object. "changed" defaults to "" and "setting_seq" to 0.
        return new UserSettingResult(json.getString("userid"), json.optString("changed"), json.optInt("setting_seq"),
                new UserSetting(setting != null ? setting : new JSONObject()));
    }

    public static boolean parseAllowQuestion(String json) throws JSONException {
        JSONObject setting = new JSONObject(json).optJSONObject("setting");
        // False when "setting" or its "allow_question" is missing.
        return setting != null && setting.optBoolean("allow_question");
    }

    /** The keys of a setting change's "value", in their order. */
    public static ArrayList<String> parseChangeAction(String json) throws JSONException {
        ArrayList<String> changes = new ArrayList<>();
        // A missing or non-object "value" throws JSONException.
        Iterator<String> keys = new JSONObject(json).getJSONObject("value").keys();
        while (keys.hasNext()) {
            changes.add(keys.next());
        }
        return changes;
    }

    /** A setting change's "value", with the room settings' keys. */
    public static CCInteractBean parseSetting(String json) throws JSONException {
        return new CCInteractBean(new JSONObject(json).getJSONObject("value"));
    }

    public static Count parseUserCount(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // Each count defaults to 0. "aul", "aum" and "auh" are the same names parseRole gives for
        // codes 7, 8 and 9.
        Count count = new Count(obj.optInt("classCount"), obj.optInt("audienceCount"));
        count.setAuLow(obj.optInt("aul"));
        count.setAuMiddle(obj.optInt("aum"));
        count.setAuHigh(obj.optInt("auh"));
        return count;
    }

    public static NamedInfo parseNamedInfo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        NamedInfo info = new NamedInfo();
        // Only "rollcallId" is required, and the publisher id and duration fall back to "" and 0.
        info.setRollcallId(obj.getString("rollcallId"));
        info.setPublisherId(obj.optString("publisherId"));
        info.setDuration(obj.optInt("duration"));
        return info;
    }

    public static NamedResult parseNamedResult(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = obj.optJSONArray("namedids");
        // A missing "namedids" gives an empty list, and a missing "allow" reads as false.
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.getString(i));
        }
        return new NamedResult(obj.optBoolean("allow"), ids);
    }

    /** {"start": seconds, "last": seconds}. */
    public static long[] parseRoomTimer(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // Both keys are required and must read as numbers, so {"start":10,"last":300} gives [10,
        // 300] in that order.
        return new long[]{obj.getLong("start"), obj.getLong("last")};
    }

    public static Vote parseVote(String json) throws JSONException {
        return new Vote(new JSONObject(json));
    }

    public static String parseVoteId(String json) throws JSONException {
        return new JSONObject(json).getString("voteId");
    }

    public static VoteResult parseVoteResult(String json) throws JSONException {
        return new VoteResult(new JSONObject(json));
    }

    public static BrainStom parseBrainStomData(String json) throws JSONException {
        return new BrainStom(new JSONObject(json).getJSONObject("data"));
    }

    public static Ballot parseBallotData(String json) throws JSONException {
        return new Ballot(new JSONObject(json).getJSONObject("data"));
    }

    public static BallotResult parseBallotResultData(String json) throws JSONException {
        return new BallotResult(new JSONObject(json).getJSONObject("data"));
    }

    /** A reward {"data":{"userid", ...}}. */
    public static SendReward parseRewardData(String json) throws JSONException {
        return new SendReward(new JSONObject(json).getJSONObject("data"));
    }

    /** Rewards to several users {"data":[{"userid", ...}]}. */
    public static List<SendReward> parseRewardDatas(String json) throws JSONException {
        List<SendReward> rewards = new ArrayList<>();
        // Every element of "data" must be an object, or JSONException ends the whole parse. An
        // empty array gives an empty list.
        JSONArray array = new JSONObject(json).getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            rewards.add(new SendReward(array.getJSONObject(i)));
        }
        return rewards;
    }

    public static CCCustomBean parseCustomData(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        // "userid" inside "data" is required, and "custom" defaults to 0.
        return new CCCustomBean(data.getString("userid"), data.optInt("custom"));
    }
}
