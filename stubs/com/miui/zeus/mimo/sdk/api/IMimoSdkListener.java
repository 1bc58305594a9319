package com.miui.zeus.mimo.sdk.api;

/**
 * Stand-in for the Mimo ad SDK (not served): init callback.
 */
public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
