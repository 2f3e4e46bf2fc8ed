/*
 * Asks the dispatch endpoint for line choices, posting the area code under the key userid. The
 * reply is parsed into a CCCityListSet holding the top-level area_code, loc and abroad flag plus a
 * list of CCCityInteractBean entries. Success depends on CCBaseRequest seeing a result of OK,
 * because this parser never sets responseCode itself.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCCityListSet;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：调度线路接口
 */
public class CCDispatchRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCDispatchRequest(String areaCode , CCRequestCallback<CCCityListSet> cCRequestCallback) {
        super(cCRequestCallback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", areaCode);
        this.onPost(NetConfig.BASE_URL + "/api/dispatch", params, this);
    }


    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 859, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 859, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The callback must be non-null; neither outcome method checks it.
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 860, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{i, s}, this, changeQuickRedirect, false, 860, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        callback.onFailure(i, s);
    }

    @Override
    public void onRequestCancel() {

    }

    /**
     * When data is a JSON array, CCBaseRequest cannot take it as an object and passes the whole
     * response here. That is the shape this method reads: area_code, loc and abroad from the top
     * level, and the array from data.
     */
    @Override
    public CCCityListSet onParserBody(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 858, new Class[]{JSONObject.class}, CCCityListSet.class)) {
            return (CCCityListSet) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 858, new Class[]{JSONObject.class}, CCCityListSet.class);
        } else {
            CCCityListSet cCDispatchResponseBean = new CCCityListSet();
            cCDispatchResponseBean.setareacode(jsonObject.optString("area_code"));
            cCDispatchResponseBean.setloc(jsonObject.optString("loc"));
            cCDispatchResponseBean.setAbroad(jsonObject.optInt("abroad"));
            ArrayList<CCCityInteractBean> liveListSet = new ArrayList<>();
            // getJSONArray throws JSONException when data is absent or not an array, and the
            // exception leaves through parserTask. An empty array gives an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // Each element must be an object, or getJSONObject throws. Missing fields fall back to
            // empty strings and zeros through optString and optInt, so a bare {} entry yields a
            // bean with all defaults.
            for(int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                CCCityInteractBean cCLiveItemBeanlistBean = new CCCityInteractBean();
                cCLiveItemBeanlistBean.setdataareacode(jsonObject1.optString("area_code"));
                cCLiveItemBeanlistBean.setdataloc(jsonObject1.optString("loc"));
                cCLiveItemBeanlistBean.setDomain(jsonObject1.optString("domain"));
                cCLiveItemBeanlistBean.setIs_abroad(jsonObject1.optInt("is_abroad"));
                cCLiveItemBeanlistBean.setLevel(jsonObject1.optInt("level"));
                cCLiveItemBeanlistBean.setId(jsonObject1.optInt("id"));
                cCLiveItemBeanlistBean.setLoc_short(jsonObject1.optString("loc_short"));
                cCLiveItemBeanlistBean.setLoc_en(jsonObject1.optString("loc_en"));
                cCLiveItemBeanlistBean.setDetect_url(jsonObject1.optString("detect_url"));
                liveListSet.add(cCLiveItemBeanlistBean);
            }
            cCDispatchResponseBean.setLiveListSet(liveListSet);
            return cCDispatchResponseBean;
        }
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }
}
