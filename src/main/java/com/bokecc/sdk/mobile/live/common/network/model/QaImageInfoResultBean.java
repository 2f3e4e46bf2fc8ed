/*
 * Copies a JSON object's string fields (host, policy, signature, dir, access key id and secret,
 * endpoint, bucket, expiration, region, security token) into a mutable holder, together with a
 * list of file entries. Each object in the "fileInfos" array goes to QaUploadFileInfoBean's JSON
 * constructor, so the per-file parsing rules live there. After construction, callers read the
 * fields through getters and can replace some of them through setters.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaImageInfoResultBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessKeyId;
    private String accessKeySecret;
    private String bucket;
    private String dir;
    private String endpoint;
    private String expiration;
    private List<QaUploadFileInfoBean> fileInfos;
    private String host;
    private String policy;
    private String region;
    private String securityToken;
    private String signature;

    /**
     * A null argument returns at once and leaves every field null. Each key is read only when
     * present, so a missing key leaves its field null rather than the empty string optString would
     * give.
     */
    public QaImageInfoResultBean(JSONObject bean) throws JSONException {
        if (bean == null) return;
        if (bean.has("host")) {
            this.host = bean.optString("host");
        }
        if (bean.has("policy")) {
            this.policy = bean.optString("policy");
        }
        if (bean.has("signature")) {
            this.signature = bean.optString("signature");
        }
        if (bean.has("dir")) {
            this.dir = bean.optString("dir");
        }
        if (bean.has("accessKeyId")) {
            this.accessKeyId = bean.optString("accessKeyId");
        }
        if (bean.has("accessKeySecret")) {
            this.accessKeySecret = bean.optString("accessKeySecret");
        }
        if (bean.has("endpoint")) {
            this.endpoint = bean.optString("endpoint");
        }
        if (bean.has("bucket")) {
            this.bucket = bean.optString("bucket");
        }
        if (bean.has("expiration")) {
            this.expiration = bean.optString("expiration");
        }
        if (bean.has("region")) {
            this.region = bean.optString("region");
        }
        if (bean.has("securityToken")) {
            this.securityToken = bean.optString("securityToken");
        }
        // Once the key exists, fileInfos becomes a list even when the value is not an array or is
        // empty. Only an absent key leaves it null, so callers of getFileInfos must still check
        // for null.
        if (bean.has("fileInfos")) {
            JSONArray array = bean.optJSONArray("fileInfos");
            fileInfos = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    Object object = array.get(i);
                    // Elements that are not JSON objects, such as numbers, strings or nested
                    // arrays, are skipped without error. For example, [{"name":"a"}, 5] yields a
                    // list holding one bean.
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        QaUploadFileInfoBean qaUploadFileInfoBean = new QaUploadFileInfoBean(jsonObject);
                        fileInfos.add(qaUploadFileInfoBean);
                    }
                }
            }
        }
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDir() {
        return dir;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getHost() {
        return host;
    }

    public String getPolicy() {
        return policy;
    }

    public String getRegion() {
        return region;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this bean.
     */
    public List<QaUploadFileInfoBean> getFileInfos() {
        return fileInfos;
    }

    /**
     * host, policy, signature and dir have no setters here, so only the JSON constructor assigns
     * them.
     */
    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * Stores the reference exactly as given, null included, replacing any list the constructor
     * built.
     */
    public void setFileInfos(List<QaUploadFileInfoBean> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

}
