/*
 * Implements IPay by passing each payment request to the XiaoMiOnlineSDK singleton.
 */
package com.ck.sdk;

import android.app.Activity;

/**
 * 小米正式支付
 */
public class XiaoMiOnlinePay implements IPay {
    private Activity context;

    public XiaoMiOnlinePay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(PayParams data) {
        XiaoMiOnlineSDK.getInstance().pay(data);

    }

}
