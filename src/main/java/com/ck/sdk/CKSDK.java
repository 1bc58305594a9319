/*
 * Singleton that holds the SDK's shared state for the app. onAppAttachBaseContext loads
 * developer_config.properties from assets into SDKParams and builds the proxy Application named by
 * CK_Application. onAppCreate and onAppConfigurationChanged use that proxy, so they must run after
 * it. init, called from the game's Activity, stores the result listener and builds the user and
 * pay plugins by reflection from CK_User and CK_Pay. Callbacks that adapters register are kept in
 * a list and fanned out on destroy and on permission results.
 */
package com.ck.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * SDK 入口: 读取配置, 带起渠道 Application 和插件, 转发 Activity 回调.
 */
public class CKSDK {
    /**
     * These are requested together in init: one missing permission leads to a single request for
     * all three, with request code 10000.
     */
    private static final String[] INIT_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static CKSDK instance;
    private Application application;
    private SDKParams sdkParams;
    private IApplicationListener proxyApplication;
    private ICKSDKListener listener;
    private CKUserAdapter user;
    private IPay pay;
    /**
     * Cleared on every init, so callbacks registered for an earlier Activity are dropped.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

    public static CKSDK getInstance() {
        if (instance == null) {
            instance = new CKSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        Properties properties = new Properties();
        try (InputStream in = base.getAssets().open("developer_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable config file stops app startup instead of leaving sdkParams
            // unset.
            throw new IllegalStateException(e);
        }
        sdkParams = new SDKParams(properties);
        proxyApplication = (IApplicationListener) newPlugin("CK_Application", null);
        proxyApplication.onProxyAttachBaseContext(base);
    }

    public void onAppCreate() {
        proxyApplication.onProxyCreate();
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        proxyApplication.onProxyConfigurationChanged(newConfig);
    }

    public void init(Activity activity, ICKSDKListener listener) {
        this.listener = listener;
        activityCallbacks.clear();
        user = (CKUserAdapter) newPlugin("CK_User", activity);
        pay = (IPay) newPlugin("CK_Pay", activity);
        for (String permission : INIT_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns after the first missing permission, and the request lists all three even
                // if some were already granted.
                activity.requestPermissions(INIT_PERMISSIONS, 10000);
                return;
            }
        }
    }

    private Object newPlugin(String key, Activity activity) {
        try {
            Class<?> clazz = Class.forName(sdkParams.getString(key));
            // With no Activity the class needs a public no-argument constructor, as the
            // Application proxy does; otherwise it needs a public constructor that takes one
            // Activity.
            return activity == null ? clazz.newInstance() : clazz.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(key, e);
        }
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getOLHost() {
        return sdkParams.getString("CK_OLHost");
    }

    public ICKSDKListener getListener() {
        return listener;
    }

    public CKUserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void onInitResult(InitResult result) {
        listener.onInitResult(result);
    }

    public void onInitRequestPermissonResult(InitResult result) {
        listener.onInitResult(result);
    }

    public void onDestroy() {
        // Iterates over a copy, so a callback may register another callback without a
        // ConcurrentModificationException.
        for (ActivityCallbackAdapter callback : new ArrayList<ActivityCallbackAdapter>(activityCallbacks)) {
            callback.onDestroy();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : new ArrayList<ActivityCallbackAdapter>(activityCallbacks)) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
