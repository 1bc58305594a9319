/*
 * Singleton the game uses for rewarded video. It holds the game's ad listener and, after init, one
 * ACDAllSDK built with the Activity, to which showVideo delegates.
 */
package com.ck.sdk.plugin;

import android.app.Activity;

import com.ck.sdk.ACDAllSDK;
import com.ck.sdk.interfaces.ACdCKSDKListener;

/**
 * 游戏调用的激励视频入口.
 */
public class CKACD {
    private static CKACD instance;
    private ACdCKSDKListener aCdCKSDKListener;
    private ACDAllSDK acdAllSDK;

    public static CKACD getInstance() {
        if (instance == null) {
            instance = new CKACD();
        }
        return instance;
    }

    public void init(Activity context) {
        // Each call replaces the previous ACDAllSDK; showVideo needs init to have run first.
        acdAllSDK = new ACDAllSDK(context);
    }

    public void showVideo() {
        acdAllSDK.showVideo();
    }

    public ACdCKSDKListener getaCdCKSDKListener() {
        return aCdCKSDKListener;
    }

    public void setaCdCKSDKListener(ACdCKSDKListener aCdCKSDKListener) {
        this.aCdCKSDKListener = aCdCKSDKListener;
    }
}
