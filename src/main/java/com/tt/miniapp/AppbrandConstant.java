/*
 * Holds the shared literals the mini-app runtime uses: file locations, server endpoints, API and
 * command names, host event names, parameter keys, and result and monitor codes, grouped into
 * static nested classes by topic. The only code with behavior is the set of static path helpers at
 * the top. They build Files under the app-private appbrand folder and create one folder level on
 * demand, for the extsrc and update folders only. The helpers chain: getAppRunDir(Context, ...)
 * resolves its base through getAppbrandFilesDir and names the leaf with getAppInstallDirName, and
 * the extsrc helpers all pass through getExtSrcDir. Apart from getCurrentAppDir, which reads the
 * application's current AppInfo, nothing here reads or writes changing state.
 */
package com.tt.miniapp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tt.miniapphost.util.StorageUtil;

import java.io.File;

/**
 * Every field below is static final with a constant initializer, so javac copies the value into
 * each class that reads it. A changed value reaches other classes only after they are recompiled
 * too.
 */
public class AppbrandConstant {
    /**
     * The trailing underscore is part of the value, so appending text directly gives a separated
     * name: "tma_" + "Net" reads "tma_Net".
     */
    public static final String APPBRAND_TAG = "tma_";
    /**
     * These keys, and the keys in the nested classes below, are matched as exact, case-sensitive
     * strings. Whatever writes a value and whatever reads it must use the same constant, because a
     * retyped literal that differs finds nothing rather than failing loudly.
     */
    public static final String KEY_APP_PATH = "app_path";
    public static final String KEY_PAGE_URL = "page_url";
    public static final String KEY_OPEN_TYPE = "open_type";
    public static final String COMMAND = "command";
    /**
     * Holds only a scheme and host, with no trailing slash and no path, so it can be used as-is
     * wherever a bare origin string is expected.
     */
    public static final String REQUEST_REFERER = "https://tmaservice.developer.toutiao.com";

    /**
     * Appbrand文件夹
     *
     * @param context
     * @return
     */
    public static File getAppbrandFilesDir(Context context) {
        // Only builds the path <filesDir>/appbrand inside the app-private storage returned by
        // Context.getFilesDir. It does not create the folder, so callers that write there must
        // make sure it exists first. Every Context-based path helper in this class roots its paths
        // here.
        return new File(context.getFilesDir(), "appbrand");
    }

    public static File getAppRunDir(Context context, String appId, String version) {
        // Delegates to the File overload with the appbrand folder as base. For appId "a1" and
        // version "1.0" the result is <filesDir>/appbrand/a1/1.0; nothing on disk is created or
        // checked.
        return getAppRunDir(getAppbrandFilesDir(context), appId, version);
    }

    public static File getCurrentAppDir(Context context) {
        // Reads appId and version from the application's AppInfo at call time, so the folder
        // follows whichever app info is current when this runs. If getAppInfo returns null, the
        // field access on the next line throws NullPointerException.
        com.tt.miniapphost.AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
        return getAppRunDir(context, appInfo.appId, appInfo.version);
    }

    /**
     * 下载目录
     *
     * @param context
     * @return
     */
    public static File getDownloadDir(@NonNull Context context) {
        // java.io.File drops the trailing slash when it normalizes the child path, so the result
        // is <dir from StorageUtil.getExternalFilesDir>/.download. The leading dot hides the
        // folder from default listings on Unix-like systems. The folder is not created here.
        return new File(StorageUtil.getExternalFilesDir(context), ".download/");
    }

    /**
     * 下载到本地的文件名 e.g. xxx10-1.0
     *
     * @param appId   应用id
     * @param version 应用版本
     * @return
     */
    public static String getDownloadAppFileName(@NonNull String appId, @NonNull String version) {
        // Joins with a hyphen and adds no extension: appId "a1" and version "1.0" give "a1-1.0".
        // The name stays flat, unlike getAppInstallDirName, which nests the version under the id.
        return appId + "-" + version;
    }

    /**
     * @param appId
     * @param version
     * @return "appid/version"
     */
    public static String getAppInstallDirName(@NonNull String appId, @NonNull String version) {
        // File.separator is "/" on Android, so "a1" and "1.0" give "a1/1.0", a two-level relative
        // path. When this is passed as the child of a File, the version becomes a subfolder of the
        // appId folder.
        return appId + File.separator + version;
    }

    /**
     * @param baseDir appbrand文件夹
     * @param appId
     * @param version
     * @return 解压后目录
     */
    public static File getAppRunDir(@NonNull File baseDir, @NonNull String appId, @NonNull String version) {
        // Shared by both run-dir overloads. With baseDir <filesDir>/appbrand, appId "a1" and
        // version "1.0", the path is <filesDir>/appbrand/a1/1.0. Only the path is built; neither
        // folder level is created or checked.
        return new File(baseDir, getAppInstallDirName(appId, version));
    }

    /**
     * 获取离线包下载文件名
     *
     * @param appId
     * @return
     */
    public static String getExtSrcDownloadFileName(String appId) {
        // Plain concatenation with no separator: appId "a1" gives "extSrca1".
        return "extSrc" + appId;
    }

    /**
     * 离线包下载到本地文件夹 extsrc
     *
     * @param baseDir
     * @return
     */
    public static File getExtSrcDir(@NonNull File baseDir) {
        // Creates the extsrc folder the first time it is asked for, so later helpers that nest
        // paths under it have a parent. File.mkdir makes only this last level, so baseDir must
        // already exist for the folder to appear. The same File is returned whether or not
        // creation took place.
        File extsrc = new File(baseDir, "extsrc");
        if (!extsrc.exists()) {
            extsrc.mkdir();
        }
        return extsrc;
    }

    /**
     * 离线包压缩文件
     *
     * @param baseDir
     * @param appId
     * @return 离线包压缩文件
     */
    public static File getExtSrcInstallFile(@NonNull File baseDir, String appId) {
        // For appId "a1" this gives <baseDir>/extsrc/a1/appbrand.zip. The call creates extsrc as a
        // side effect of getExtSrcDir but does not create the a1 folder, so a writer must create
        // that folder before saving the zip.
        return new File(getExtSrcInstallDir(baseDir, appId), "appbrand.zip");
    }

    /**
     * 离线包解压目录
     *
     * @param baseDir
     * @param appId
     * @return 离线包解压目录
     */
    public static File getExtSrcInstallDir(@NonNull File baseDir, String appId) {
        // The archive from getExtSrcInstallFile sits inside this same folder, so the zip and its
        // unpacked contents share <baseDir>/extsrc/<appId>. Deleting this folder removes both.
        File extDir = new File(getExtSrcDir(baseDir), appId);
        return extDir;
    }

