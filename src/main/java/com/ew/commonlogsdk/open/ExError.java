package com.ew.commonlogsdk.open;

/**
 * 错误信息, 错误码见 ErrorCodes
 */
public class ExError {

    private final int code;
    private final String message;

    public ExError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ExError{code=" + code + ", message='" + message + "'}";
    }
}
