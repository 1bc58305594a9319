/*
 * Immutable order data that the game passes to IPay.pay and gets back in onPaySuccess;
 * RequestParamUtil copies all three fields into the order request.
 */
package com.ck.sdk;

/**
 * 支付参数, 价格单位为分.
 */
public class PayParams {
    private final String productId;
    private final String productName;
    private final int price;

    public PayParams(String productId, String productName, int price) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }
}
