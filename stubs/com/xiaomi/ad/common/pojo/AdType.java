package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Mimo ad SDK (not served).
 */
public enum AdType {
    AD_REWARDED_VIDEO
}
