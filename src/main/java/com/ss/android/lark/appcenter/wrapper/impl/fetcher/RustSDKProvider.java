/*
 * Handles the app center library's data requests over the SDK channel. loadAppList sends a
 * get-all-tenant-apps request carrying the app version, decodes the reply into entity types, and
 * converts them to UI beans before handing them to the library's callback. loadAppListByType
 * reports a recent app through IAppCenter.fetchRecentApps and, on success, sets the shared refresh
 * flag that ApiInvokeProvider.isApiAvailable later consumes. The app center module must be
 * available when the provider is built.
 */
package com.ss.android.lark.appcenter.wrapper.impl.fetcher;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetAllTenantAppsRequest;
import com.bytedance.lark.pb.GetAllTenantAppsResponse;
import com.ss.android.appcenter.netproxy.IAppCenterCallBack;
import com.ss.android.appcenter.provider.IRustSDKProvider;
import com.ss.android.appcenter.ui.bean.AppListData;
import com.ss.android.appcenter.ui.bean.AppType;
import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appcenter.wrapper.IAppCenter;
import com.ss.android.lark.appcenter.wrapper.IAppCenterModule;
import com.ss.android.lark.appcenter.wrapper.impl.entity.ModelParserAppCenter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.util.ApkUtil;

import java.io.IOException;

public class RustSDKProvider implements IRustSDKProvider {

    IAppCenter appCenter;

    public RustSDKProvider() {
        appCenter = LarkModuleManager.getModule(IAppCenterModule.class).getAppCenter();
    }
    @Override
    public void loadAppList(final IAppCenterCallBack<AppListData> callBack) {
        // With a null callback no request is sent.
        if (null == callBack) {
            return;
        }
        CallbackManager callbackManager = new CallbackManager();
        // The inner callback is wrapped by the CallbackManager before use; conversion to UI beans
        // happens in its onSuccess, and errors pass through unchanged.
        IGetDataCallback<com.ss.android.lark.appcenter.wrapper.impl.entity.AppListData> uiGetDataCallback =
                callbackManager.createUiGetDataCallback(new IGetDataCallback<com.ss.android.lark.appcenter.wrapper.impl.entity.AppListData>() {
            @Override
            public void onSuccess(com.ss.android.lark.appcenter.wrapper.impl.entity.AppListData appListData) {
                callBack.onSuccess(ModelParserAppCenter.convertToUiAppList(appListData));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(errorResult);
            }
        });
        fetchAllApps(uiGetDataCallback);
    }

    @Override
    public void loadAppListByType(String predictNumber, AppType compatibility) {
        // An empty or null app id sends nothing and leaves the refresh flag as it is.
        if (TextUtils.isEmpty(predictNumber)) {
            return;
        }
        if (null == compatibility) {
            // A null type falls back to the AppType with numeric value 0.
            compatibility = AppType.fromValue(0);
        }
        IGetDataCallback<String> callback =new IGetDataCallback<String>() {

            @Override
            public void onSuccess(String successs) {
                // A success makes the next isApiAvailable call return true; an error leaves the
                // flag untouched.
                setRefreshFlag(true);
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        };
        // The UI AppType crosses as its numeric value, which AppCenterImpl turns back into the
        // protobuf AppType.
        appCenter.fetchRecentApps(predictNumber, compatibility.getValue(), callback);
    }

    private void fetchAllApps(IGetDataCallback<com.ss.android.lark.appcenter.wrapper.impl.entity.AppListData> callback) {
        GetAllTenantAppsRequest.Builder builder = new GetAllTenantAppsRequest.Builder()
                .app_version(ApkUtil.getVersionName(CommonConstants.getAppContext()));
        SdkSender.sendRequest(Command.GET_ALL_TENANT_APPS, builder, callback, new SdkSender.IParser<com.ss.android.lark.appcenter.wrapper.impl.entity.AppListData>() {
            @Override
            public com.ss.android.lark.appcenter.wrapper.impl.entity.AppListData parse(byte[] bytes) throws IOException {
                // Decoding may throw IOException, which parse declares to SdkSender.
                GetAllTenantAppsResponse response = GetAllTenantAppsResponse.ADAPTER.decode(bytes);
                return ModelParserAppCenter.parseAppList(response);
            }
        });
    }

    public void setRefreshFlag(boolean flag) {
        // Writes the static volatile flag, so the change is visible to every ApiInvokeProvider
        // instance.
        ApiInvokeProvider.shouldRefresh = flag;
    }
}
