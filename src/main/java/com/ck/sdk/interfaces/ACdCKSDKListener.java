/*
 * Callbacks through which ad code tells the game about showing, loading and closing ads.
 */
package com.ck.sdk.interfaces;

public interface ACdCKSDKListener {
    void onShowAd();

    void onLoadSuccess();

    void onLoadFail(String errMsg);

    void onCloseAd(boolean reward);
}
