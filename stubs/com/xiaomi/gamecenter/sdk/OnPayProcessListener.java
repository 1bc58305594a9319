package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the XiaoMi game SDK (not served): pay callback.
 */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
