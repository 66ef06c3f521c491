/*
 * Holds the parameters of one purchase, built with the default constructor and filled in field by
 * field through setters.
 */
package com.taldatec.sdk.pay.google;

/**
 * 单次支付的参数
 */
public class PayData {
    /**
     * Every field starts as null and stays null until its setter is called. Nothing here checks
     * that a value has been set, so callers must fill the fields they need before the object is
     * used.
     */
    private String productId;
    private String userName;
    private String serverId;
    private String gameId;
    private String roleId;
    private String productName;
    private String customInfo;
    private String productDesc;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
