/*
 * Carries the result of a live-room login: the template, the viewer and the live status. It is
 * created empty by the no-argument constructor and then filled by parseLoginInfo. Until that call
 * the getters return null and 0.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

public class CCLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private TemplateInfo templateInfo;
    private Viewer viewer;

    /**
     * Reads nothing from its argument, so an instance made this way stays empty unless
     * parseLoginInfo is called on it.
     */
    @Deprecated
    public CCLoginInfo(JSONObject jsonObject) throws JSONException {
    }

    public CCLoginInfo() {
    }

    public int getStatus() {
        return this.status;
    }

    public TemplateInfo getTemplateInfo() {
        return this.templateInfo;
    }

    public Viewer getViewer() {
        return this.viewer;
    }

    /**
     * Needs a non-null object. Each of template, user and live is used only when it is a JSON
     * object; a missing or non-object part leaves the earlier value in place, so a second call
     * overwrites only what it finds. The status comes from live.status, e.g. {"live":{"status":1}}
     * sets 1.
     */
    public void parseLoginInfo(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 277, new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (jsonObject.has("template")) {
            JSONObject o = jsonObject.optJSONObject("template");
            if (o != null) {
                this.templateInfo = new TemplateInfo(o);
            }
        }
        if (jsonObject.has("user")) {
            JSONObject u = jsonObject.optJSONObject("user");
            if (u != null) {
                this.viewer = new Viewer(u);
            }
        }
        if (jsonObject.has("live")) {
            JSONObject l = jsonObject.optJSONObject("live");
            if (l != null && l.has("status")) {
                this.status = l.optInt("status");
            }
        }
    }
}
