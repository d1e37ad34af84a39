/*
 * Carries a numeric code and text; getMessage returns the stored text because it is never passed
 * to Exception's constructor.
 */
package com.dordevex.maintenance.okhttp.http;

/**
 * 返回异常
 * 
 */
public class RequestException extends Exception {

    public int code;
    public String message;

    public RequestException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
