/*
 * Holds one chat message and fills it from org.json objects in three ways. The JSON constructor
 * reads lowercase keys such as userid and msg, setHistoryChat reads camelCase keys such as
 * userName and content, and setPrivateAnswer reads keys prefixed with from. Each path reads its
 * required keys with getString, which throws JSONException when a key is absent. It reads the rest
 * only when has reports them, substituting defaults such as an empty chatId or a status of "0".
 * The two JSON setters and toString go through PatchProxy.proxy first and skip their own body when
 * the result reports isSupported; the constructor does not.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage {
    private static final String avatarJsonStr = "useravatar";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String fromUserJsonStr = "fromuserrole";
    private static final String userRoleJsonStr = "userrole";
    private String avatar;
    private String chatId;
    /**
     * Read from the optional int key role. It is left unchanged when the key is absent, which on a
     * fresh object means 0.
     */
    private int classRole;
    private String currentTime;
    private String groupId;
    /**
     * Starts false. Only the JSON constructor and setPrivateAnswer assign it; setHistoryChat
     * leaves it as it was.
     */
    private boolean isPublic = false;
    private String message;
    private String status;
    private String userCustomMark;
    private String userId;
    private String userName;
    private String userRole;

    /**
     * Prints only userId, userName, message and currentTime. Avatar, roles, group, chatId and
     * status are left out.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "ChatMessage{userId='" + this.userId + "', userName='" + this.userName + "', message='" + this.message + "', currentTime='" + this.currentTime + "'}";
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTime() {
        return this.currentTime;
    }

    public boolean isPublic() {
        return this.isPublic;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserCustomMark() {
        return this.userCustomMark;
    }

    public void setUserCustomMark(String userCustomMark) {
        this.userCustomMark = userCustomMark;
    }

    public String getChatId() {
        return this.chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Required keys are userId, userName, content, userAvatar, time and userRole. They are read in
     * that order after chatId, so a missing one throws JSONException with chatId and the earlier
     * fields already overwritten. Optional keys fall back: chatId and groupId to "",
     * userCustomMark to "", and status to "0", while classRole keeps its old value. If the
     * PatchProxy result reports isSupported, nothing in the object changes.
     */
    public void setHistoryChat(JSONObject object) throws JSONException {
        if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 81, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            if (object.has("chatId")) {
                this.chatId = object.getString("chatId");
            } else {
                this.chatId = "";
            }
            this.userId = object.getString("userId");
            this.userName = object.getString("userName");
            this.message = object.getString("content");
            this.avatar = object.getString("userAvatar");
            this.currentTime = object.getString("time");
            this.userRole = object.getString("userRole");
            if (object.has("role")) {
                this.classRole = object.getInt("role");
            }
            // Reset before the check so that a value left from an earlier fill does not survive
            // when userCustomMark is absent.
            this.userCustomMark = "";
            if (object.has("userCustomMark")) {
                this.userCustomMark = object.getString("userCustomMark");
            }
            if (object.has("groupId")) {
                this.groupId = object.getString("groupId");
            } else {
                this.groupId = "";
            }
            if (object.has("status")) {
                this.status = object.getString("status");
            } else {
                this.status = "0";
            }
        }
    }

    public ChatMessage() {
    }

    /**
     * Reads fromuserid, fromusername, msg and time as required keys and stores isPublic as given.
     * Unlike the other two paths it never touches chatId, userCustomMark or status. avatar and
     * userRole are overwritten only when useravatar or fromuserrole is present, so on a fresh
     * object all of these stay null. The boolean reaches PatchProxy.proxy as a Byte of 1 or 0.
     */
    public void setPrivateAnswer(JSONObject object, boolean isPublic) throws JSONException {
        if (!PatchProxy.proxy(new Object[]{object, new Byte(isPublic ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 80, new Class[]{JSONObject.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            this.userId = object.getString("fromuserid");
            this.userName = object.getString("fromusername");
            this.message = object.getString("msg");
            this.currentTime = object.getString("time");
            this.isPublic = isPublic;
            if (object.has("useravatar")) {
                this.avatar = object.getString("useravatar");
            }
            if (object.has("fromuserrole")) {
                this.userRole = object.getString("fromuserrole");
            }
            if (object.has("role")) {
                this.classRole = object.getInt("role");
            }
            if (object.has("groupId")) {
                this.groupId = object.getString("groupId");
            } else {
                this.groupId = "";
            }
        }
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getClassRole() {
        return this.classRole;
    }

    public void setClassRole(int classRole) {
        this.classRole = classRole;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Example: {"userid":"u1","username":"Ann","msg":"hi","time":"10:00"} yields chatId "",
     * groupId "", userCustomMark "" and status "0", with avatar and userRole null and classRole 0.
     * If any of the four required keys is missing, JSONException is thrown and no object is
     * created.
     */
    public ChatMessage(JSONObject object, boolean isPublic) throws JSONException {
        this.userId = object.getString("userid");
        this.userName = object.getString("username");
        this.message = object.getString("msg");
        this.currentTime = object.getString("time");
        this.isPublic = isPublic;
        if (object.has("chatId")) {
            this.chatId = object.getString("chatId");
        } else {
            this.chatId = "";
        }
        if (object.has("useravatar")) {
            this.avatar = object.getString("useravatar");
        }
        if (object.has("userrole")) {
            this.userRole = object.getString("userrole");
        }
        if (object.has("role")) {
            this.classRole = object.getInt("role");
        }
        if (object.has("groupId")) {
            this.groupId = object.getString("groupId");
        } else {
            this.groupId = "";
        }
        this.userCustomMark = "";
        if (object.has("usercustommark")) {
            this.userCustomMark = object.getString("usercustommark");
        }
        if (object.has("status")) {
            this.status = object.getString("status");
        } else {
            this.status = "0";
        }
    }
}
