/*
 * Represents a replay answer message, built either empty and filled through setters or parsed from
 * a JSONObject in which id, content, time, userName and userId are required and the other keys
 * optional. Instances order by the integer time field, both as a Comparator passed to a sort and
 * as a Comparable, so lists can be sorted by time. toString and compare first consult PatchProxy
 * and return its result when isSupported is set. getUserRoleString turns the numeric role into a
 * name.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.Question;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayStaticAnswerMsg implements Comparator<ReplayStaticAnswerMsg>, Comparable<ReplayStaticAnswerMsg>, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String content;
    private Question.ExtraDTO extra;
    private String id;
    /**
     * Starts as an empty string rather than null, so an object parsed from JSON without a groupId
     * key still returns an empty value.
     */
    private String groupId = "";
    /**
     * Integer taken from the isPrivate key; stays 0 when the key is absent.
     */
    private int isPrivate;
    private int time;
    private String triggerTime;
    private String userAvatar;
    private String userId;
    private String userName;
    private int userRole;

    public ReplayStaticAnswerMsg() {
    }

    public String getContent() {
        return this.content;
    }

    public Question.ExtraDTO getExtra() {
        return this.extra;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getId() {
        return this.id;
    }

    public int getIsPrivate() {
        return this.isPrivate;
    }

    public int getTime() {
        return this.time;
    }

    public String getTriggerTime() {
        return this.triggerTime;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getUserRole() {
        return this.userRole;
    }

    /**
     * Maps codes 1 to 4 to publisher, teacher, host and student; any other value, including the
     * default 0 left when the JSON had no userRole, returns unknow.
     */
    public String getUserRoleString() {
        int userRole = this.userRole;
        if (userRole == 1) {
            return "publisher";
        } else if (userRole == 2) {
            return "teacher";
        } else if (userRole == 3) {
            return "host";
        } else {
            return userRole == 4 ? "student" : "unknow";
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(Question.ExtraDTO extra) {
        this.extra = extra;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The fallback text leaves out id, groupId, userAvatar, triggerTime and extra.
            return "\u56de\u7b54{content='" + this.content + '\'' + ", time=" + this.time + ", userName='" + this.userName + '\'' + ", userId='" + this.userId + '\'' + ", userRole=" + this.userRole + ", isPrivate=" + this.isPrivate + '}';
        }
    }

    /**
     * Compares by time through boxed Integers: equal times give 0, otherwise compareTo decides, so
     * times 5 and 9 give a negative result. Both arguments are dereferenced, so a null one throws
     * NullPointerException.
     */
    public int compare(ReplayStaticAnswerMsg first, ReplayStaticAnswerMsg second) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 1781, new Class[]{ReplayStaticAnswerMsg.class, ReplayStaticAnswerMsg.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            Integer firstTime = first.getTime();
            Integer secondTime = second.getTime();
            return firstTime.equals(secondTime) ? 0 : firstTime.compareTo(secondTime);
        }
    }

    /**
     * Returns the plain difference of the times, e.g. 30 - 12 = 18, so a positive value puts this
     * message after other; unlike compare it does not consult PatchProxy.
     */
    public int compareTo(ReplayStaticAnswerMsg other) {
        return this.time - other.time;
    }

    /**
     * getString and getInt throw JSONException when a required key is missing or cannot be
     * converted, so the whole construction fails; optional keys are read only when has finds them
     * and otherwise keep their defaults.
     */
    public ReplayStaticAnswerMsg(JSONObject object) throws JSONException {
        this.id = object.getString("id");
        this.content = object.getString("content");
        this.time = object.getInt("time");
        this.userName = object.getString("userName");
        this.userId = object.getString("userId");
        if (object.has("userAvatar")) {
            this.userAvatar = object.getString("userAvatar");
        }

        if (object.has("userRole")) {
            this.userRole = object.getInt("userRole");
        }

        if (object.has("groupId")) {
            this.groupId = object.getString("groupId");
        }

        if (object.has("isPrivate")) {
            this.isPrivate = object.getInt("isPrivate");
        }

        if (object.has("triggerTime")) {
            this.triggerTime = object.getString("triggerTime");
        }

        // optJSONObject returns null when extra holds something other than an object, such as a
        // string, and extra then stays null.
        if (object.has("extra")) {
            JSONObject extraObject = object.optJSONObject("extra");
            if (extraObject != null) {
                this.extra = new Question.ExtraDTO(extraObject);
            }
        }

    }
}
