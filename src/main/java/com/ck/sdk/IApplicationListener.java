/*
 * Implemented by the CK_Application class; CKSDK passes it the app's attach, create and
 * configuration callbacks.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
