/*
 * Saves a room's group layout by POSTing to the group save endpoint as soon as the object is
 * built. The constructor fills a parameter map, turns the group list into a JSON array through
 * buildGroupsJson, and hands the map to onPost with this object as the listener. Results and
 * failures are forwarded unchanged to the callback given to the base class, and cancellation is
 * ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCGroupSaveRequest extends CCBaseRequest implements RequestListener {
    public CCGroupSaveRequest(int groupType, int talkScope, String mobile, String accountId,
                              String roomId, String userId, List<CCGroupInfo> infoList, CCRequestCallback<JSONObject> ccRequestCallback) {
        super(ccRequestCallback);
        String url = NetConfig.BASE_URL + "/cloudclass-core-api/api/room/group/save";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("groupType", groupType);
        paramsMap.put("groupStatus", talkScope);
        paramsMap.put("roomId", mobile);
        paramsMap.put("sessionId", accountId);
        paramsMap.put("accountId", userId);
        paramsMap.put("liveId", roomId);
        // The value is a JSONArray, or null if building it hit a JSONException. infoList and each
        // group's user list must be non-null, or the loops throw.
        paramsMap.put("groups", buildGroupsJson(infoList));
        onPost(url, paramsMap, this);
    }

    /**
     * Builds one object per group: a group with users u1 and u2 becomes {"groupName": name,
     * "userIds": ["u1","u2"]}. An empty list gives an empty array.
     */
    private JSONArray buildGroupsJson(List<CCGroupInfo> infoList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (CCGroupInfo info : infoList) {
                JSONObject json = new JSONObject();
                json.put("groupName", info.getGroupName());
                List<CCUser> userList = info.getUserList();
                JSONArray userArray = new JSONArray();
                for (int i = 0; i < userList.size(); i++) {
                    userArray.put(userList.get(i).getUserId());
                }
                json.put("userIds", userArray);
                jsonArray.put(json);
            }
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return data;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFailed(int errorNo, String errorMsg) {
        callback.onFailure(errorNo, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        return false;
    }
}