    /**
     * @param baseDir
     * @param appId
     * @param version
     * @return update/appId/version
     */
    public static File getAppUpdateDir(@NonNull File baseDir, String appId, String version) {
        // Same shape as getAppRunDir, but under an update folder: appId "a1" and version "1.0"
        // give <baseDir>/update/a1/1.0.
        File updateDir = new File(baseDir, "update");
        // Only the update level is created, with mkdir, which needs baseDir to exist. The appId
        // and version levels below it are left for the caller to create, for example with
        // File.mkdirs.
        if (!updateDir.exists()) {
            updateDir.mkdir();
        }
        File file = new File(updateDir, getAppInstallDirName(appId, version));
        return file;
    }

    public static File getAppUpdateDir(Context context, String appId, String version) {
        // Gives the same path as the File overload called with getAppbrandFilesDir(context), that
        // is <filesDir>/appbrand/update/<appId>/<version>. Likewise it creates only the update
        // level, which succeeds only when the appbrand folder already exists.
        File updateDir = new File(AppbrandConstant.getAppbrandFilesDir(context), "update");
        if (!updateDir.exists()) {
            updateDir.mkdir();
        }
        File file = new File(updateDir, AppbrandConstant.getAppInstallDirName(appId, version));
        return file;
    }

    /**
     * These ints come in app and game variants. Choose the constant by whether the running package
     * is an app or a game rather than copying its number, so that a later change here carries
     * through to every caller.
     */
    public static class Repost {

        public static final int REPOST_MICRO_APP_TYPE = 219;
        public static final int REPOST_MICRO_GAME_TYPE = 222;
        public static final int FW_ID_TYPE = 12;//此处的FW_ID_TYPE  对应的是microAPP的打点ID
        public static final int OPT_ID_TYPE = 12;
        public static final int FW_ID_TYPE_GAME = 16;//此处的FW_ID_TYPE 对应的是microGame的打点ID
    }

    /**
     * Full endpoint strings. Those ending in "?appid=" expect the app id appended directly. Those
     * ending in "?" expect a ready query such as "k=v&k2=v2". The rest carry no query part, so
     * adding another "?" to either of the first two kinds would break the query.
     */
    public static class OpenApi {

        /**
         * 创建订单
         */
        public static final String REQUEST_ORDER_URL = "https://developer.toutiao.com/api/apps/game/payment/new";

        /**
         * 查询订单状态
         */
        public static final String CHECK_ORDER_URL = "https://developer.toutiao.com/api/apps/game/payment/query";

        /**
         * 获取用户信息
         */
        public static final String USERINFO_URL = "https://developer.toutiao.com/api/apps/user/info?appid=";

        /**
         * 获取登录code
         */
        public static final String LOGIN_URL = "https://developer.toutiao.com/api/apps/login?appid=";

        /**
         * 本地分享
         */
        public static final String SHARE_LOCAL_URL = "https://developer.toutiao.com/api/apps/share/local";

        /**
         * 外部分享
         */
        public static final String SHAER_OUTER_URL = "https://developer.toutiao.com/api/apps/share/outer";

        /**
         * 获取 openid_to_uid
         */
        public static final String OPENID_TO_UID_URL = "https://developer.toutiao.com/api/apps/user/uid?";

        /**
         * 保存云存储
         */
        public static final String SAVE_CLOUD_STORAGE_URL = "https://developer.toutiao.com/api/apps/storage/user";

        /**
         * 获取用户云存储
         */
        public static final String USER_CLOUD_STORAGE_URL = "https://developer.toutiao.com/api/apps/storage/user?";

        /**
         * 移除用户云存储
         */
        public static final String REMOVE_CLOUD_STORAGE_URL = "https://developer.toutiao.com/api/apps/storage/remove";

        /**
         * 获取好友关系链下的云存储
         */
        public static final String FRIEND_CLOUD_STORAGE_URL = "https://developer.toutiao.com/api/apps/storage/friend?";

        /**
         * 关于
         */
        public static final String ABOUT_URL = "https://developer.toutiao.com/api/apps/about?";

        /**
         * 排行榜数据
         */
        public static final String RANK_DATA_URL = "https://developer.toutiao.com/api/apps/rank";

        /**
         * This URL and the remaining ones in this class point outside the /api/apps path used by
         * the endpoints above, so they are page addresses rather than API calls.
         */
        public static final String OFFLINE_URL = "https://developer.toutiao.com/appdown";

        /**
         * 系统升级
         */
        public static final String SYSTEMDOWN = "https://developer.toutiao.com/systemdown";

        /**
         * 不支持该机型的H5
         */
        public static final String UNSUPPORTED = "https://developer.toutiao.com/unsupported";

        public static final String NOT_SUPPORT_URL = "https://developer.toutiao.com/unsupported";
    }

    /**
     * 参数
     */
    public static class Params {

        /**
         * 参数:schema
         **/
        public static final String SCHEMA = "schema";

        /**
         * APP ID
         **/
        public static final String APP_Id = "appId";
    }

    /**
     * All permission scope names share the "scope." prefix and keep their camelCase exactly. A
     * lookup with different casing, such as "scope.userinfo", would not match.
     */
    public static class Scope {
        public static final String SCOPE_ADDRESS = "scope.address";
        public static final String SCOPE_CAMERA = "scope.camera";
        public static final String SCOPE_INVOICETITLE = "scope.invoiceTitle";
        public static final String SCOPE_RECORD = "scope.record";
        public static final String SCOPE_USERINFO = "scope.userInfo";
        public static final String SCOPE_USERLOCATION = "scope.userLocation";
        public static final String SCOPE_WERUN = "scope.werun";
        public static final String SCOPE_WRITEPHOTOSALBUM = "scope.writePhotosAlbum";
    }

    public static class SharePreferences {
        public static final String TMA_USER = "tmaUser";
    }

    /**
     * The literal for EVENT_NAME_CLEAR_ALL_DATA is "cleanAllData", while the other begins with
     * "clear". Event names compare as exact strings, so use these constants rather than retyping
     * the values.
     */
    public static class HostInvokeEventName {
        /**
         * 清空所有数据
         */
        public static final String EVENT_NAME_CLEAR_ALL_DATA = "cleanAllData";
        /**
         * 清空所有小程序
         */
        public static final String EVENT_NAME_CLEAR_ALL_MA = "clearAllMA";

    }

