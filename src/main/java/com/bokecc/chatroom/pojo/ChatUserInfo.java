/*
 * Describes a chat user: id, name, role, avatar, group, client types, prefix and suffix content,
 * and an in-or-out remind type. fromJson fills the fields whose keys are present and leaves the
 * rest null. The remind type is never read from JSON; only setRemindType assigns it.
 */
package com.bokecc.chatroom.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUserInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String groupId;
    private String userAvatar;
    private String userId;
    private String userName;
    private String userRole;
    private List<Integer> clientType;
    private RemindType remindType;
    private String prefixContent;
    private String suffixContent;

    /**
     * The two remind kinds; getRemindType returns null until setRemindType has been called.
     */
    public enum RemindType {
        HDUSER_IN_REMIND,
        HDUSER_OUT_REMIND;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Creates a user from JSON, copying each key only when present, so a bare {} yields an object
     * with every field null. If the proxy hook reports support, its result is returned instead.
     */
    public static ChatUserInfo fromJson(JSONObject jsonObject) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 60, new Class[]{JSONObject.class}, ChatUserInfo.class);
        if (proxy.isSupported) {
            return (ChatUserInfo) proxy.result;
        }
        ChatUserInfo userInfo = new ChatUserInfo();
        if (jsonObject.has("userId")) {
            userInfo.setUserId(jsonObject.getString("userId"));
        }
        if (jsonObject.has("userName")) {
            userInfo.setUserName(jsonObject.getString("userName"));
        }
        if (jsonObject.has("userRole")) {
            userInfo.setUserRole(jsonObject.getString("userRole"));
        }
        if (jsonObject.has("userAvatar")) {
            userInfo.setUserAvatar(jsonObject.getString("userAvatar"));
        }
        if (jsonObject.has("groupId")) {
            userInfo.setGroupId(jsonObject.getString("groupId"));
        }
        // clientType must be an array of integers; e.g. [1,3] becomes the list [1, 3], while an
        // element that cannot be converted to int makes getInt throw JSONException out of
        // fromJson.
        if (jsonObject.has("clientType")) {
            List<Integer> values = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("clientType");
            for (int i = 0; i < jsonArray.length(); i++) {
                values.add(jsonArray.getInt(i));
            }
            userInfo.setClientType(values);
        }
        if (jsonObject.has("prefixContent")) {
            userInfo.setPrefixContent(jsonObject.getString("prefixContent"));
        }
        if (jsonObject.has("suffixContent")) {
            userInfo.setSuffixContent(jsonObject.getString("suffixContent"));
        }
        return userInfo;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getPrefixContent() {
        return this.prefixContent;
    }

    public void setUserAvatar(String avater) {
        this.userAvatar = avater;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public void setPrefixContent(String prefixContent) {
        this.prefixContent = prefixContent;
    }

    public void setSuffixContent(String suffixContent) {
        this.suffixContent = suffixContent;
    }

    public String getSuffixContent() {
        return this.suffixContent;
    }

    public RemindType getRemindType() {
        return this.remindType;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public void setUserRole(String role) {
        this.userRole = role;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; null when
     * the JSON had no clientType.
     */
    public List<Integer> getClientType() {
        return this.clientType;
    }

    public void setClientType(List<Integer> clientType) {
        this.clientType = clientType;
    }

    public void setRemindType(RemindType remindType) {
        this.remindType = remindType;
    }
}
