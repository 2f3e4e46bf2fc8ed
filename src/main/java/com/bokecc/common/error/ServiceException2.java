/*
 * Defines a BaseException subclass that carries an integer error code and an optional detail
 * message. The six TYPE_ constants name codes 1 to 6 for network, timeout, server, data, other and
 * auth errors, yet any int is stored as given.
 */
package com.bokecc.common.error;

public class ServiceException2 extends BaseException {
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_TIMEOUT = 2;
    public static final int TYPE_SERVER = 3;
    public static final int TYPE_DATA = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_AUTH = 6;
    private static final long serialVersionUID = 1;
    private int errorCode;

    public ServiceException2(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ServiceException2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
