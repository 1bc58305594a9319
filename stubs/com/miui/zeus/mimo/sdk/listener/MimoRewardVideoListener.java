package com.miui.zeus.mimo.sdk.listener;

/**
 * Stand-in for the Mimo ad SDK (not served): rewarded video events.
 */
public interface MimoRewardVideoListener {
    void onStimulateSuccess();

    void onAdPresent();

    void onAdLoaded(int size);

    void onAdFailed(String msg);

    void onAdDismissed();

    void onAdClick();

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
