/*
 * Passed to CKSDK.init; adapters fetch it through CKSDK.getListener() to report each result.
 */
package com.ck.sdk;

/**
 * 游戏接收初始化, 登录和支付结果.
 */
public interface ICKSDKListener {
    void onInitResult(InitResult result);

    void onLoginSuccess(String result);

    void onLoginFail(String msg);

    void onPaySuccess(PayParams params);

    void onPayFail(String msg);
}
