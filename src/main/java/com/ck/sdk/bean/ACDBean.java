/*
 * Read-only, with no setters or constructor arguments, so its fields can only be filled by
 * reflection, as ObjectTranslatorUtils does by field name. SortByPriority orders beans by
 * priority.
 */
package com.ck.sdk.bean;

/**
 * 服务器配置的一个广告平台, 字段名即 JSON 键名.
 */
public class ACDBean {
    private String name;
    private String appId;
    private String videoPlaceId;
    private int time;
    private int priority;

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getVideoPlaceId() {
        return videoPlaceId;
    }

    public int getTime() {
        return time;
    }

    public int getPriority() {
        return priority;
    }
}