    /**
     * Handler types mix camelCase values, such as "hostAction", with snake_case ones, such as
     * "appbrand_open" and "appbrand_close". The constant name is therefore no guide to how its
     * value is spelled.
     */
    public static class HostDataHandlerType {
        /**
         * 主App做的动作
         */
        public static final String TYPE_HOST_ACTION = "hostAction";
        /**
         * appbrand在开关的时候的回调
         */
        public static final String TYPE_HOST_ACTION_APPBRAND_OPEN = "appbrand_open";
        public static final String TYPE_HOST_ACTION_APPBRAND_CLOSE = "appbrand_close";
        public static final String TYPE_HOST_ACTION_GET_NET_COMMON_PARAMS = "getNetCommonParams";
        public static final String TYPE_HOST_ACTION_GET_PLATFORM_SESSION = "getPlatformSession";
        public static final String TYPE_HOST_ACTION_SAVE_PLATFORM_SESSION = "savePlatformSession";
        @Deprecated
        public static final String TYPE_HOST_ACTION_HACKATHONPAYMENT = "hackathonPayment";
        public static final String TYPE_HOST_ACTION_TMALAUNCHFLAG = "tmaLaunchFlag";
        public static final String TYPE_HOST_ACTION_TMALIFECYCLE = "tmaLifecycle";
        public static final String TYPE_APPBRAND_MONITOR = "appBrandMonitor";
        public static final String TYPE_ACTION_LOG = "actionLog";

        /**
         * 关系链的回调
         */
        public static final String TYPE_HOST_ACTION_USERRELATION = "userRelation";


        /***************
         *数据传输的回调
         *****************/
        //获取用户信息
        public static final String TYPE_GET_USER_INFO = "getUserInfo";

        //获取后台返回的cookie
        public static final String TYPE_GET_LOGIN_COOKIE = "getLoginCookie";


    }

    /**
     * Launch parameter keys mix snake_case with camelCase ("forceReload"). "extra_scene" is a key
     * name, not a scene value; the numeric scene values are kept in Scene below.
     */
    public static class Open_Appbrand_Params {
        public static final String APP_IS_MICROAPP = "is_microapp";
        public static final String PARAMS_FORCERELOAD = "forceReload";
        public static final String PARAMS_FORCE_CHECK_DOMAINS = "force_check_domains";
        public static final String PARAMS_MICROAPP_URL = "microapp_url";
        public static final String PARAMS_SCENE = "extra_scene";
    }

    /**
     * 参数
     */
    public static class AppInfo {

        /**
         * extra
         */
        public static final String APP_EXTRA = "app_extra";

        /**
         * icon
         */
        public static final String APP_ICON = "app_icon";

        /**
         * start_page
         */
        public static final String APP_START_PAGE = "start_page";

        /**
         * 应用Id
         */
        public static final String APP_ID = "app_id";

        /**
         * 名称
         */
        public static final String APP_NAME = "app_name";


        /**
         * 屏幕模式 portrait|landscape
         */
        public static final String APP_ORIENTATION = "orientation";

        /**
         * 是否本地
         */
        public static final String APP_IS_LOCAL = "app_local";

        /**
         * 主页
         */
        public static final String APP_STARTPAGE = "app_startpage";

        /**
         * ttid
         */
        public static final String APP_TT_ID = "ttid";

        /**
         * 应用类型
         */
        public static final String APP_TYPE = "app_type";

        /**
         * 版本
         */
        public static final String APP_VERSION = "app_version";

        /**
         * 安全的域名
         */
        public static final String APP_DOMAIN = "app_domains";

        /**
         * 待确认的域名
         */
        public static final String APP_CHECK_DOMAIN = "app_check_domains";

        /**
         * Unlike most keys in this class, APP_URL, APP_META, APP_QUERY, APP_ORIENTATION, APP_TT_ID
         * and APP_START_PAGE carry no "app_" prefix. APP_START_PAGE ("start_page") and
         * APP_STARTPAGE ("app_startpage") are two distinct keys, so a value stored under one is
         * not found under the other.
         */
        public static final String APP_URL = "url";

        public static final String APP_AD = "app_ad";

        public static final String APP_META = "meta";

        public static final String APP_LAUNCH_FROM = "launch_from";

        public static final String APP_SAFE_CODE = "app_safe_code";

        /**
         * 是否在黑名单里
         */
        public static final String APP_BLACK_CODE = "app_black_code";

        /**
         * 查询参数
         */
        public static final String APP_QUERY = "query";
    }

    /**
     * TabBar 配置
     */
    public static class TabConfig {

        /**
         * 默认背景色
         */
        public static final String DEFAULT_BACKGROUND_COLOR = "#ffffff";

        /**
         * 默认正在选中文本颜色
         */
        public static final String DEFAULT_SELECT_TEXT_COLOR = "#DC4050";

        /**
         * 文本默认颜色
         */
        public static final String DEFAULT_TEXT_COLOR = "#000000";

        /**
         * 黑色
         */
        public static final String STYLE_BLACK = "#000000";

        /**
         * 白色
         */
        public static final String DEFAULT_STYLE_WHITE = "#ffffff";

        /**
         * white
         */
        public static final String TEXT_STYLE_WHITE = "white";

        /**
         * black
         */
        public static final String TEXT_STYLE_BLACK = "black";
    }

    /**
     * TitleBar 配置
     */
    public static class TitleBarConfig {

        /**
         * 导航栏默认颜色
         */
        public static final String DEFAULT_NAVIGATIONBAR_BACKGROUNDCOLOR = "#000000";

        /**
         * 导航栏 black
         */
        public static final String NAVIGATIONBAR_TEXT_STYLE_BLACK = "black";

        /**
         * 导航栏 white
         */
        public static final String NAVIGATIONBAR_TEXT_STYLE_WHITE = "white";

        /**
         * light
         */
        public static final String BACKGROUND_TEXT_STYLE_LIGHT = "light";

        /**
         * dark
         */
        public static final String BACKGROUND_TEXT_STYLE_DARK = "dark";
    }

    /**
     * File names are matched exactly, and Android file systems are case-sensitive, so a file named
     * "App-Config.json" would not match CONFIG_NAME.
     */
    public static class AppPackage {
        /**
         * 配置文件名称
         */
        public static final String CONFIG_NAME = "app-config.json";

        public static final String APP_SERVICE_NAME = "app-service.js";

        public static final String PAGE_FRAME_NAME = "page-frame.html";
    }

    public static class AppInstall {

    }

