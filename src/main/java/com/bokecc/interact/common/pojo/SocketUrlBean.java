/*
 * Carries socket connection details read from a JSON reply: a token, master and backup addresses,
 * an expiry time and a group id. The two im addresses are not read from JSON and can only be
 * filled through their setters. Once one of them is non-empty, getMaster or getBackup returns it
 * in place of the parsed address. The request classes in this package deliver it to their
 * callbacks, either built directly from a reply object or through a type token.
 */
package com.bokecc.interact.common.pojo;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONObject;

public class SocketUrlBean {
    private String token;
    private String master;
    private String backup;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String expireTime;
    private int  groupId;
    /**
     * An optional override for master, used by getMaster whenever it is non-empty.
     */
    private String imMasterUrl;
    private String imBackupUrl;

    /**
     * A null argument leaves every field at its default: null strings and groupId 0. With
     * org.json, optString returns an empty string and optInt returns 0 for a missing key.
     */
    public SocketUrlBean(JSONObject data) {
        if (data == null) {
            return;
        }
        this.token = data.optString("token");
        this.master = data.optString("master");
        this.backup = data.optString("backup");
        this.expireTime = data.optString("expireTime");
        this.groupId = data.optInt("groupId");
    }
    public String getBackup() {
        // After the patch-proxy check, imBackupUrl wins when TextUtils.isEmpty says it has
        // content; otherwise backup is returned. For example, imBackupUrl "b2" with backup "b1"
        // gives "b2", and imBackupUrl null gives "b1".
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(!TextUtils.isEmpty(imBackupUrl)){
            return imBackupUrl;
        }
        return backup;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getImBackupUrl() {
        return imBackupUrl;
    }

    public String getImMasterUrl() {
        return imMasterUrl;
    }

    public String getMaster() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This follows the same rule as getBackup, with imMasterUrl taking precedence over master.
        // Both null and an empty imMasterUrl count as unset.
        if(!TextUtils.isEmpty(imMasterUrl)){
            return imMasterUrl;
        }
        return master;
    }

    public String getToken() {
        return token;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setImBackupUrl(String imBackupUrl) {
        this.imBackupUrl = imBackupUrl;
    }

    public void setImMasterUrl(String imMasterUrl) {
        this.imMasterUrl = imMasterUrl;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setToken(String token) {
        this.token = token;
    }


    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the fields directly, so master and imMasterUrl both appear, rather than only the
        // value getMaster would pick.
        return "SocketUrlBean{" +
                "token='" + token + '\'' +
                ", master='" + master + '\'' +
                ", backup='" + backup + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", groupId=" + groupId +
                ", imMasterUrl='" + imMasterUrl + '\'' +
                ", imBackupUrl='" + imBackupUrl + '\'' +
                '}';
    }
}
