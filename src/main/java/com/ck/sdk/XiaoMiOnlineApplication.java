/*
 * Initializes the Xiaomi game center SDK as an online-type app when the proxied Application is
 * created, reading the app ID and key from the SDK parameters; the other two hooks do nothing.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.ck.sdk.utils.LogUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

import java.util.List;

/**
 * 小米Application
 */
public class XiaoMiOnlineApplication implements IApplicationListener {
    /**
     * Set to true once the init callback finishes, whatever the result code, and never reset here.
     */
    public static boolean miSplashEnd = false;

    @Override
    public void onProxyCreate() {
        // 这里添加应用的初始化在MainActivity启动之前的代码
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(CKSDK.getInstance().getSDKParams().getString("XiaoMi_AppID"));
        appInfo.setAppKey(CKSDK.getInstance().getSDKParams().getString("XiaoMi_AppKey"));
        appInfo.setAppType(MiAppType.online);
        // Init uses the Application held by CKSDK, so CKSDK must already hold it and its SDK
        // params before onProxyCreate runs.
        MiCommplatform.Init(CKSDK.getInstance().getApplication(), appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> loginMethod, int code) {
                miSplashEnd = true;
                LogUtil.iT("XiaoMiOnlineApplication", "loginMethod" + loginMethod);
                LogUtil.iT("XiaoMiOnlineApplication", "code" + code);
            }

            @Override
            public void onMiSplashEnd() {

            }
        });
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

}
