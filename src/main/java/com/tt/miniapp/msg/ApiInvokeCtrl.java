/*
 * Turns one NativeApiEvent from the V8 bridge into an ApiHandler and runs it. The host's
 * ExtApiHandlerCreator is asked first, so the host can take over any name, built-in ones included;
 * only if it returns null does the table in create decide. Each handler answers later through the
 * same ApiHandlerCallback with the event's callback id. A handler that returns true from
 * shouldHandleActivityResult is listed in the GlobalBox before act runs.
 */
package com.tt.miniapp.msg;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.frontendapiinterface.GlobalBox;
import com.tt.miniapp.msg.monitor.ApiGetPerformanceCtrl;
import com.tt.miniapp.msg.monitor.ApiSetPerformanceTimingCtrl;
import com.tt.miniapp.msg.tabbar.ApiHideTabBar;
import com.tt.miniapp.msg.tabbar.ApiHideTabBarRedDot;
import com.tt.miniapp.msg.tabbar.ApiRemoveTabBarBadge;
import com.tt.miniapp.msg.tabbar.ApiSetTabBarStyle;
import com.tt.miniapp.msg.tabbar.ApiSetTabbarBadge;
import com.tt.miniapp.msg.tabbar.ApiShowTabBar;
import com.tt.miniapp.v8bridge.V8BaseBridge;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.ExtApiHandlerCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An async api call of the JS core: the handler of its name runs it (the host's handler first, for
 * the apis the host adds), and answers through the callback with the call's id. An api no handler
 * takes is answered "api:fail". A handler that waits for a screen's result waits in the GlobalBox.
 */
public class ApiInvokeCtrl {
    private static final String TAG = "tma_ApiInvokeCtrl";
    /**
     * The call's name, params string and callback id.
     */
    private final V8BaseBridge.NativeApiEvent mEvent;
    private final ApiHandlerCallback mCallback;

    /**
     * The callback is passed to every handler created for this event, so the answer goes back to
     * the same bridge.
     */
    public ApiInvokeCtrl(V8BaseBridge.NativeApiEvent event, ApiHandlerCallback callback) {
        mEvent = event;
        mCallback = callback;
    }

    public void doAct() throws JSONException {
        ApiHandler handler = null;
        ExtApiHandlerCreator creator = AppbrandContext.getInst().getExtApiHandlerCreator();
        // Without a host creator, only built-in handlers apply.
        if (creator != null) {
            handler = creator.create(mEvent.mApi, mEvent.mParams, mEvent.mCallbackId, mCallback);
        }
        if (handler == null) {
            handler = create(mEvent.mApi, mEvent.mParams, mEvent.mCallbackId, mCallback);
        }
        // Both lookups returned null: answer at once, e.g. api foo gets {"errMsg":"foo:fail api
        // not supported"}.
        if (handler == null) {
            AppBrandLogger.w(TAG, "no handler", mEvent.mApi);
            JSONObject fail = new JSONObject().put("errMsg", mEvent.mApi + ":fail api not supported");
            mCallback.callback(mEvent.mCallbackId, fail.toString());
            return;
        }
        // Listed before act so the handler is already waiting when a screen it starts returns its
        // result.
        if (handler.shouldHandleActivityResult()) {
            GlobalBox.getInst().getActivityResultApiHandler().add(handler);
        }
        // act may answer before it returns, as ApiGetUserInfoCtrl does, or later, as
        // ApiChooseAddressCtrl does from its activity result.
        handler.act();
    }

    private static ApiHandler create(String api, String args, int id, ApiHandlerCallback callback) {
        // Every name with the ext_ prefix goes to ApiExtHandleCtrl, which gets the full name; this
        // check runs before the switch, so such names never reach it.
        if (api.startsWith("ext_")) {
            return new ApiExtHandleCtrl(api, args, id, callback);
        }
        // Matching is exact and case-sensitive; a name not listed returns null and doAct answers
        // fail.
        switch (api) {
            case "applyUpdate":
                return new ApiApplyUpdateCtrl(args, id, callback);
            case "authorize":
                return new ApiAuthorizeCtrl(args, id, callback);
            // This handler answers from an activity result, so doAct lists it in the GlobalBox.
            case "chooseAddress":
                return new ApiChooseAddressCtrl(args, id, callback);
            case "checkSession":
                return new ApiCheckSessionCtrl(args, id, callback);
            case "compressImage":
                return new ApiCompressImageCtrl(args, id, callback);
            case "getBatteryInfo":
                return new ApiGetBatteryInfoCtrl(args, id, callback);
            case "getConnectedWifi":
                return new ApiGetConnectedWifiCtrl(args, id, callback);
            case "getUserInfo":
                return new ApiGetUserInfoCtrl(args, id, callback);
            case "openUserProfile":
                return new ApiOpenProfileCtrl(args, id, callback);
            case "openSchema":
                return new ApiOpenSchemaCtrl(args, id, callback);
            case "previewImage":
                return new ApiPreviewImageCtrl(args, id, callback);
            case "getRankData":
            // Both rank calls share one handler, which gets the api name to tell them apart.
            case "setRankData":
                return new ApiRankDataOperateCtrl(api, args, id, callback);
            case "requestGamePayment":
                return new ApiRequestGamePaymentCtrl(args, id, callback);
            case "shareVideo":
                return new ApiShareVideoCtrl(args, id, callback);
            case "showShareMenu":
                return new ApiShowShareMenuCtrl(args, id, callback);
            case "startDeviceCredential":
                return new ApiStartDeviceCredentialCtrl(args, id, callback);
            case "startGameRecord":
                return new ApiStartGameRecordCtrl(args, id, callback);
            case "stopGameRecord":
                return new ApiStopGameRecordCtrl(args, id, callback);
            case "startPullDownRefresh":
                return new ApiStartPullDownRefreshCtrl(args, id, callback);
            case "stopPullDownRefresh":
                return new ApiStopPullDownRefreshCtrl(args, id, callback);
            case "vibrateLong":
                return new ApiVibrateLongCtrl(args, id, callback);
            case "vibrateShort":
                return new ApiVibrateShortCtrl(args, id, callback);
            case "getPerformance":
                return new ApiGetPerformanceCtrl(args, id, callback);
            // setTiming maps to ApiSetPerformanceTimingCtrl, whose name differs from the api's.
            case "setTiming":
                return new ApiSetPerformanceTimingCtrl(args, id, callback);
            case "hideTabBar":
                return new ApiHideTabBar(args, id, callback);
            case "hideTabBarRedDot":
                return new ApiHideTabBarRedDot(args, id, callback);
            case "removeTabBarBadge":
                return new ApiRemoveTabBarBadge(args, id, callback);
            case "setTabBarStyle":
                return new ApiSetTabBarStyle(args, id, callback);
            case "setTabBarBadge":
                return new ApiSetTabbarBadge(args, id, callback);
            case "showTabBar":
                return new ApiShowTabBar(args, id, callback);
            default:
                // Unknown name; the caller's null check turns this into the not-supported answer.
                return null;
        }
    }
}
