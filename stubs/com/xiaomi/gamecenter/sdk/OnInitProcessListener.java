package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * Stand-in for the XiaoMi game SDK (not served): init callback.
 */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int code);

    void onMiSplashEnd();
}
