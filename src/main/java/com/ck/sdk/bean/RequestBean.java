/*
 * Mutable request built by RequestParamUtil. The LinkedHashMap keeps parameters in insertion
 * order, and HttpPostUtil turns them into the JSON body; adding an existing key replaces its
 * value.
 */
package com.ck.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次向 OL host 的请求: 地址和参数.
 */
public class RequestBean {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private String apiUrl;

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
