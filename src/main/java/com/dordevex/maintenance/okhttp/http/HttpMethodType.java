package com.dordevex.maintenance.okhttp.http;

/**
 * 网络请求类型枚举
 * 
 */
public enum HttpMethodType {
    /**
     * get请求
     */
    GET,
    /**
     * post请求
     */
    POST
}
