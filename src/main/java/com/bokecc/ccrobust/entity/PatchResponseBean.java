/*
 * Turns the patch-info reply into beans: responseDataToData parses the envelope and builds one
 * bean per object in data, each reading its id and downloadUrl.
 */
package com.bokecc.ccrobust.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 补丁信息接口返回的补丁信息实体类
 */
public class PatchResponseBean {

    private String id;
    private String downloadUrl;

    public PatchResponseBean(JSONObject obj) {
        // A missing key yields null rather than an empty string.
        id = obj.optString("id", null);
        downloadUrl = obj.optString("downloadUrl", null);
    }

    /**
     * 解析 {"success":true,"data":[{"id":"81260","downloadUrl":"..."}]}，请求失败或格式不对时返回 null
     */
    public static List<PatchResponseBean> responseDataToData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (!obj.optBoolean("success")) {
                return null;
            }
            JSONArray data = obj.optJSONArray("data");
            if (data == null) {
                return null;
            }
            List<PatchResponseBean> list = new ArrayList<>();
            // Entries that are not objects are skipped; for example data [{"id":"1"}, 5] gives one
            // bean with id "1" and a null downloadUrl.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    list.add(new PatchResponseBean(item));
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
