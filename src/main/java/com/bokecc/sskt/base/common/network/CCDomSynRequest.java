/*
 * Sends a DOM operation message for a video stream through the send_makeup_msg endpoint. The
 * constructor reads the live id, pusher user id, room id and live start time from the
 * CCAtlasClient singleton; if getInteractBean or getRoom returns null, it throws
 * NullPointerException. It then puts the JSON from buildDomOperateMessage under message and posts
 * it, reporting back through the callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.CCAtlasClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * DESC：发送DOM操作同步消息
 */
public class CCDomSynRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCDomSynRequest(String uid , String rid, int type, int mode, CCRequestCallback<JSONObject> cCRequestCallback) {
        super(cCRequestCallback);
        String userId = CCAtlasClient.getInstance().getUserIdInPusher();
        // msg_id joins the live id, the pusher user id and the current milliseconds with
        // underscores, e.g. L1_u9_123456. The same id goes into both the request parameters and
        // the message body.
        String msg_id = CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_" + userId + "_" + System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<>();
        // user_id is the uid argument, which can differ from the pusher user id used in msg_id.
        params.put("user_id", uid);
        params.put("action", "dom_operate_message");
        params.put("msg_id", msg_id);
        params.put("room_id", CCAtlasClient.getInstance().getRoom().getRoomId());
        // If the message cannot be built, null is put here and the request is still posted.
        params.put("message", buildDomOperateMessage(uid,rid, CCAtlasClient.getInstance().getInteractBean().getLiveId(), msg_id, type, mode));
        this.onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/common/send_makeup_msg", params, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 861, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 861, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{i, s}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        callback.onFailure(i, s);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    /**
     * Builds {action, message_from: android, time, value}. value carries data.property {role,
     * streamId, uid}, a fixed mode of 0, msgid, operation, rid, liveid and type videoDone. rid
     * fills both streamId and rid.
     */
    private JSONObject buildDomOperateMessage(String uid, String rid, String liveid, String msgid, int type, int mode) {
        if (PatchProxy.isSupport(new Object[]{uid, rid, liveid, msgid, type, mode}, this, changeQuickRedirect, false, 863, new Class[]{String.class,String.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{uid, rid, liveid, msgid, type, mode}, this, changeQuickRedirect, false, 863, new Class[]{String.class,String.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, JSONObject.class);
        } else {
            try {
                // time is whole seconds since the live start: a start of 1000 ms and a now of
                // 66500 ms give (66500 - 1000) / 1000 = 65. A getLiveTime value that is not a long
                // throws here, and the method returns null.
                long starttime = Long.parseLong(CCAtlasClient.getInstance().getLiveTime());
                long nowtime = System.currentTimeMillis();
                long time = (nowtime - starttime) / 1000;

                JSONObject valueJSON = new JSONObject();
                JSONObject dataJSON = new JSONObject();
                JSONObject propertyJSON = new JSONObject();

                // mode 0 gives the role presenter; any other value gives talker.
                if (mode == 0) {
                    propertyJSON.put("role", "presenter");
                } else {
                    propertyJSON.put("role", "talker");
                }

                propertyJSON.put("streamId", rid);
                propertyJSON.put("uid", uid);

                dataJSON.put("property", propertyJSON);
                valueJSON.put("data", dataJSON);
                valueJSON.put("mode", 0);
                valueJSON.put("msgid", msgid);

                // type 0 selects videoDoubleClickToDoc; any other value selects
                // videoDoubleClickToDefault.
                if (type == 0) {
                    valueJSON.put("operation", "videoDoubleClickToDoc");
                } else {
                    valueJSON.put("operation", "videoDoubleClickToDefault");
                }

                valueJSON.put("rid", rid);
                valueJSON.put("liveid", liveid);
                valueJSON.put("type", "videoDone");
                JSONObject topJSON = new JSONObject();
                topJSON.put("action", "dom_operate_message");
                topJSON.put("message_from", "android");
                topJSON.put("time", time);
                topJSON.put("value", valueJSON);
                return topJSON;
            } catch (Exception e) {
                Tools.handleException(e);
            }
            return null;
        }
    }
}
