/*
 * Lists SDK error kinds, each with a numeric code: 3001 to 3005 for payment and 10001 to 10015 for
 * the SDK itself. A static block indexes every constant by its code in a SparseArray.
 */
package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

public enum ErrorAction {

    //Payment
    PAY_NETWORK_ERROR(3001),
    PAY_INFO_INCOMPLETE(3002),
    PAY_PAYING(3003),
    PAY_USERINFO_FAIL(3004),
    NEED_UPDATE(3005),

    //SDK
    USER_INFO_NULL(10001),
    SDK_PAY_FAIL(10002),
    LOCAL_CONFIG_ERROR(10003),
    GET_USERINFO_FAILED(10004),
    GET_USERINFO_FROMSERVER_INCOMPLETE(10005),
    SERVER_RESPONSE_FORMAT_ILLEGAL(10006),
    SDK_LOGIN_FAILED(10007),
    GET_ORDERID_ERROR(10008),
    SDK_LOGOUT_FAILED(10009),
    SDK_INIT_FAILED(10010),

    SDK_TOKEN_INVALID(10011),
    SSDKPAYINFO_INCOMPLETE(10012),
    ILLEGAL_MELLEREL_UID(10013),

    GET_SDKCONFIG_FAILED(10014),
    NETWORK_TIME_OUT(10015),

    ;

    private static SparseArray<ErrorAction> map = new SparseArray<ErrorAction>();

    static {
        ErrorAction[] values = values();
        for (ErrorAction errorHint : values) {
            map.put(errorHint.errorNo, errorHint);
        }
    }

    public Integer errorNo;

    private ErrorAction(int errorNo) {
        this.errorNo = errorNo;

    }

}
