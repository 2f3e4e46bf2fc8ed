/*
 * Defines a BaseException subclass that carries only an integer error code. The three TYPE_
 * constants give codes 1 to 3, but the constructor stores any int as given.
 */
package com.bokecc.common.error;

public class ClientException2 extends BaseException {
    public static final int TYPE_PARAM = 1;
    public static final int TYPE_STATE = 2;
    public static final int TYPE_PERMISSION = 3;
    private static final long serialVersionUID = 1;
    private int errorCode;

    public ClientException2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
