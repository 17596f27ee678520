/*
 * A lazily created singleton that turns payment outcomes into listener calls with a PayAction code
 * and a JSON payload. Each method logs on the caller's thread and then posts the delivery to the
 * UI thread. As a result, mSDKListener is read when the runnable runs, not when the result
 * arrives. Several outcomes share one code: network error, incomplete info and invalid user info
 * all arrive as PAY_FAIL, told apart only by their JSON.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.common.StatusManager;
import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * Every pay result clears the paying flag and delivers to the listener on the UI thread of
 * MelleRelInst's activity, which must be set.
 */
public class PaySDKCallback extends ASDKCallback {

    private static final String TAG = "MelleRel";

    /**
     * Created on the first getInstance call; the code shown never reassigns it.
     */
    private static PaySDKCallback instance = null;

    private PaySDKCallback() {
    }

    public static PaySDKCallback getInstance() {
        if (instance == null) {
            instance = new PaySDKCallback();
        }
        return instance;
    }

    public void paySuccess(final AResData paymentData) {
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback paySuccess. paymentData:" + paymentData.toJson());
        // toJson runs once here for the log and again inside the runnable, so the delivered
        // payload is serialised at delivery time.
        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_SUCCESS.actionCode, paymentData.toJson());
            }
        });
    }

    public void payFail(final AResData errorInfo) {
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback payFail. errorInfo:" + errorInfo.toJson());
        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    public void payCancel() {
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback payCancel.");
        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancel and paying carry an empty string instead of JSON.
                mSDKListener.onCallback(PayAction.PAY_CANCEL.actionCode, "");
            }
        });
    }

    public void payPaying() {
        // Paying also clears the flag, like every other outcome here.
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback payPaying.");
        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_PAYING.actionCode, "");
            }
        });
    }

    public void payNetworkError(final AResData errorInfo) {
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback payNetworkError. errorInfo:" + errorInfo.toJson());
        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same code as payFail; the listener tells these apart only by the error
                // JSON.
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    public void payInfoIncomplete(final AResData errorInfo) {
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback payInfoIncomplete. errorInfo:" + errorInfo.toJson());
        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    public void payUserInfoFail(final AResData errorInfo) {
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback payUserInfo Invalid. errorInfo:" + errorInfo.toJson());
        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_FAIL.actionCode, errorInfo.toJson());
            }
        });
    }

    /**
     * APaySDK.checkOrder uses this when the server status is not SUCCESS or the query fails, which
     * leaves the final decision to the listener.
     */
    public void payWaitCheck(final AResData paymentData) {
        StatusManager.getInstance().setPaying(false);
        LogUtil.d(TAG, "Callback payWaitCheck. paymentData:" + paymentData.toJson());

        MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKListener.onCallback(PayAction.PAY_WAIT_CHECK.actionCode, paymentData.toJson());
            }
        });
    }
}
