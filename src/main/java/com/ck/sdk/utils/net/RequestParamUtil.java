/*
 * Builds the two OL host requests. Login posts sdkName and the channel's verifyInfo to
 * /user/login; pay posts sdkName, payType and the three PayParams fields to /pay/getOrder.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.bean.RequestBean;

import org.json.JSONObject;

public class RequestParamUtil {
    public static RequestBean getLoginRequesBeanBySdkName(JSONObject verifyInfo, String sdkName) {
        RequestBean bean = new RequestBean();
        // The path is appended directly to CK_OLHost from the config.
        bean.setApiUrl(CKSDK.getInstance().getOLHost() + "/user/login");
        bean.addParam("sdkName", sdkName);
        bean.addParam("verifyInfo", verifyInfo);
        return bean;
    }

    public static RequestBean getPayRequesBeanBySdkName(String sdkName, int payType, PayParams params) {
        RequestBean bean = new RequestBean();
        bean.setApiUrl(CKSDK.getInstance().getOLHost() + "/pay/getOrder");
        bean.addParam("sdkName", sdkName);
        bean.addParam("payType", payType);
        bean.addParam("productId", params.getProductId());
        bean.addParam("productName", params.getProductName());
        // The price goes out in fen as an integer, e.g. 600 for the "60 gems" item in ExampleRun.
        bean.addParam("price", params.getPrice());
        return bean;
    }
}
