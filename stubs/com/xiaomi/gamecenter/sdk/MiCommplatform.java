package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the XiaoMi game SDK, which is not served: init answers at once, sign-in answers a
 * new uid and session, pay answers unpaid (-18003). Only a test sets the other codes, and
 * whether pay first reports it in progress (-18006).
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;
    private static long nextUid = 1000;
    public static int loginCode = 0;
    public static String loginSessionId;
    public static int payCode = -18003;
    public static boolean payInProgressFirst;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform();
        Log.i(TAG, "Init appId=" + appInfo.getAppId() + " appKey=" + appInfo.getAppKey());
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void onMainActivityDestory(Activity activity) {
        Log.i(TAG, "onMainActivityDestory");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String session = loginSessionId != null ? loginSessionId : UUID.randomUUID().toString();
        listener.finishLoginProcess(loginCode, loginCode == 0 ? new MiAccountInfo(nextUid++, session) : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + info);
        if (payInProgressFirst) {
            listener.finishPayProcess(-18006);
        }
        listener.finishPayProcess(payCode);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        Log.i(TAG, "submitRoleData " + data);
    }
}
