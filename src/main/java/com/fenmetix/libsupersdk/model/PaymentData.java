/*
 * Builds the payment request from an SSDKPayInfo. The constructor copies product, role, game uid,
 * server, amount, cp order id, notice url and app data values into the data map, one setter per
 * field. Each accessor reads or writes one fixed key and returns "" when the key is absent. toJson
 * from the base class serialises data together with time and extra.
 */
package com.fenmetix.libsupersdk.model;

/**
 * 支付请求的数据
 */
public class PaymentData extends AReqData {
    public PaymentData() {
        super();
    }

    /**
     * Keys not set here, such as "order_id", "pay_status", "pay_time", "pay_type" and
     * "mellerel_uid", stay absent and read back as ""; app_id, sdk_id, channel_id, sign and time
     * are left to the base class setters.
     */
    public PaymentData(final SSDKPayInfo payInfo) {
        super();
        // Each setter writes its own key, so their order does not matter; if payInfo returns null,
        // it is stored as is and later read back as null, not "".
        setProductId(payInfo.getProductId());
        setProductCount(payInfo.getProductCount());
        setProductName(payInfo.getProductName());
        setGameUid(payInfo.getGameUid());
        setServerId(payInfo.getServerId());
        setOrderAmount(payInfo.getOrderAmount());
        setRoleId(payInfo.getRoleId());
        setRoleName(payInfo.getRoleName());
        setRoleGrade(payInfo.getRoleGrade());
        setRoleBalance(payInfo.getRoleBalance());
        setCpOrderId(payInfo.getCpOrderId());
        setNoticeUrl(payInfo.getNoticeUrl());
        setAppData(payInfo.getAppData());
    }

    // 获取roleId 角色id
    public String getRoleId() {
        return super.getData("role_id");
    }

    // 设置roleId
    public void setRoleId(String roleId) {
        data.put("role_id", roleId);
    }

    // 获取roleName 角色名称
    public String getRoleName() {
        return super.getData("role_name");
    }

    // 设置roleName
    public void setRoleName(String roleName) {
        data.put("role_name", roleName);
    }

    // 获取RoleGrade 角色等级
    public String getRoleGrade() {
        return super.getData("role_grade");
    }

    // 设置RoleGrade
    public void setRoleGrade(String roleGrade) {
        data.put("role_grade", roleGrade);
    }

    // 获取RoleBalance 角色余额
    public String getRoleBalance() {
        return super.getData("role_balance");
    }

    // 设置RoleBalance
    public void setRoleBalance(String roleBalance) {
        data.put("role_balance", roleBalance);
    }

    // 获取OrderId
    public String getOrderId() {
        // "order_id" is not filled by the constructor and is a separate key from "cp_order_id"
        // below.
        return super.getData("order_id");
    }

    // 设置OrderId
    public void setOrderId(String orderId) {
        data.put("order_id", orderId);
    }

    // 获取OrderAmount 订单金额
    public String getOrderAmount() {
        // Stored as the string given; no number format is checked.
        return super.getData("order_amount");
    }

    // 设置OrderAmount 订单金额
    public void setOrderAmount(String amount) {
        data.put("order_amount", amount);
    }

    // 获取PayStatus 订单支付状态
    public String getPayStatus() {
        return super.getData("pay_status");
    }

    // 设置PayStatus 订单支付状态
    public void setPayStatus(String payStatus) {
        data.put("pay_status", payStatus);
    }

    // 获取PayTime 支付时间
    public String getPayTime() {
        return super.getData("pay_time");
    }

    // 设置PayTime 支付时间
    public void setPayTime(String time) {
        data.put("pay_time", time);
    }

    // 获取PayType 支付方式
    public String getPayType() {
        return super.getData("pay_type");
    }

    // 设置PayType 支付方式
    public void setPayType(String payType) {
        data.put("pay_type", payType);
    }

    // 获取SuperUid
    public String getMelleRelUid() {
        // Not set by the constructor, so it reads "" unless set later.
        return super.getData("mellerel_uid");
    }

    // 设置SuperUid
    public void setMelleRelUid(String uid) {
        data.put("mellerel_uid", uid);
    }

    // 获取GameUid
    public String getGameUid() {
        return super.getData("game_uid");
    }

    // 设置GameUid
    public void setGameUid(String gameUid) {
        data.put("game_uid", gameUid);
    }

    // 获取serverId
    public String getServerId() {
        return super.getData("server_id");
    }

    // 设置serverId
    public void setServerId(String serverId) {
        data.put("server_id", serverId);
    }

    // 获取productId
    public String getProductId() {
        return super.getData("product_id");
    }

    // 设置productId
    public void setProductId(String productId) {
        data.put("product_id", productId);
    }

    // 获取productCount
    public String getProductCount() {
        return super.getData("product_count");
    }

    // 设置productCount
    public void setProductCount(String productCount) {
        data.put("product_count", productCount);
    }

    // 获取ProductName
    public String getProductName() {
        return super.getData("product_name");
    }

    // 设置ProductName
    public void setProductName(String productName) {
        data.put("product_name", productName);
    }

    // 获取 AppData
    public String getAppData() {
        return super.getData("app_data");
    }

    // 设置 AppData
    public void setAppData(String appData) {
        data.put("app_data", appData);
    }

    // 设置CpOrderId cp的订单号
    public void setCpOrderId(String cpOrderId) {
        // Neither PayInfo nor AppPayInfo has accessors for "cp_order_id" or "notice_url".
        data.put("cp_order_id", cpOrderId);
    }

    // 获取CpOrderId
    public String getCpOrderId() {
        return super.getData("cp_order_id");
    }

    // 设置NoticeUrl cp的通知url
    public void setNoticeUrl(String cpNotificationUrl) {
        // The parameter name differs from the stored key "notice_url", which getNoticeUrl reads.
        data.put("notice_url", cpNotificationUrl);
    }

    // 获取NoticeUrl
    public String getNoticeUrl() {
        return super.getData("notice_url");
    }
}
