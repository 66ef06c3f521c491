/*
 * Carries the order info given to the game after a successful payment: amount, product id and
 * order id are set once, and getProductName and getAttach always return null.
 */
package com.taltevel.helper.callback;

/**
 * 支付成功后交给游戏的订单信息
 */
public class PayInfo {
    /**
     * The amount is kept as the string given and is never parsed or checked here.
     */
    private final String amount;
    private final String productId;
    private final String orderId;

    public PayInfo(String amount, String productId, String orderId) {
        this.amount = amount;
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Google 支付结果不带商品名和附加信息
     */
    public String getProductName() {
        return null;
    }

    public String getAttach() {
        return null;
    }
}
