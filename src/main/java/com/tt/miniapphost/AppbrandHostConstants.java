/*
 * Holds shared constant values grouped by topic in nested static classes: host data handler type
 * names, SharedPreferences file names, mini app versus mini game type codes, schema host names and
 * meta keys, close reasons and game payment result codes. It has no methods and keeps no state
 * beyond these constants.
 */
package com.tt.miniapphost;

/**
 * 类介绍: 公共配置类
 */
public class AppbrandHostConstants {

    /**
     * The string values mix camelCase, all lower case and a leading capital, so copy them exactly
     * and don't change their case.
     */
    public static class HostDataHandlerType {

        public static final String TYPE_APPBRAND_MONITOR = "appBrandMonitor";
        public static final String TYPE_HOST_ACTION = "hostAction";
        public static final String TYPE_TRIALENDVIEW_ACTION = "showtrialendview";
        public static final String TYPE_GIFTTOKENREQUEST_ACTION = "tokenrequest";
        public static final String TYPE_OPEN_GIFT_ACTION = "openGift";
        public static final String TYPE_SHOW_TOAST = "showToast";
        public static final String TYPE_AD_DOWNLOAD_ACTION = "adDownload";
        public static final String TYPE_ACTION_LOG = "actionLog";
        public static final String TYPE_ACTION_VI_LOG = "actionVILog";
        public static final String TYPE_IDOWNLOAD_ACTION = "IDownload";

        public static final String TYPE_GET_USER_INFO = "getUserInfo";
        public static final String TYPE_GET_LOGIN_COOKIE = "getLoginCookie";

        public static final String TYPE_HOST_ACTION_RESTART_APP = "restart_app";
        public static final String TYPE_HOST_ACTION_SAVE_PLATFORM_SESSION = "savePlatformSession";
        public static final String TYPE_HOST_ACTION_GET_PLATFORM_SESSION = "getPlatformSession";
        public static final String TYPE_HOST_ACTION_GET_NET_COMMON_PARAMS = "getNetCommonParams";
        public static final String TYPE_REPORT_PERFORMANCE_ENABLE = "reportPerformanceEnable";

    }

    /**
     * Names of two separate SharedPreferences files, one for cookies and one for session data.
     */
    public static class SharePreferences {
        public static final String COOKIE_SP = "MiniAppCookiePersistence";
        public static final String SESSION_SP = "TmaSession";
    }

    /**
     * Integer codes telling a mini app (1) apart from a mini game (2).
     */
    public static class Mirco_Type {
        public static final int TYPE_APP = 1;
        public static final int TYPE_GAME = 2;
    }

    public static class Schema_Host {
        public static final String HOST_MICROAPP = "microapp";
        public static final String HOST_MICROGAME = "microgame";
    }

    public static class Schema_Meta {
        public static final String META_ORIENTATION = "orientation";
        public static final String META_ICON = "icon";
        public static final String META_NAME = "name";
    }

    public static class MicroAppCloseReason {
        public static final String CLICK_CLOSE_BTN = "click_close_btn";
        public static final String BACKPRESS = "backpress";
    }
    /**
     * Success is 0 and the failure and cancel codes are negative, but paying in progress (2) and
     * general error (6) are positive, so test for exact values and not for the sign.
     */
    public static class GamePayType {
        public static final int PAY_SUCCESS = 0; //成功
        public static final int PAY_FAIL = -1; //失败
        public static final int PAY_CANCEL = -2; //支付取消
        public static final int PAY_IS_PAYING = 2; //支付中
        public static final int PAY_OTHER_ERROR = 6; //一般性错误

    }
    private static final String TAG = "AppbrandHostConstants";

}