    /**
     * API names. Many come in pairs in which the value with a "Sync" suffix is a separate string,
     * such as getStorage and getStorageSync. Each member of a pair is an independent constant, so
     * adding one does not define the other.
     */
    public static class AppApi {

        /**
         * 登录
         */
        public static final String API_LOGIN = "login";

        /**
         * 获取用户信息
         */
        public static final String API_GETUSERINFO = "getUserInfo";

        /**
         * 打开授权设置页面
         */
        public static final String API_OPENSETTING = "openSetting";

        /**
         * 打开地图点位
         */
        public static final String API_OPENLOCATION = "openLocation";

        /**
         * 打开用户资料
         */
        public static final String API_OPENPROFILE = "openUserProfile";

        /**
         * 日志打点
         */
        public static final String API_LOG = "logManager";

        /**
         * 日志打点
         */
        public static final String API_MICROAPPLOG = "microappLog";

        /**
         * Three logging names sit together here: logManager, microappLog and systemLog. They are
         * distinct strings, not aliases of each other.
         */
        public static final String API_SYSTEMLOG = "systemLog";

        /**
         * 获取通用信息
         */
        public static final String API_GETGENERALINFO = "getGeneralInfo";

        /**
         * 分享视频
         */
        public static final String API_SHARE_VIDEO = "shareVideo";

        /**
         * 获取用户地址
         */
        public static final String API_CHOOSEADDRESS = "chooseAddress";

        public static final String API_SHARE_APPMESSAGEDIRECTLY = "shareAppMessageDirectly";

        /**
         * 拉起微信支付
         */
        public static final String API_REQUESTWXPAYMENT = "requestWXPayment";

        /**
         * 获取用户云存储
         */
        public static final String API_GETUSERCLOUDSTORAGE = "getUserCloudStorage";

        /**
         * 设置用户云存储
         */
        public static final String API_SETUSERCLOUDSTORAGE = "setUserCloudStorage";

        /**
         * 移除用户云存储
         */
        public static final String API_REMOVEUSERCLOUDSTORAGE = "removeUserCloudStorage";

        /**
         * 获取好友关系链下的云存储
         */
        public static final String API_GETFRIENDCLOUDSTORAGE = "getCloudStorageByRelation";

        /**
         * 判断文件是否可访问
         */
        public static final String API_ACCESS = "access";

        /**
         * 同步判断文件是否可访问
         */
        public static final String API_ACCESS_SYNC = "accessSync";

        /**
         * 扫描二维码
         */
        public static final String API_SCANCODE = "scanCode";

        /**
         * 获取授权设置
         */
        public static final String API_GETSETTING = "getSetting";

        /**
         * 获取网络状态
         */
        public static final String API_GETNETWORKTYPE = "getNetworkType";

        /**
         * requestPayment and requestGamePayment are two separate names; the game value is not
         * built from the plain one.
         */
        public static final String API_REQUESTPAYMENT = "requestPayment";

        public static final String API_REQUEST_GAME_PAYMENT = "requestGamePayment";


        /**
         * 支付黑客松应用
         */
        public static final String API_HACKSON_PAY = "hackathonPayment";

        public static final String API_SHOWMODAL = "showModal";

        public static final String API_SHOWACTIONSHEET = "showActionSheet";

        /**
         * 提示框
         */
        public static final String API_SHOWTOAST = "showToast";

        /**
         * 隐藏提示框
         */
        public static final String API_HIDETOAST = "hideToast";

        /**
         * 拨打电话
         */
        public static final String API_MAKEPHONECALL = "makePhoneCall";

        /**
         * vibrateLong and vibrateShort are two separate names, each with its own constant.
         */
        public static final String API_VIBRATELONG = "vibrateLong";

        public static final String API_VIBRATESHORT = "vibrateShort";

        public static final String API_GETSYSTEMINFO = "getSystemInfo";

        public static final String API_GETSTORAGE = "getStorage";

        /**
         * 同步获取缓存数据
         */
        public static final String API_GETSTORAGESYNC = "getStorageSync";

        public static final String API_GETSTORAGEINFO = "getStorageInfo";

        public static final String API_GETSTORAGEINFOSYNC = "getStorageInfoSync";

        /**
         * 同步获取系统信息
         */
        public static final String API_GETSYSTEMINFOSYNC = "getSystemInfoSync";

        public static final String API_GET_LAUNCH_OPTIONS_SYNC = "getLaunchOptionsSync";

        public static final String API_APPLY_UPDATE = "applyUpdate";

        public static final String API_CHECKSESSION = "checkSession";

        public static final String API_CLEARSTORAGE = "clearStorage";

        public static final String API_CLEARSTORAGESYNC = "clearStorageSync";

        public static final String API_SETSTORAGE = "setStorage";

        public static final String API_SETSTORAGESYNC = "setStorageSync";

        public static final String API_REMOVESTORAGESYNC = "removeStorageSync";

        public static final String API_REMOVESTORAGE = "removeStorage";

        /**
         * 请求授权
         */
        public static final String API_AUTHORIZE = "authorize";

        /**
         * 获取位置信息
         */
        public static final String API_GETLOCATION = "getLocation";

        public static final String API_CHOOSEVIDEO = "chooseVideo";

        public static final String API_CHOOSEIMAGE = "chooseImage";

        public static final String API_COMPRESSIMAGE = "compressImage";

        public static final String API_GETIMAGEINFO = "getImageInfo";

        public static final String API_PREVIEWIAMGE = "previewImage";

        public static final String API_SAVEFILE = "saveFile";

        public static final String API_SAVE_FILE_SYNC = "saveFileSync";

        /**
         * 解压
         */
        public static final String API_UNZIP = "unzip";

        /**
         * Directory names use lowercase values ("readdir", "mkdir", "rmdir"), while file names use
         * camelCase ("readFile", "writeFile"). Each one's "Sync" twin is on the constant that
         * follows it.
         */
        public static final String API_READ_DIR = "readdir";

        public static final String API_READ_DIR_SYNC = "readdirSync";

        public static final String API_READ_FILE = "readFile";

        public static final String API_READ_FILE_SYNC = "readFileSync";

        public static final String API_WRITE_FILE = "writeFile";

        public static final String API_WRITE_FILE_SYNC = "writeFileSync";

        public static final String API_MK_DIR = "mkdir";

        public static final String API_MK_DIR_SYNC = "mkdirSync";

        public static final String API_UNLINK = "unlink";

        public static final String API_UNLINK_SYNC = "unlinkSync";

        public static final String API_RM_DIR = "rmdir";

