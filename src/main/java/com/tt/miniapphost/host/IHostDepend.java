/*
 * Provides the abstract host bridge that mini-app runtime code calls for dialogs, pickers, media
 * choosing, payment, sharing, navigation and metadata fetching. Most hooks have a neutral default:
 * false, null, an empty string, a fresh empty result entity or a no-op. A subclass overrides only
 * what its host supports, and a false return means the host did not take the call. The abstract
 * methods (scheme opening, web view jumps, image loading, direct sharing, the share dialog and
 * publishing) have to be supplied by every concrete host. requestMetaInfo is the only method with
 * real logic: it reads URLs through HostDependManager by HostKey ids and fetches them with
 * NetManager.
 */
package com.tt.miniapphost.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.tt.miniapphost.NativeModule;
import com.tt.miniapphost.diamond.IDiamondDelegate;
import com.tt.miniapphost.diamond.IMiniAppLoadHelper;
import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.entity.ChooseImageResultEntity;
import com.tt.miniapphost.entity.ChooseVideoResultEntity;
import com.tt.miniapphost.entity.GamePayResultEntity;
import com.tt.miniapphost.entity.ScanResultEntity;
import com.tt.miniapphost.entity.ShareVideoResultEntity;
import com.tt.miniapphost.entity.TmaShareContent;
import com.tt.miniapphost.image.ImageConfig;
import com.tt.miniapphost.permission.BrandPermissionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class IHostDepend implements ISafeDomainChecker {

    public @NonNull
    ScanResultEntity handleActivityScanResult(int requestCode, int resultCode, Intent data) {
        return new ScanResultEntity();
    }

    public @NonNull
    ChooseImageResultEntity handleActivityImageResult(int requestCode, int resultCode, Intent data) {
        return new ChooseImageResultEntity();
    }

    public @NonNull
    ChooseVideoResultEntity handleActivityVideoResult(int requestCode, int resultCode, Intent data) {
        return new ChooseVideoResultEntity();
    }

    public @NonNull
    ShareVideoResultEntity handleActivityShareVideoResult(int requestCode, int resultCode, Intent data) {
        return new ShareVideoResultEntity();
    }

    public @NonNull
    GamePayResultEntity handleActivityGamePayResult(int requestCode, int resultCode, Intent data) {
        return new GamePayResultEntity();
    }

    /**
     * Null means the host supplies no delegate; the load helper below follows the same convention.
     */
    public IDiamondDelegate getDiamondDelegate(){return null;}

    public IMiniAppLoadHelper getAppLoadHelper(){return null;}

    /**
     * 获取meta数据，先请求主URL，如果结果为空，再请求备份URL
     */
    public String requestMetaInfo(@NonNull Map<String, String> params, long timeout) {

        // Reads the primary URL through the HostKey.META_URL id (1001) from the host value table.
        String baseUrl = HostDependManager.getInst().getHostValue(HostKey.META_URL);

        StringBuilder stringBuilder = new StringBuilder();
        // isFirst lets only the first pair get "?" and every later pair get "&". For example,
        // params {aid=1, v=2} build "?aid=1&v=2". Keys and values are appended verbatim, in the
        // map's iteration order. An empty map leaves the builder empty, so the request goes to the
        // bare base URL.
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst) {
                stringBuilder.append("?").append(entry.getKey()).append("=").append(entry.getValue());
                isFirst = false;
            } else {
                stringBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        String urlText = baseUrl + stringBuilder.toString();
        // The one timeout value is passed for all three timeout arguments of this NetManager.get
        // overload.
        String result = NetManager.getInst().get(urlText, null, timeout, timeout, timeout);

        // Both a null and an empty response trigger the fallback. The fallback reuses the same
        // query string against META_BACK_URL (1003) and calls the get overload that takes no
        // timeouts.
        if (TextUtils.isEmpty(result)) {
            String backupBaseUrl = HostDependManager.getInst().getHostValue(HostKey.META_BACK_URL);
            String backupUrlText = backupBaseUrl + stringBuilder.toString();
            result = NetManager.getInst().get(backupUrlText);
        }

        // This can still be null or empty when both the primary and the backup request return
        // nothing.
        return result;

    }

    /**
     * 拿到系统语言
     */
    public Locale getLanguage() {
        // Null signals that the host reports no locale.
        return null;
    }

    /**
     * 拿到host的ua
     */
    public String getUserAgent() {
        return "";
    }

    /**
     * 拿到host的版本号
     */
    public String getAppVersion() {
        return "";
    }

    public String getSdkVersion(@NonNull Context context) {
        return "";
    }

    /**
     * 获取分享基本信息
     */
    public void getShareBaseInfo(String event, OnGetShareBaseInfoListener listener){}

    /**
     * The default returns false and never invokes callBack, so no scan result is delivered.
     */
    public boolean scanCode(@NonNull Activity activity, @NonNull ExtendScanCodeCallBack callBack) {
        return false;
    }

    /**
     * Abstract, so each host decides how a scheme URL is opened and reports the outcome as a
     * boolean.
     */
    public abstract boolean openShema(@NonNull Context context, @NonNull String url);

    /**
     * The default reports false and leaves callback untouched.
     */
    public boolean wxRequestPay(@NonNull Activity activity, @NonNull String payData, final IHostDepend.WXPayCallback callback) {return false;}

    public boolean showToast(@NonNull Context context, @Nullable String title, @Nullable String icon, long duration, @Nullable String image) {return false;}

    public boolean hideToast() {
        return false;
    }

    /**
     * A lifecycle hook that does nothing by default. state is a free-form label and activity and
     * bundle may be null.
     */
    public void onActivityLifecycleCallback(@Nullable Activity activity, @Nullable Bundle bundle, @NonNull String state){}

    public boolean showPickerView(@NonNull Activity activity, @Nullable String title, int currentIndex, @NonNull List<String> items, @NonNull ExtendNormalPickerCallBack<String> callBack) {
        return false;
    }

    /**
     * Carries start and end date bounds plus y, m and d. The default ignores them all and reports
     * false.
     */
    public boolean showDatePickerView(@NonNull Activity activity, @Nullable String mode, String current, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, int y, int m, int d, @NonNull ExtendDatePickerCallBack<String> callBack) {
        return false;
    }

    public boolean showTimePickerView(@NonNull Activity activity, @Nullable String current, int startHour, int startMinute, int endHour, int endMinute, int hourOfDay, int minute, @NonNull ExtendTimePickerCallBack<String> callBack) {
        return false;
    }


    /**
     * pickerData and selectIndex are nullable. A host that overrides this has to tolerate missing
     * columns or a missing initial selection.
     */
    public boolean showMultiPickerView(@NonNull Activity activity, @Nullable String title, @Nullable List<List<String>> pickerData, @Nullable int[] selectIndex, @NonNull ExtendMultiPickerCallBack callBack) {
        return false;
    }

    public boolean chooseImage(@NonNull Activity activity, int limitCount, boolean originalFile, boolean supportCompress, @Nullable String sourceType) {
        return false;
    }

    public boolean chooseVideo(@NonNull Activity activity, int limitCount, boolean originalFile, boolean supportCompress, @Nullable String sourceType) {
        return false;
    }

    public boolean shareVideo(@NonNull Activity activity, String videoPath, String imagePath, String defaultDesc, @Nullable String topicTag) {
        return false;
    }

    /**
     * This and interceptOpenWebUrl both default to false, so web URLs are left to the runtime
     * unless a host overrides the pair.
     */
    public boolean canInterceptOpenWebUrl(String url) {
        return false;
    }

    public boolean interceptOpenWebUrl(String url) {
        return false;
    }

    public boolean gamePay(@NonNull Activity activity, @NonNull JSONObject payInfo, String appid) {
        return false;
    }

    public boolean openLocation(@NonNull Activity activity, @Nullable String latitude, @Nullable String longitude, double scale, double accuracy, int altitude, @Nullable String address) {
        return false;
    }

    /**
     * Returns true only for a non-null name containing ":miniapp". For example, "com.app:miniapp0"
     * gives true, while "com.app" and null give false.
     */
    public boolean isBrandProcess(String currentProcessName){
        if (currentProcessName != null && currentProcessName.contains(":miniapp")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Identity by default, so the process name passes through unchanged.
     */
    public String replaceProcessName(String currentProcessName){
        return currentProcessName;
    }

    /**
     * The default launches directly through the given Context; a subclass can override this and
     * the service variant to route launches differently.
     */
    public void startPluginActivity(@NonNull Context context, @NonNull Intent intent){
        context.startActivity(intent);
    }
    
    public void startPluginService(@NonNull Context context, @NonNull Intent intent){
        context.startService(intent);
    }

    /**
     * Delegates straight to the platform transition call on the given activity.
     */
    public void overridePendingTransition(@NonNull Activity activity, int enterAnim, int exitAnim){
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Boxed Boolean gives three states. The null default is distinct from an explicit true or
     * false, and updateBaseBundle follows the same pattern.
     */
    public Boolean shouldUpdateBaseBundle(Context context){
        return null;
    }

    public Boolean updateBaseBundle(Context context){
        return null;
    }

    public boolean showModal(@NonNull Context context, @Nullable String title, @Nullable String content, @Nullable String confirmText, boolean showCancel, @Nullable String cancelText, @Nullable String confirmTextColor, @Nullable String cancelTextColor, @Nullable String confirmBackgroundColor, @NonNull NativeModule.NativeModuleCallback<Integer> callback) {
        return false;
    }

    public boolean showActionSheet(@NonNull Context context, @Nullable String title, @Nullable String[] texts, @NonNull NativeModule.NativeModuleCallback<Integer> callback) {
        return false;
    }

    /**
     * The two abstract overloads differ by title and the display flag, and each host implements
     * both.
     */
    public abstract void jumpToWebView(@NonNull Context context, String url);

    public abstract void jumpToWebView(@NonNull Context context, String url, String title, boolean display);

    /**
     * No dialog by default; callback is not invoked.
     */
    public Dialog showPermissionDialog(@NonNull Activity activity, @NonNull String scope, @NonNull BrandPermissionUtils.PermissionsResultAction callback) {
        return null;
    }

    public void onTabbarDoubleClicked(String tag, int index, String text) {
    }

    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable String src, @Nullable List<String> urls, int reqeustCode) {
        return false;
    }

    public Dialog getLoadingDialog(@NonNull Activity activity) {
        return null;
    }

    /**
     * Defaults to true for every appId and url.
     */
    @Override
    public boolean isCheckSafeDomain(String appId, String url) {
        return true;
    }

    /**
     * These deprecated hooks have empty bodies, so calling them has no effect.
     */
    @Deprecated
    public void syncWebViewLoginCookie(String callback){

    }

    @Deprecated
    public void updateHostValueMap(SparseArray<String> sparseArray){
    }

    @Deprecated
    public void updateResMap(SparseIntArray sparseIntArray){
    }

    /**
     * Both launch-info getters return null rather than an empty list by default.
     */
    public List<AppLaunchInfo> getRecommmendList(){
        return null;
    }

    public List<AppLaunchInfo> getAppLaunchInfo(){
        return null;
    }

    public void getShareToken(PublishInfoModel model, OnGetShareTokenInfoListener listener){}

    /**
     * onSuccess receives a host string and onFail carries no detail.
     */
    public interface ObtainShareInfoCallback {
        void onSuccess(String host);
        void onFail();
    }

    /**
     * Two abstract overloads; the shorter one omits ImageConfig.
     */
    public abstract void loadImage(@NonNull Context context, ImageView imageView, Uri uri, ImageConfig options);
    public abstract void loadImage(@NonNull Context context, ImageView imageView, Uri uri);

    public abstract void shareDirectly(@NonNull Activity activity, @NonNull TmaShareContent content, IHostDepend.ShareCallback callback);

    public abstract void showShareDialog(@NonNull Activity activity, OnShareDialogEventListener shareDialogEventListener);

    public abstract void openPublish(@NonNull Activity activity, PublishInfoModel model, final OnOpenPublishEventListener listener);

    public boolean openProfile(@NonNull Activity activity, @Nullable String userInfo) {
        return false;
    }


    /**
     * Empty annotations with source retention, so nothing is kept at run time. The string
     * constants further down share their prefixes.
     */
    public @Retention(RetentionPolicy.SOURCE) @interface TOAST_ICON_TYPE {

    }


    public @Retention(RetentionPolicy.SOURCE) @interface DATE_PICKER_TYPE {

    }

    /**
     * Base of the picker callbacks; cancel, failure with an optional message and dismiss apply to
     * every picker kind.
     */
    public interface ExtendPickerBaseCallBack {

        void onCancel();

        void onFailure(@Nullable String message);

        void onDismiss();
    }

    public interface ExtendScanCodeCallBack {

        void onScanResult(@Nullable String code, @Nullable String charSet);
    }

    public interface ExtendNormalPickerCallBack<T> extends ExtendPickerBaseCallBack {

        /**
         * Reports the chosen index together with the item itself.
         */
        void onItemPicked(int index, T selectedItem);
    }

    public interface ExtendDatePickerCallBack<T> extends ExtendPickerBaseCallBack {

        void onDatePicked(T year, T month, T day);
    }

    public interface ExtendTimePickerCallBack<T> extends ExtendPickerBaseCallBack {

        void onTimePicked(T hour, T minute);
    }

    public interface ExtendMultiPickerCallBack extends ExtendPickerBaseCallBack {

        /**
         * onWheeled reports each column change, and onConfirm hands back the final index for every
         * column.
         */
        void onWheeled(int column, int index, Object selectedItem);

        void onConfirm(int[] selectedIndexes);
    }

     /**
      * WXPayCallback and ShareCallback declare identical success, fail and cancel outcomes.
      */
     public interface WXPayCallback {
        void onSuccess();
        void onFail();
        void onCancel();
     }

     public interface ShareCallback {
        void onSuccess();
        void onFail();
        void onCancel();
     }

    /**
     * Plain string values tied by name to DATE_PICKER_TYPE; showDatePickerView takes its mode as a
     * String.
     */
    public static final String DATE_PICKER_TYPE_YEAR = "year";
    public static final String DATE_PICKER_TYPE_MONTH = "month";
    public static final String DATE_PICKER_TYPE_DAY = "day";

    public static final String TOAST_ICON_TYPE_SUCCESS = "success";
    public static final String TOAST_ICON_TYPE_LOADING = "loading";
    public static final String TOAST_ICON_TYPE_OTHER = "other";

    /**
     * Integer ids passed to getHostValue; the meta ids sit in the 1000s and the resource ids in
     * the 100s.
     */
    public static class HostKey {
        /**
         * 获取Meta数据的URL
         */
        public static final int META_URL = 1001;

        /**
         * 获取Meta数据的文件名
         */
        public static final int META_KEY_FILE_NAME = 1002;

        /**
         * 获取Meta数据的备份URL
         */
        public static final int META_BACK_URL = 1003;


        /**
         *  获取APP名字
         */
        public static final int RES_APP_NAME = 101;

        /**
         * 获取APP简称
         */
        public static final int RES_APP_SIMPLE_NAME = 102;
    }

}
