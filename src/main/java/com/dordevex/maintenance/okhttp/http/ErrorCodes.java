/*
 * Names the codes HttpManager puts into RequestException for request and parse failures.
 */
package com.dordevex.maintenance.okhttp.http;

public class ErrorCodes {
    /** 默认错误 */
    public static final int ERROR_CODE_DEFAULT = -1;
    /** 请求错误 */
    public static final int ERROR_CODE_REQUEST = -1;
    /** 解析错误 */
    public static final int ERROR_CODE_PARSE = -1;
}
