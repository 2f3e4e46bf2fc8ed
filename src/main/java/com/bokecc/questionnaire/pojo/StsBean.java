/*
 * Holds the temporary credentials for uploading pictures: endpoint, bucket, access key pair,
 * security token and service domain, plus a user code. Every field can be read, but userCode is
 * the only one with a setter, so it is the only field this class lets callers change after the
 * object exists.
 */
package com.bokecc.questionnaire.pojo;

/**
 * 上传图片用的临时凭证（OSS STS）
 */
public class StsBean {
    private String endpoint;
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String serviceDomain;
    private String userCode;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getServiceDomain() {
        return serviceDomain;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
