/*
 * Passes each Application lifecycle step to the CKSDK singleton, which passes it on to the proxy
 * Application named in the config. attachBaseContext must come first, because that call loads the
 * config and creates the proxy.
 */
package com.ck.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 清单中的 Application, 把生命周期交给 CKSDK.
 */
public class CKApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CKSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CKSDK.getInstance().onAppCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CKSDK.getInstance().onAppConfigurationChanged(newConfig);
    }
}
