/*
 * Groups the string keys and values used in request, callback and configuration maps into nested
 * classes by topic. Some strings appear under more than one name: app_data is in both User and
 * Payment, and data is both top level and in LoginInfo. Other keys that look alike are spelled
 * differently, such as server_id in Payment against serverID in LoginInfo, and role_id in Payment
 * against roleId in SubmitInfo. The nested class you pick therefore decides the exact key text.
 */
package com.fenmetix.libsupersdk.constants;

public class DataKeys {
    public static final String DATA = "data";
    public static final String JSON_DATA = "jsonData";
    public static final String STATUS = "status";
    public static final String EXTRA = "extra";


    /**
     * These are keys for the channel account fields. UserInfoUtil adds app data with
     * Payment.APP_DATA, but User.APP_DATA holds the same string, so either one names the same map
     * entry.
     */
    public static class User {
        public static final String SDK_UID = "sdk_uid";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String APP_DATA = "app_data";
    }

    public static class App {
        public static final String UID = "uid";
    }

    /**
     * These keys are shared across request types. VERSION_CODE and VERSION_NAME are the keys that
     * UserInfoUtil.generateLoginData fills with this library's version code and name.
     */
    public static class Common {
        public static final String APP_ID = "app_id";
        public static final String SDK_ID = "sdk_id";
        public static final String CHANNEL_ID = "channel_id";
        public static final String SIGN = "sign";
        public static final String VERSION_CODE = "version_code";
        public static final String VERSION_NAME = "version_name";
        public static final String MELLEREL_UID = "mellerel_uid";
        public static final String MELLEREL_TOKEN = "mellerel_token";
    }

    public static class Error {
        public static final String ERROR = "error";
        public static final String ERROR_NO = "error_no";
        public static final String ERROR_MSG = "error_msg";
    }

    /**
     * These are order and role keys for payment maps. SUCCESS_ORDER and NEW_ORDER hold upper-case
     * words, unlike the lower-case snake_case keys around them.
     */
    public static class Payment {
        public static final String GAME_UID = "game_uid";
        public static final String PAY_TYPE = "pay_type";
        public static final String ORDER_ID = "order_id";
        public static final String SDK_ORDER_ID = "sdk_order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_COUNT = "product_count";
        public static final String PRODUCT_NAME = "product_name";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String PAY_STATUS = "pay_status";
        public static final String PAY_TIME = "pay_time";
        public static final String CREATE_TIME = "create_time";
        public static final String NOTICE_URL = "notice_url";
        public static final String APP_DATA = "app_data";
        public static final String SERVER_ID = "server_id";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_BALANCE = "role_balance";
        public static final String ROLE_GRADE = "role_grade";
        /**
         * Same string as Common.MELLEREL_UID, so a map keyed with either constant holds one entry.
         */
        public static final String MELLEREL_UID = "mellerel_uid";
        public static final String CP_ORDER_ID = "cp_order_id";
        public static final String SUCCESS_ORDER = "SUCCESS";
        public static final String NEW_ORDER = "NEW";
    }

    /**
     * The ACTION_ constants hold action names and the rest hold field keys. Most keys are
     * camelCase, but ROLE_CREATE_TIME and ROLE_LEVEL_UP_TIME are snake_case. ACTION_LOGIN is all
     * lower case, while the other actions start with a capital.
     */
    public static class SubmitInfo {
        public static final String ACTION_LOGIN = "login";
        public static final String ACTION_CREATE_ROLE = "CreateRole";
        public static final String ACTION_LEVEL_UP = "LevelUp";
        public static final String ACTION_EXIT = "Exit";
        public static final String DATA_TYPE = "dataType";
        public static final String ZONE_ID = "zoneId";
        public static final String ZONE_NAME = "zoneName";
        public static final String SCENE_ID = "sceneId";
        public static final String ROLE_ID = "roleId";
        public static final String ROLE_NAME = "roleName";
        public static final String ROLE_LEVEL = "roleLevel";
        public static final String ROLE_VIP = "roleVip";
        public static final String PARTYNAME = "partyName";
        public static final String ROLE_BALANCE = "roleBalance";
        public static final String ROLE_CREATE_TIME = "role_create_time";
        public static final String ROLE_LEVEL_UP_TIME = "role_level_up_time";
        public static final String EXT = "ext";
    }

    public static class ParamInfo {
        public static final String PARAM = "paramData";
        public static final String FUN_NAME = "funName";
    }

    /**
     * SERVER_ID here is serverID, not the server_id in Payment, so the two constants cannot be
     * swapped for each other.
     */
    public static class LoginInfo {
        public static final String SERVER_ID = "serverID";
        public static final String DATA = "data";
        public static final String LOGIN_REQURL = "loginReqUrl";
    }

    /**
     * The keys for callback objects are snake_case, while appId, appSecret and privateKey are
     * camelCase.
     */
    public static class InitInfo {
        public static final String GAME_OBJECT_FOR_USERCALLBACK = "game_object_for_usercallback";
        public static final String USERCALLBACK = "usercallback";
        public static final String GAME_OBJECT_FOR_PAYCALLBACK = "game_object_for_paycallback";
        public static final String PAYCALLBACK = "paycallback";
        public static final String APP_ID = "appId";
        public static final String APP_SECRET = "appSecret";
        public static final String PRIVATE_KEY = "privateKey";
    }

    public static class FloatButton {
        public static final String POSITION = "position";
    }

    /**
     * LEFT is Left with a capital L, while every other value here starts in lower case. A
     * case-sensitive comparison must therefore use the constant rather than a typed string.
     */
    public static class FloatPosition {
        public static final String TOP_RIGHT = "topRight";
        public static final String TOP_LEFT = "topLeft";
        public static final String BOTTOM_LEFT = "bottomLeft";
        public static final String BOTTOM_RIGHT = "bottomRight";
        public static final String BOTTOM = "bottom";
        public static final String RIGHT = "right";
        public static final String TOP = "top";
        public static final String LEFT = "Left";
    }

    public static class ResultInfo {
        public static final String RES_DATA = "resData";
        public static final String ACTION = "action";
    }

    public static class VerifyInfo {
        public static final String IS_DEBUG = "IS_DEBUG";
    }

    /**
     * These are lower-case snake_case strings. UserAction names the same two features as the enum
     * constants ANTIADDICTION_QUERY and REALNAME_REGISTER, with codes 1402 and 1403.
     */
    public static class Other {
        public static final String ANTIADDICTION_QUERY = "antiaddiction_query";
        public static final String REALNAME_REGISTER = "realname_register";
    }

}
