/*
 * Example game activity that registers itself as the ad listener and then as the SDK listener
 * during init. It passes permission results and its own destruction on to CKSDK. Each callback
 * becomes a text line that is printed and appended to the shared events list.
 */
package com.ck.demo;

import android.app.Activity;
import android.os.Bundle;

import com.ck.sdk.CKSDK;
import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.interfaces.ACdCKSDKListener;
import com.ck.sdk.plugin.CKACD;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of the example: inits the SDK, forwards its activity callbacks and prints each
 * result it gets (kept in events for the runs).
 */
public class GameActivity extends Activity implements ICKSDKListener, ACdCKSDKListener {
    /**
     * Static, so it outlives any one activity and keeps collecting across instances; nothing here
     * clears it.
     */
    public static final List<String> events = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CKACD.getInstance().setaCdCKSDKListener(this);
        CKSDK.getInstance().init(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CKSDK.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the results to CKSDK, where adapters register their permission callback through
        // setActivityCallback.
        CKSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the printed copy gets the "game: " prefix; events stores the bare text, for example "ad
     * closed reward=true".
     */
    private void event(String event) {
        System.out.println("game: " + event);
        events.add(event);
    }

    public void onInitResult(InitResult result) {
        event("init");
    }

    public void onLoginSuccess(String result) {
        event("login success " + result);
    }

    public void onLoginFail(String msg) {
        event("login fail " + msg);
    }

    public void onPaySuccess(PayParams params) {
        // Dereferences params, so a null argument would throw here.
        event("pay success " + params.getProductId());
    }

    public void onPayFail(String msg) {
        event("pay fail " + msg);
    }

    public void onShowAd() {
        event("ad show");
    }

    public void onLoadSuccess() {
        event("ad loaded");
    }

    public void onLoadFail(String errMsg) {
        event("ad load fail " + errMsg);
    }

    public void onCloseAd(boolean reward) {
        event("ad closed reward=" + reward);
    }
}
