/*
 * Exception that carries a server error code and message; the message also becomes the Throwable
 * message, and onResult uses code "-1" for network failures.
 */
package com.android.baseline.framework.logic;

/**
 * 请求失败：服务端返回的错误码与描述，或网络异常
 */
public class ErrorException extends Exception {
    private final String errorCode;
    private final String errorMsg;

    public ErrorException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
