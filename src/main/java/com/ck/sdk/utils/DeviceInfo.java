/*
 * Reads the app's own versionCode through the Application that CKSDK stored in
 * onAppAttachBaseContext, so that call must happen first.
 */
package com.ck.sdk.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import com.ck.sdk.CKSDK;

public class DeviceInfo {
    public static int getVersion_code() {
        Application app = CKSDK.getInstance().getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
