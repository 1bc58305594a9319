package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the XiaoMi game SDK (not served).
 */
public enum MiAppType {
    online, offline
}