        public static final String API_RM_DIR_SYNC = "rmdirSync";

        public static final String API_RENAME = "rename";

        public static final String API_RENAME_SYNC = "renameSync";

        public static final String API_SET_RANK_DATA = "setRankData";

        public static final String API_GETSAVEDFILEINFO = "getSavedFileInfo";

        public static final String API_GETSAVEDFILELIST = "getSavedFileList";

        public static final String API_GETFILEINFO = "getFileInfo";

        public static final String API_REMOVESAVEDFILE = "removeSavedFile";

        public static final String API_OPENSCHEMA = "openSchema";

        public static final String API_EXIT_MINI_PROGRAM = "exitMiniProgram";

        public static final String API_GETCLIPBOARDDATA = "getClipboardData";

        public static final String API_SETCLIPBOARDDATA = "setClipboardData";

        public static final String API_GETCONNECTEDWIFI = "getConnectedWifi";

        public static final String API_STARTPULLDOWNREFRESH = "startPullDownRefresh";

        public static final String API_STOPPULLDOWNREFRESH = "stopPullDownRefresh";

        public static final String API_HIDESHAREMENU = "hideShareMenu";

        public static final String API_SHOWSHAREMENU = "showShareMenu";

        public static final String API_GET_SCREEN_BRIGHTNESS = "getScreenBrightness";

        public static final String API_SET_SCREEN_BRIGHTNESS = "setScreenBrightness";

        public static final String API_SETKEEPSCREENON = "setKeepScreenOn";

        public static final String API_SET_KEEP_SCREEN_ON = "setKeepScreenOn";

        public static final String API_SETNAVIGATIONBARTITLE = "setNavigationBarTitle";

        /**
         * Network task names come in create/operate pairs: createUploadTask/operateUploadTask,
         * createSocketTask/operateSocketTask, createRequestTask/operateRequestTask and, further
         * down, createDownloadTask/operateDownloadTask.
         */
        public static final String API_CREATEUPLOADTASK = "createUploadTask";

        public static final String API_OPERATEUPLOADTASK = "operateUploadTask";

        public static final String API_CREATESOCKETTASK = "createSocketTask";

        public static final String API_OPERATESOCKETTASK = "operateSocketTask";

        /**
         * The constant is named API_REQUEST, but its value is "createRequestTask", paired with
         * operateRequestTask below. Search by the value when tracing where it is used.
         */
        public static final String API_REQUEST = "createRequestTask";

        public static final String API_OPERATEREQUEST_TASK = "operateRequestTask";

        public static final String API_GET_BATTERY_INFO = "getBatteryInfo";

        public static final String API_GET_BATTERY_INFO_SYNC = "getBatteryInfoSync";

        public static final String API_HIDE_TABBAR = "hideTabBar";

        public static final String API_SHOW_TABBAR = "showTabBar";

        public static final String API_HIDE_TABBARREDDOT = "hideTabBarRedDot";

        public static final String API_SHOW_TABBARREDDOT = "showTabBarRedDot";

        public static final String API_REMOVE_TABBARBADGE = "removeTabBarBadge";

        public static final String API_SETTABBARBADGE = "setTabBarBadge";

        public static final String API_SAVEIMAGETOPHOTOSALBUM = "saveImageToPhotosAlbum";

        public static final String API_SAVEVIDEOTOPHOTOSALBUM = "saveVideoToPhotosAlbum";

        /**
         * 离线包加载
         */
        public static final String API_EXT_READPRELOADEXTSRC = "ext_readpreloadextsrc";

        /**
         * 向宿主请求礼包token
         */
        public static final String API_EXT_REQUESTGIFTTOKEN = "ext_requestgifttoken";

        /**
         * 领取礼包
         */
        public static final String API_EXT_OPENGIFT = "ext_opengift";

        /**
         * 展示试玩结束页
         */
        public static final String API_EXT_SHOWPLAYTRIALENDVIEW = "ext_showplaytrialendview";

        public static final String API_DEALUSERRELATION = "dealUserRelation";

        /**
         * 获取排名数据
         */
        public static final String API_GET_RANK_DATA = "getRankData";

        // app 下载任务
        public static final String API_CREATE_DOWNLOAD_APPTASK = "createDownloadAppTask";
        /**
         * setTabBarStyle and setTabBarItem join the tab bar names above. callHostMethod has a
         * separate synchronous name, callHostMethodSync, two constants below.
         */
        public static final String API_SET_TABBAR_STYLE = "setTabBarStyle";
        public static final String API_SET_TABBAR_ITEM = "setTabBarItem";
        public static final String API_HOST_METHOD = "callHostMethod";
        // 同步方式调用 host
        public static final String API_SYNC_HOST_METHOD = "callHostMethodSync";

        // 录屏类
        public static final String API_GAME_RECORD = "operateScreenRecorder";
        /**
         * operateScreenRecorder, operateRecorder, startGameRecord and stopGameRecord are four
         * distinct names for recording.
         */
        public static final String API_OPERATE_RECORDER = "operateRecorder";
        public static final String API_COPY_FILE = "copyFile";
        public static final String API_COPY_FILE_SYNC = "copyFileSync";
        /**
         * 创建激励视频广告
         */
        public static final String API_CREATEVIDEOAD = "createVideoAd";

        /**
         * 操作激励视频广告
         */
        public static final String API_OPERATEVIDEOAD = "operateVideoAd";

        /**
         * 协议路径转绝对路径
         */
        public static final String API_PROTOCOL_PATH_TO_ABS_PATH = "protocolPathToAbsPath";

        public static final String API_BASE64TOTEMPFILEPATH = "base64ToTempFilePath";

        /**
         * showKeyboard and hideKeyboard have the same values as Commond.SHOW_KEYBOARD and
         * Commond.HIDE_KEYBOARD, so each string appears both as an API name and as a command name.
         */
        public static final String API_SHOW_KEYBOARD = "showKeyboard";
        public static final String API_HIDE_KEYBOARD = "hideKeyboard";
        public static final String API_UPDATE_KEYBOARD = "updateKeyboard";
        public static final String API_SETKEYBOARDVALUE = "setKeyboardValue";

        public static final String API_START_DEVICE_CREDENTIAL = "startDeviceCredential";

        /**
         * 创建Banner广告
         */
        public static final String API_CREATEBANNERAD = "createBannerAd";
        /**
         * 操作Banner广告
         */
        public static final String API_OPERATEBANNERAD = "operateBannerAd";
        /**
         * 更新Banner广告
         */
        public static final String API_UPDATEBANNERAD = "updateBannerAd";

