/*
 * Submits a user's answer-card choices. The constructor builds voteId, roomId, liveId and a
 * choices array and starts a POST to the answer_card reply endpoint, passing itself as the
 * listener. CCBaseRequest then parses the reply and calls onRequestSuccess or onRequestFailed,
 * which forward to the callback if one was given.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CCAnswerCardRequest extends CCBaseRequest implements RequestListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCAnswerCardRequest(String str, String str2, String str3, ArrayList<Integer> arrayList, CCRequestCallback cCRequestCallback) {
        super(cCRequestCallback);
        HashMap hashMap = new HashMap();
        hashMap.put("voteId", str);
        hashMap.put("roomId", str2);
        hashMap.put("liveId", str3);
        // Unboxes the Integer list into a primitive array, so [2, 0] becomes int[]{2, 0}. A null
        // list or a null element throws NullPointerException here, before anything is sent.
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            iArr[i] = arrayList.get(i);
        }
        hashMap.put("choices", iArr);
        this.onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/interactive/answer_card/reply", hashMap, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        // When PatchProxy reports a replacement for this method, the call goes there and the body
        // below is skipped; most methods in these files open this way.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 843, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 843, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if(null != callback){
            callback.onSuccess(o);
        }
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 844, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{i, s}, this, changeQuickRedirect, false, 844, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if(null != callback){
            callback.onFailure(i, s);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // The JSON is passed through unchanged, so the callback receives the data object or, when
        // there is none, the whole response.
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }
}
