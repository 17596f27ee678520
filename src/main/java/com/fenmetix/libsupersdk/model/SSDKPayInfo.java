/*
 * Plain holder of the order a game passes to pay. Every value is a String, including counts,
 * amounts and ids. The setters store what they are given without checks or conversion, so parsing
 * and validation fall to the code that reads these values.
 */
package com.fenmetix.libsupersdk.model;

/**
 * 游戏发起支付时传入的支付信息，所有字段都是文本
 */
public class SSDKPayInfo {
    /**
     * Account id of the buyer as text; nothing here ties it to the logged-in account.
     */
    private String uid;
    private String productId;
    /**
     * Count kept as text, e.g. "1"; not parsed here.
     */
    private String productCount;
    private String productName;
    private String gameUid;
    /**
     * Text form of the server id, although the login front takes it as an int.
     */
    private String serverId;
    /**
     * Amount as text exactly as the game gives it, e.g. "7" or "9.99". Any scaling or parsing
     * happens where it is read.
     */
    private String orderAmount;
    private String roleId;
    private String roleName;
    private String roleGrade;
    private String roleBalance;
    /**
     * Free text passed through with the order; this class gives it no format.
     */
    private String appData;
    private String cpOrderId;
    private String noticeUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleGrade() {
        return roleGrade;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }
}
