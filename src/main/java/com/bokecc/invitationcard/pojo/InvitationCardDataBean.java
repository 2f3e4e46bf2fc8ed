/*
 * One entry in the list of invitation card layouts, parsed from a JSON object. The constructor
 * copies each key only if present, so absent keys leave ids at 0 and strings null. isSelect is
 * never read from JSON; it starts false and changes only through setSelect.
 */
package com.bokecc.invitationcard.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 生成邀请列表中数据类
 */
public class InvitationCardDataBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 邀请卡Id
     */
    private int layoutId;

    /**
     * 邀请卡内容
     */
    private String layoutContent;

    /**
     * 缩略图
     */
    private String thumbnail;

    /**
     * 背景参照
     */
    private int backRefId;

    /**
     * 背景图
     */
    private String backUrl;

    /**
     * 是否选中
     */
    private boolean isSelect = false;

    public InvitationCardDataBean(JSONObject dataJson) throws JSONException {
        if (dataJson != null) {
            if (dataJson.has("layoutId")) {
                layoutId = dataJson.optInt("layoutId");
            }
            if (dataJson.has("layoutContent")) {
                // Kept as the raw string value; optString turns a non-string value, such as a
                // nested object, into its text form.
                layoutContent = dataJson.optString("layoutContent");
            }
            if (dataJson.has("thumbnail")) {
                thumbnail = dataJson.optString("thumbnail");
            }
            if (dataJson.has("backRefId")) {
                backRefId = dataJson.optInt("backRefId");
            }
            if (dataJson.has("backUrl")) {
                backUrl = dataJson.optString("backUrl");
            }
        }
    }

    public int getBackRefId() {
        return backRefId;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getLayoutContent() {
        return layoutContent;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * The constructor leaves this false, so every freshly parsed entry is unselected until
     * setSelect is called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setBackRefId(int backRefId) {
        this.backRefId = backRefId;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setLayoutContent(String layoutContent) {
        this.layoutContent = layoutContent;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
