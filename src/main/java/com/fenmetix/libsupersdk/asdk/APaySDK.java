/*
 * Base for payment plugins: it holds the current PayInfo, shares the PaySDKCallback singleton as
 * its result channel, and checks orders after payment. Every checkOrder overload ends in the
 * two-argument form. That form asks the server through CheckOrderUtil and reports the outcome as
 * paySuccess or payWaitCheck, never payFail.
 */
package com.fenmetix.libsupersdk.asdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.common.CheckOrderUtil;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppPayInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.model.PaymentData;

import java.util.Collections;
import java.util.Map;

/**
 * 支付插件基类。
 * <p>
 * 支付SDK的具体实现必须继承此类。
 * </p>
 */
public abstract class APaySDK extends ASDK {

    /**
     * The same singleton for every plugin, so setSDKListener on one instance replaces the listener
     * for all of them.
     */
    private PaySDKCallback mSDKListener = PaySDKCallback.getInstance();

    protected PayInfo payInfo;

    public PayInfo getPayInfo()
    {
        return payInfo;
    }

    public void setPayInfo(PayInfo mPayInfo)
    {
        this.payInfo = mPayInfo;
    }

    public PaySDKCallback getSDKListener(){
        return mSDKListener;
    }

    public void setSDKListener(ISDKListener sdkListener){
        mSDKListener.setSDKListener(sdkListener);
    }

    @Override
    public void init(Activity mActivity)
    {
        this.mActivity = mActivity;
    }

    /**
     * 用当前保存的支付信息查单
     */
    @Deprecated
    public void checkOrder() {
        checkOrder(Collections.EMPTY_MAP);
    }

    /**
     * 用当前保存的支付信息查单
     * @param extra 附加参数
     */
    @Deprecated
    public void checkOrder(Map<String, String> extra) {
        // Reads the field at call time, so it checks whatever setPayInfo last stored.
        checkOrder(payInfo, extra);
    }

    /**
     * 支付后查询订单是否支付成功
     *
     * @param payInfo 包含用户id和订单号的支付信息
     */
    public void checkOrder(PayInfo payInfo) {
        checkOrder(payInfo, Collections.EMPTY_MAP);
    }

    /**
     * 支付后查询订单是否支付成功
     *
     * @param payInfo 包含用户id和订单号的支付信息
     * @param extra 附加参数
     */
    public void checkOrder(PayInfo payInfo, Map<String, String> extra) {
        // The listener below declares its own local payInfo for the reply, which shadows this
        // parameter; this final alias keeps the queried order reachable for the error branch.
        final PayInfo queriedPayInfo = payInfo;
        CheckOrderUtil.doRequest(payInfo.getMelleRelUid(), payInfo.getOrderId(), extra, new IInfoListener() {
            @Override
            public void onGotInfo(AResData info) {
                PayInfo payInfo = new PayInfo(info);
                if (payInfo.isOk()) {
                    AppPayInfo appPayInfo = new AppPayInfo(payInfo);
                    // Any status other than SUCCESS is passed on as wait-check, carrying the
                    // server's data, so the listener can confirm it later.
                    if (appPayInfo.getPayStatus().equals("SUCCESS")) {
                        PaySDKCallback.getInstance().paySuccess(appPayInfo);
                    } else {
                        //状态未确定，交给游戏端等待确认
                        PaySDKCallback.getInstance().payWaitCheck(appPayInfo);
                    }
                } else {
                    //查单出错时，用所查订单的支付信息回调等待确认
                    AppPayInfo appPayInfo = new AppPayInfo(queriedPayInfo);
                    PaySDKCallback.getInstance().payWaitCheck(appPayInfo);
                }
            }
        });
    }

    public abstract void pay(PaymentData paymentData);

}