        public static final String API_CREATEDOWNLOADTASK = "createDownloadTask";

        public static final String API_OPERATEDOWNLOADTASK = "operateDownloadTask";
        /**
         * 创建音频实例
         */
        public static final String API_CREATEAUDIOINSTANCE = "createAudioInstance";

        /**
         * 操作音频
         */
        public static final String API_OPERATEAUDIO = "operateAudio";
        /**
         * 设置音频状态
         */
        public static final String API_SETAUDIOSTATE = "setAudioState";
        /**
         * 获取音频状态
         */
        public static final String API_GETAUDIOSTATE = "getAudioState";
        /**
         * 同步获取音频状态
         */
        public static final String API_GETAUDIOSTATESYNC = "getAudioStateSync";
        /**
         * 销毁音频
         */
        public static final String API_DESTROYAUDIOINSTANCE = "destroyAudioInstance";
        public static final String API_STAT = "stat";
        public static final String API_ENABLEACCELEROMETER = "enableAccelerometer";
        /**
         * Sensor names come as start/stop pairs per sensor. The accelerometer also has
         * enableAccelerometer, a third name separate from its start/stop pair.
         */
        public static final String API_START_ACCELEROMETER = "startAccelerometer";
        public static final String API_STOP_ACCELEROMETER = "stopAccelerometer";
        public static final String API_START_COMPASS = "startCompass";
        public static final String API_STOP_COMPASS = "stopCompass";
        public static final String API_STAT_SYNC = "statSync";
        public static final String API_IS_FILE = "isFile";
        public static final String API_IS_DIRECTORY = "isDirectory";
        public static final String API_START_GAME_RECORD = "startGameRecord";
        public static final String API_STOP_GAME_RECORD = "stopGameRecord";
        public static final String API_SENTRY_REPORT = "sentryReport";
        public static final String API_MONITOR_GET_PERFORMANCE = "getPerformance";
        public static final String API_MONITRO_SET_TIMING = "setTiming";

    }

    /**
     * Names kept apart from AppApi. Its one value, getMenuButtonBoundingClientRect, does not
     * appear in AppApi.
     */
    public static class GameApi {

        public static final String API_GET_MENU_BUTTON_BOUNDING_CLIENT_RECT = "getMenuButtonBoundingClientRect";
    }

    /**
     * 私有 API
     */
    public static class PrivateApi {

        /**
         * Every value here except getUseDuration also appears in AppApi: getGeneralInfo,
         * getUserInfo, dealUserRelation and createDownloadAppTask. A name check against either
         * class therefore matches those four.
         */
        public static final String API_GETGENERALINFO = "getGeneralInfo";

        public static final String API_GETUSERINFO = "getUserInfo";

        public static final String API_DEALUSERRELATION = "dealUserRelation";

        public static final String API_CREATE_DOWNLOAD_APPTASK = "createDownloadAppTask";

        public static final String API_GETUSEDURATION = "getUseDuration";

    }

    public static class Commond {

        /**
         * The value starts with an underscore, so appending it to a name, as in "showModal" +
         * COMMOND_ERROR, yields "showModal_error" with no extra separator.
         */
        public static final String COMMOND_ERROR = "_error";

        /**
         * These values are upper case with underscores, unlike the camelCase commands below, so
         * they must be matched with that exact casing.
         */
        public static final String APPSERVICE_INVOKE_CALLBACK = "APPSERVICE_INVOKE_CALLBACK";

        public static final String APPSERVICE_INVOKE = "APPSERVICE_INVOKE";

        /**
         * 发布 service 层
         */
        public static final String APPSERVICE_PUBLISH = "APPSERVICE_PUBLISH";

        /**
         * 发送 service 层
         */
        public static final String SEND_APP_DATA = "SEND_APP_DATA";

        /**
         * 获取路由透传数据
         */
        public static final String GET_CURRENTROUTE = "getCurrentRoute";

        /**
         * 文件地址转换
         */
        public static final String GET_PROTOCOL_PATH_TO_ABS_PATH = "protocolPathToAbsPath";

        /**
         * 网络变化
         */
        public static final String ONNETWORKSTATUSCHANGE = "onNetworkStatusChange";

        /**
         * 下拉刷新
         */
        public static final String ONPULLDOWNREFRESH = "onPullDownRefresh";

        /**
         * Below this line, native views get name sets: insert/update/remove for the textarea and
         * the video player, and insert/update for the map, the HTML web view and the container.
         */
        public static final String DISABLE_SCROLL_BOUNCE = "disableScrollBounce";

        public static final String INSERTTEXTAREA = "insertTextArea";

        public static final String UPDATE_TEXTAREA = "updateTextArea";

        public static final String REMOVETEXTAREA = "removeTextArea";

        public static final String SHOW_PICKERVIEW = "showPickerView";

        public static final String SHOW_MULTIPICKERVIEW = "showMultiPickerView";

        public static final String UPDATE_MULTIPICKERVIEW = "updateMultiPickerView";

        public static final String SHOW_DATE_PICKERVIEW = "showDatePickerView";

        public static final String INSERTHTMLWEBVIEW = "insertHTMLWebView";

        public static final String UPDATEHTMLWEBVIEW = "updateHTMLWebView";

        public static final String INSERT_MAP = "insertMap";

        public static final String UPDATE_MAP = "updateMap";

        public static final String UPDATE_INPUT = "updateInput";

        public static final String INSERT_VIDEO_PLAYER = "insertVideoPlayer";

        public static final String UPDATE_VIDEO_PLAYER = "updateVideoPlayer";

        public static final String REMOVE_VIDEO_PLAYER = "removeVideoPlayer";

        public static final String INSERT_CONTAINER = "insertContainer";

        public static final String UPDATE_CONTAINER = "updateContainer";

        public static final String ON_SOCKETTASKSTATECHANGE = "onSocketTaskStateChange";

        public static final String SHOW_KEYBOARD = "showKeyboard";
        public static final String ON_KEYBOARDINPUT = "onKeyboardInput";
        public static final String ON_KEYBOARD_CONFIRM = "onKeyboardConfirm";
        public static final String ON_KEYBOARD_COMPLETE = "onKeyboardComplete";
        public static final String ON_COMPASSCHANGE = "onCompassChange";
        public static final String ON_ACCELEROMETERCHANGE = "onAccelerometerChange";
        // 下载应用状态改变
        public static final String DOWNLOAD_STATE_CHANGE = "onDownloadAppTaskStateChange";
        // 广告
        public static final String AD_BANNER_STATE_CHANGE = "onBannerAdStateChange";
        public static final String AD_VIDEO_STATE_CHANGE = "onVideoAdStateChange";
        public static final String HIDE_KEYBOARD = "hideKeyboard";
        public static final String GET_REGIONDATA = "getRegionData";


    }

