/*
 * Fetches a room's grouping and parses it into a CCGroupListInfo holding the group type and one
 * CCGroupInfo per entry of the groups array, each with its member user ids. The parsed object goes
 * to the callback on success, and failures forward the server code and message.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title: CCGroupInfosRequest</p>
 * <p>Description: 获取分组信息</p>
 */
public class CCGroupInfosRequest extends CCBaseRequest implements RequestListener {

    public CCGroupInfosRequest(String roomId, String accountId, CCRequestCallback<CCGroupListInfo> callback){
        super(callback);
        Map<String, Object> headers = new HashMap<>();
        headers.put("roomId", roomId);
        headers.put("accountId", accountId);
        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/group/infos",headers,this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        CCGroupListInfo groupListInfo = new CCGroupListInfo();
        // groupType reads as 0 when missing.
        groupListInfo.setGroupdType(jsonObject.optInt("groupType"));
        JSONArray array = jsonObject.optJSONArray("groups");
        // Without a groups array setGroups is never called.
        if (array != null){
            List<CCGroupInfo> groups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++){
                JSONObject group = array.optJSONObject(i);
                CCGroupInfo info = new CCGroupInfo();
                // groupName arrives as a string but is stored as an int; a non-numeric value makes
                // Integer.parseInt throw and the exception leaves onParserBody. Example: "3"
                // becomes 3.
                info.setGroupName(Integer.parseInt(group.optString("groupName")));
                JSONArray userIds = group.optJSONArray("userIds");
                // A group without userIds gets no list; optString turns non-string entries into
                // their text form, so numeric ids become strings.
                if (userIds != null){
                    List<String> userIdList = new ArrayList<>();
                    for (int j = 0; j < userIds.length(); j++){
                        userIdList.add(userIds.optString(j));
                    }
                    info.setUserIds(userIdList);
                }
                groups.add(info);
            }
            groupListInfo.setGroups(groups);
        }
        return groupListInfo;
    }

    @Override
    public void onRequestSuccess(Object object) {
        callback.onSuccess(object);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        callback.onFailure(code, error);
    }
}
