/*
 * Holds the details of one upload as a mutable record that callers fill through the setters and
 * read back through the getters, neither of which validates, converts or copies anything. Unset
 * string fields stay null and order stays 0 until set. toString lists every field, media_cdnurl
 * included, for logging.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class CCOssUploadInfo {
    /**
     * Static hook passed to PatchProxy.proxy in toString; a supported result from that call
     * replaces the string built below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain int with no range check, and the only numeric field, so it defaults to 0.
     */
    private int order;
    private String filePath;
    private String uploadFileName;
    private String media_cdnurl;
    private String callback;
    private String signature;
    private String policy;
    private String accessid;
    private String host;
    /**
     * Kept as a String, so no time parsing or comparison happens in this class.
     */
    private String expire;
    private String dir;
    private String uploadPath;

    public String getAccessid() {
        return accessid;
    }

    public String getCallback() {
        return callback;
    }

    public String getDir() {
        return dir;
    }

    public String getExpire() {
        return expire;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHost() {
        return host;
    }

    public int getOrder() {
        return order;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    @Override
    public String toString() {
        // The proxy call declares no arguments and a String return type; when its result is
        // supported, that value is returned in place of the built string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1331, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String fields are wrapped in single quotes and print as the text null when unset, for
        // example filePath='null'; order prints bare, as in order=0.
        return "CCOssUploadInfo{" +
                "order=" + order +
                ", filePath='" + filePath + '\'' +
                ", uploadFileName='" + uploadFileName + '\'' +
                ", media_cdnurl='" + media_cdnurl + '\'' +
                ", callback='" + callback + '\'' +
                ", signature='" + signature + '\'' +
                ", policy='" + policy + '\'' +
                ", accessid='" + accessid + '\'' +
                ", host='" + host + '\'' +
                ", expire='" + expire + '\'' +
                ", dir='" + dir + '\'' +
                ", uploadPath='" + uploadPath + '\'' +
                '}';
    }
}