    /**
     * Scene codes are ints. Only these five have names here, so any other scene number stays
     * unnamed and needs its own handling.
     */
    public static class Scene {
        /**
         * 桌面
         **/
        public static final int SCENE_HOME = 1000;
        /**
         * 应用列表
         **/
        public static final int SCENE_APP_LIST = 1001;
        /**
         * 扫码
         */
        public static final int SCENE_SCAN = 1011;
        /**
         * 打开小程序
         */
        public static final int SCENE_OPEN_MINI_APP = 1037;
        /**
         * 从小程序返回
         */
        public static final int SCENE_BACK_FROM_MINI_APP = 1038;
    }

    /**
     * Route names are exact camelCase strings; "reLaunch" keeps its capital L.
     */
    public static class AppRouter {
        /**
         * 启动
         */
        public static final String API_LAUNCH = "appLaunch";

        /**
         * 关闭当前页面, 进入下一页面
         */
        public static final String API_REDIRECTTO = "redirectTo";

        /**
         * 关闭所有本地页面, 进入下一页面
         */
        public static final String API_RELAUNCH = "reLaunch";

        /**
         * 进入下一页面
         */
        public static final String API_NAVIGATETO = "navigateTo";

        /**
         * 切换 tab
         */
        public static final String API_SWITCHTAB = "switchTab";

        /**
         * 关闭当前页面, 返回上一页面
         */
        public static final String API_NAVIGATEBACK = "navigateBack";

        /**
         * ROUTE_OK is 0 and ROUTE_FAIL is 1. They are ints, unlike the string results in
         * Api_Result.
         */
        public static final int ROUTE_OK = 0;

        public static final int ROUTE_FAIL = 1;

        /**
         * Held as message text rather than a code, unlike the int ROUTE values above.
         */
        public static final String ERROR_WEBVIEW_EXCEED = "fail webview count limit exceed";

        public static final int AppPageLimit = 10;
    }

    /**
     * "reload" and "openInOuterBrowser" are matched as exact strings.
     */
    public static class NativeWebCommand {

        // 在原生网页使用
        public static final String RELOAD_ERROR_PAGE = "reload";
        public static final String OPEN_ERROR_PAGE_IN_BROWSER = "openInOuterBrowser";
    }

    /**
     * The values are the capitalized JavaScript constructor names String, Number and Boolean, not
     * the lowercase results of JavaScript typeof. A check against typeof output would not match
     * them.
     */
    public static class JSType {
        /**
         * js 字符串类型
         */
        public static final String TYPE_STRING = "String";

        /**
         * js 数字类型
         */
        public static final String TYPE_NUMBER = "Number";

        /**
         * js 布尔类型
         */
        public static final String TYPE_BOOLEAN = "Boolean";

    }

    /**
     * Three interval kinds as lowercase strings; any other value falls outside this set.
     */
    public static class Interval {

        /**
         * 普通
         */
        public static final String NORMAL = "normal";

        /**
         * UI 绘制
         */
        public static final String UI = "ui";

        /**
         * 游戏绘制
         */
        public static final String GAME = "game";
    }

    public static class Error_Msg {
        /**
         * Holds only the message text, without a result prefix such as Api_Result.RESULT_FAIL.
         */
        public static final String ERROR_DOMAIN = "not in valid domains";
    }

    /**
     * The ad error codes are the consecutive ints 1000 through 1008. They overlap Scene.SCENE_HOME
     * (1000) and Scene.SCENE_APP_LIST (1001), so a bare number means different things depending on
     * which class it came from.
     */
    public static class Error_Code {

        /**
         * 网络请求错误 (发起网络请求,服务器挂了,或者域名不可达)
         */
        public static final int ERROR_AD_NET = 1000;

        /**
         * 参数错误  请检查请求参数的名,或者值是否正常
         */
        public static final int ERROR_AD_PARAMS = 1001;

        /**
         * AppID不存在,或者被封
         */
        public static final int ERROR_AD_INVALID = 1002;

        /**
         * 广告内部错误
         */
        public static final int ERROR_AD_INSIDE = 1003;

        /**
         * 没有广告,素材少
         */
        public static final int ERROR_AD_NULL = 1004;

        /**
         * 审核中
         */
        public static final int ERROR_AD_REVIEW = 1005;

        /**
         * 审核不过关
         */
        public static final int ERROR_AD_REJECT = 1006;

        /**
         * 禁封
         */
        public static final int ERROR_AD_PROHIBIT = 1007;

        /**
         * 广告版位过期
         */
        public static final int ERROR_AD_CLOSE = 1008;
    }

    /**
     * Android package names are case-sensitive, so these literals must keep their exact casing,
     * including the mixed case of the second one.
     */
    public static class PackageName {

        public static final String GAODE_MAP_PACKAGE_NAME = "com.autonavi.minimap";

        public static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";

        public static final String TENGXUN_MAP_PACKAGE_NAME = "com.tencent.map";

    }

    /**
     * Keys only; values are sent and read under these plain lowercase names.
     */
    public static class MapParams {

        public static final String PARAMS_LATITUDE = "latitude";//纬度

        public static final String PARAMS_LONGITUDE = "longitude";//经度

        public static final String PARAMS_NAME = "name";

        public static final String PARAMS_ADDRESS = "address";//地址

        public static final String PARAMS_SCALE = "scale"; //缩放比例
    }

    /**
     * 返回错误提示
     */
    public static class Api_Result {

        /**
         * API outcomes use "ok" here, while Http_Result uses "success". The two classes are not
         * interchangeable, even though both define "fail".
         */
        public static final String RESULT_OK = "ok";

        public static final String RESULT_FAIL = "fail";

        public static final String RESULT_CANCEL = "cancel";
    }

    public static class Http_Result {

        public static final String RESULT_SUCCESS = "success";

        public static final String RESULT_FAIL = "fail";
    }

    /**
     * Keys for the network kinds download, request, socket, webview and upload, plus separate
     * appids and schema_host keys.
     */
    public static class Http_Domain {

        public static final String KEY_DOWNLOAD = "download";
        public static final String KEY_REQUEST = "request";
        public static final String KEY_SOCKET = "socket";
        public static final String KEY_WEBVIEW = "webview";
        public static final String KEY_UPLOAD = "upload";

