package com.bokecc.doc.docsdk.bean;

/**
 * The outcome of one file download: success, and otherwise the HTTP code (or 402 when no answer
 * came) and the reason.
 */
public class DownLoadResponseBean {
    /**
     * Final fields: a result never changes after it is built.
     */
    private final boolean success;
    private final int code;
    private final String msg;

    /**
     * code and msg explain a failure; with no answer the code is 402.
     */
    public DownLoadResponseBean(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
