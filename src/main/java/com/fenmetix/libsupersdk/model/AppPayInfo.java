/*
 * Builds the payment result handed to the app from a PayInfo. On success, status and the data,
 * common and extra maps are taken over from it. On failure, only status and the three error fields
 * are copied. When the PayInfo is null or lacks an error field, the failure is reported through
 * PaySDKCallback's payFail instead. The remaining accessors read and write order, role and product
 * fields in data, returning "" when a key is absent.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.constants.ErrorAction;

/**
 * 提供给应用使用的支付信息
 */
public class AppPayInfo extends AResData {
    public AppPayInfo() {
        super();
    }

    public AppPayInfo(PayInfo pInfo) {
        // With a null PayInfo the status stays "", so isOk on this object is false.
        if (pInfo == null) {
            PaySDKCallback.getInstance().payFail(
                    new ErrorInfo(ErrorAction.SSDKPAYINFO_INCOMPLETE,
                            "订单信息不完整，支付失败。"));
        } else {
            this.setStatus(pInfo.getStatus());
            // The maps are assigned by reference, so later changes made through this object or
            // through the PayInfo show up in both.
            if (pInfo.isOk()) {
                // ok信息
                this.setData(pInfo.getData());
                // common和extra
                this.setCommon(pInfo.getCommon());
                this.setExtra(pInfo.getExtra());
            } else {
                // containsKey checks presence only, so a non-numeric "error_no" still makes
                // getErrorNo throw NumberFormatException.
                if (pInfo.getData().containsKey("error")
                        && pInfo.getData().containsKey("error_no")
                        && pInfo.getData().containsKey("error_msg")) {
                    this.setError(pInfo.getError());
                    this.setErrorNo(pInfo.getErrorNo());
                    this.setErrorMsg(pInfo.getErrorMsg());
                } else {
                    // At this point status has been copied but data stays empty; the
                    // incomplete-order error goes to payFail rather than into this object.
                    PaySDKCallback.getInstance().payFail(
                            new ErrorInfo(ErrorAction.SSDKPAYINFO_INCOMPLETE,
                                    "订单信息不完整，支付失败。"));
                }
            }
        }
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
        return super.getData("order_id");
    }

    // 设置OrderId
    public void setOrderId(String orderId) {
        data.put("order_id", orderId);
    }

    // 获取OrderAmount 订单金额
    public String getOrderAmount() {
        return super.getData("order_amount");
    }

    // 设置OrderAmount 订单金额
    public void setOrderAmount(String amount) {
        // Amounts are kept as strings; nothing here parses or validates them.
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

    // 获取CreateTime 创建订单时间
    public String getCreateTime() {
        // There is no matching setter; "create_time" is present only if it came in the copied data
        // map or was added through setData.
        return super.getData("create_time");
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
        // The key is "mellerel_uid" here, whereas AppUserInfo exposes the user id under "uid".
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
        // Reads and writes "app_data" in data; AppUserInfo instead keeps its app_data in extra.
        data.put("app_data", appData);
    }

}