        public static final String KEY_APPIDS = "appids";

        public static final String KEY_SCHEMA_HOST = "schema_host";
    }

    /**
     * The eight HTTP/1.1 request methods. They are upper case because HTTP method tokens are
     * case-sensitive: "get" is not the same method as "GET".
     */
    public static class Http_Method {

        public static final String METHOD_GET = "GET";

        public static final String METHOD_POST = "POST";

        public static final String METHOD_PUT = "PUT";

        public static final String METHOD_DELETE = "DELETE";

        public static final String METHOD_HEAD = "HEAD";

        public static final String METHOD_OPTIONS = "OPTIONS";

        public static final String METHOD_TRACE = "TRACE";

        public static final String METHOD_CONNECT = "CONNECT";
    }

    /**
     * Service names group by the prefixes mp_, mg_ and es_; the two game entries use mg_.
     */
    public static class MonitorServiceName {

        public static final String SERVICE_MP_START_ERROR = "mp_start_error";
        public static final String SERVICE_MP_START_DOWNLOAD_CASE = "mp_start_download_case";

        public static final String SERVICE_MG_GAME_RECORD = "mg_game_record"; //小游戏录屏
        public static final String SERVICE_MG_GAME_PAYMENT = "mg_game_payment"; //小游戏支付

        public static final String SERVICE_MP_LARK_ERROR = "mp_error";

        public static final String SERVICE_MP_PRELOAD_ERROR = "mp_preload_error";

        public static final String SERVICE_ES_PRELOAD_DOWNLOAD_CASE = "es_preload_download_case";

        public static final String SERVICE_MP_PRELOAD_DOWNLOAD_CASE = "mp_preload_download_case";
    }

    public static class MonitorStatus {

        /**
         * Status codes are strings, not ints, so compare them with equals. "0" is success. The
         * failure codes group by leading digit: 1xxx for start and preload steps, then 2xxx, 3000,
         * 4xxx and 8xxx.
         */
        public static final String STATUS_MP_SUCCESS = "0";

        public static final String STATUS_MP_START_ERROR_MD5_CHECK = "1000";//md5值校验错误

        public static final String STATUS_MP_START_ERROR_CONFIGFILE_CHECK = "1001";//app-config文件校验错误

        public static final String STATUS_MP_START_ERROR_EXCEPTION_CHECK = "1002";//app-config文件下载异常

        public static final String STATUS_MP_START_ERROR_DWONLOAD_FILE_CHECK = "1003";//app-config文件下载失败

        public static final String STATUS_MP_START_ERROR_CONFIGFILE_CHECK_AFTER_ENTER_APP = "1004";//二次进入app-config文件校验错误

        public static final String STATUS_MP_START_ERROR_APPINFO_NULL = "1010";//启动模块 appinfo为空

        public static final String STATUS_MP_START_ERROR_CHECK_DOMAINS = "1011";//启动模块 域名校验异常

        public static final String STATUS_MP_START_ERROR_META_ERROR = "1014";//Meta获取失败

        public static final String STATUS_MP_START_ERROR_META_NULL_RESULT = "1013";//Meta获取失败

        public static final String STATUS_MP_START_ERROR_META_NULL_ONE = "1012";//Meta获取失败

        public static final String STATUS_MP_START_BEGIN_DOWNLOAD_ERROR = "1015";//小程序开始下载任务异常

        /**
         * "1009" sits here, apart from its numeric neighbours. Declaration order does not follow
         * code order, so search by value before adding a new code.
         */
        public static final String STATUS_MP_START_ERROR_LAUNCHINFO_NULL = "1009";

        public static final String STATUS_MP_START_ZIP_DOWNLOAD_ERROR = "1016";//小程序圧缩包下载失败

        public static final String STATUS_MP_START_ERROR_PUBLIC_ERROR = "1024";

        public static final String STATUS_MP_LOGIN_PLATFORM_ERROR_CHECK = "1020";//小程序登录开放平台失败

        public static final String STATUS_MP_GET_PLATFORM_USER_INFO_ERROR_CHECK = "1021";//小程序login时获取用户信息开放平台失败

        public static final String STATUS_MP_DOWNLOAD_FILE_REPEAT_ERROR_CHECK = "1022";//小程序多次点击下载

        public static final String STATUS_ES_PRELOAD_BEGIN_DOWNLOAD_ERROR = "1023";//es 开始下载异常

        public static final String STATUS_ES_PRELOAD_DOWNLOAD_FILE_CHECK = "1024";//es 下载文件出现异常

        public static final String STATUS_MP_PRELOAD_EXT_EXCEPTION_CHECK = "1025";//小程序进行ext处理异常

        public static final String STATUS_MP_OPEN_PROFILE_ERROR = "2004";//打开用户资料失败

        public static final String STATUS_MP_SHARE_HOSTID_ERROR = "2003";//用户分享APPID不存在或被封禁

        public static final String STATUS_MP_SHARE_ERROR = "4002";//小程序share接口调用失败

        public static final String STATUS_MP_EMPTY_ADDRESS = "2001";

        public static final String STATUS_MP_NULL_CONFIRM_LISTENER = "2000";

        public static final String STATUS_MP_WEBVIEW_ERROR = "3000";//WebView异常

        public static final String STATUS_MP_GAME_DORA_ERROR = "2002";

        public static final String STATUS_MP_GET_FRIEND_STORAGE_ERROR = "2005";//获取好友的存储信息出错

        public static final String STATUS_MP_GET_USER_STORAGE_ERROR = "2006";//get用户存储信息出错

        public static final String STATUS_MP_SET_USER_STORAGE_ERROR = "2007";//set用户存储信息出错

        public static final String STATUS_MP_REMOVE_USER_STORAGE_ERROR = "2008";//remove用户存储信息出错

        public static final String STATUS_MICROAPP_GOBACK_ERROR = "4000";//小程序回退错误

        public static final String STATUS_MICROAPP_GOBACK_TWO_ERROR = "4001";//小程序回退错误

        public static final String STATUS_MP_DOWNLOAD_ERROR = "4003";//下载接口错误

        public static final String STATUS_MP_GAME_ERROR = "4004";//游戏错误

        public static final String STATUS_MP_UPLOAD_ERROR = "4005";//上传错误

        public static final String STATUS_MP_WEB_DOWNLOAD_ERROR = "8002";//h5页面下载失败

        public static final String STATUS_PERMISSION_DENY = "8001";//权限错误

        public static final String STATUS_APP_SERVICE_ERROR = "8003";//service加载失败

    }

}
