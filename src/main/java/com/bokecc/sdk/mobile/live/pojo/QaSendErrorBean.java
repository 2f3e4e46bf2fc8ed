/*
 * Describes why sending an image-and-text question failed. It holds an overall error code and
 * message, plus an optional list of per-image errors. The outer class's codes sit in the -1002 and
 * -2001 to -2010 range. QaSendImgError uses its own set, which includes large positive values such
 * as 20430000. ERROR_FILE_INVALID is -1002 in both classes.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.List;

/**
 * 发送图文问答失败的回调模型类
 *
 */
public class QaSendErrorBean {
    // 内容不合法
    public static final int ERROR_CONTENT_INVALID = -2001;
    // 切换模版过于频繁
    public static final int ERROR_DEBOUNCE = -2002;
    // 未获取到图片
    public static final int ERROR_FILE_INVALID = -1002;
    // 图片上传失败
    public static final int ERROR_FILE_UPLOAD_FAILED = -2006;
    // 解析Json失败
    public static final int ERROR_JSON_PARSE_FAILED = -2007;
    // 图片个数不合法
    public static final int ERROR_IMG_NUMBER_INVALID = -2008;
    // 模版类型不合法
    public static final int ERROR_TEMPLATE_INVALID = -2009;
    // 网络错误
    public static final int ERROR_NETWORK_ERROR = -2010;
    // 未开放权限
    public static final int ERROR_NOT_LIVING = -2003;
    // 请求失败
    public static final int ERROR_REQUEST_FAILED = -2004;

    /**
     * Expected to hold one of the ERROR_* constants above, but any int can be set.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * Stays null unless setImgErrorList is called. Neither constructor creates it, so callers must
     * check for null.
     */
    private List<QaSendImgError> imgErrorList;

    /**
     * Sets only the overall code and message. Per-image errors must be added afterwards with
     * setImgErrorList.
     */
    public QaSendErrorBean(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<QaSendImgError> getImgErrorList() {
        return imgErrorList;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setImgErrorList(List<QaSendImgError> imgErrorList) {
        this.imgErrorList = imgErrorList;
    }

    /**
     * Leaves errorCode at 0 and errorMsg null until the setters are called.
     */
    public QaSendErrorBean() {
    }

    /**
     * Error details for one image. errorCode is meant to hold one of the constants below.
     */
    public static class QaSendImgError {
        // 文件不存在
        public static final int ERROR_FILE_NOT_EXISTS = -1001;
        // 文件路径不合法
        public static final int ERROR_FILE_INVALID = -1002;
        // 上传教育云图片失败
        public static final int ERROR_IMAGE_UPLOAD_FAILED = 20430000;
        // 图片后缀不合法
        public static final int ERROR_IMAGE_SUFFIX_INVALID = 20430001;
        // 图片大小不合法
        public static final int ERROR_IMAGE_SIZE_INVALID = 20430002;
        // 参数无效
        public static final int ERROR_PARAMS_INVALID = 10000000;
        // 不明错误
        public static final int ERROR_UNSPECIFIED = 10000001;
        // 登录失败
        public static final int ERROR_LOGIN_FAILED = 10000034;

        /**
         * order identifies which image the error belongs to and defaults to 0. Since 0 is also a
         * valid value, an unset order cannot be told apart from 0.
         */
        private int order;
        private int errorCode;
        private String errorMsg;


        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public int getOrder() {
            return order;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

}
