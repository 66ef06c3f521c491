/*
 * Holds payment parameters. Six strings are fixed in the constructor, while notifyUrl and
 * payChannel are set afterwards through setters. toString prints all eight.
 */
package com.taltevel.helper.model;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * amount and goodsNum are kept as the strings given; nothing here parses or checks them.
     */
    private final String amount;
    private final String attach;
    private final String productName;
    private final String productId;
    private final String productDesc;
    private final String goodsNum;
    /**
     * notifyUrl is null until setNotifyUrl runs.
     */
    private String notifyUrl;
    /**
     * payChannel is 0 until setPayChannel runs.
     */
    private int payChannel;

    /**
     * The six constructor arguments are all Strings, so a swap compiles silently; keep the order
     * amount, attach, productName, productId, productDesc, goodsNum.
     */
    public PayParams(String amount, String attach, String productName, String productId,
                     String productDesc, String goodsNum) {
        this.amount = amount;
        this.attach = attach;
        this.productName = productName;
        this.productId = productId;
        this.productDesc = productDesc;
        this.goodsNum = goodsNum;
    }

    public String getAmount() {
        return amount;
    }

    public String getAttach() {
        return attach;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        return "PayParams{" +
                "amount='" + amount + '\'' +
                ", attach='" + attach + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", goodsNum='" + goodsNum + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", payChannel=" + payChannel +
                '}';
    }
}
