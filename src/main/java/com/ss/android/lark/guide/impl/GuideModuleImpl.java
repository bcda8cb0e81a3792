/*
 * Keeps per-guide "still to show" flags in GlobalSP in step with the server, and decides whether
 * to open the one-time guide screen. Flags arrive three ways: fetchGuideStatus after login
 * (through the login event or a delayed sign-in callback), loadGuideConfig, and pushes handled by
 * GuidePush once registerPush runs. Reads go straight to GlobalSP, and an unknown key reads as
 * false. resetGuide clears a flag locally and then asks the server to delete it. The guide-page
 * decision combines a flag in UserSP with a check on the upper bits of the user id.
 */
package com.ss.android.lark.guide.impl;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DeleteProductGuideRequest;
import com.bytedance.lark.pb.GetProductGuideRequest;
import com.bytedance.lark.pb.GetProductGuideResponse;
import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.LoginStatusChangedEvent;
import com.ss.android.lark.guide.impl.screen.GuidePageActivity;
import com.ss.android.lark.guide.module.IGuideConstants;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.thread.CoreThreadPool;
import com.ss.lark.signinsdk.ISignInManager;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.model.UserAccount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@ImplementModule(module = IGuideModule.class)
public class GuideModuleImpl implements IGuideModule {
    ModuleApiFetcher moduleApiFetcher = new ModuleApiFetcher();

    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private ISignInManager.ISigninListener signinListener = new ISignInManager.ISigninListener() {
        @Override
        public void onSuccess(Activity activity, UserAccount userAccount) {
            // The fetch runs one second after sign-in succeeds, on the shared scheduled executor
            // rather than on the sign-in callback's thread.
            CoreThreadPool.getInstance().getScheduledExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    fetchGuideStatus();
                }
            }, 1, TimeUnit.SECONDS);
        }

        @Override
        public void onError(ErrorResult error) {
        }
    };

    /**
     * The event-bus subscription is always made, so the next login event triggers a fetch. The
     * sign-in listener is added only when no user is logged in yet, so a start with a logged-in
     * user gets no sign-in callback.
     */
    public GuideModuleImpl() {
        EventBus.getDefault().register(GuideModuleImpl.this);
        if (!accountManager.isLoggedIn()) {
            SigninManager.getInstance().registerSigninListener(signinListener);
        }
    }

    @Override
    public IGuideConstants getGuideConstants() {
        // The creator builds a GuideConstants whenever the fetcher asks for one; the fetcher
        // decides when to call it.
        return moduleApiFetcher.getOrCreate(IGuideConstants.class, new ModuleApiFetcher.IFetcher<IGuideConstants>() {
            @Override
            public IGuideConstants create(Class<IGuideConstants> clazz) {
                return new GuideConstants();
            }
        });
    }

    @Override
    public boolean showGuidePageIfNeeded(Activity activity) {
        // The guide screen opens only when the UserSP flag is set and the user-id check passes.
        // That flag reads true until something writes it.
        if (shouldShowGuidePage()) {
            Intent intent = new Intent(activity, GuidePageActivity.class);
            activity.startActivity(intent);
            // Writing false right after the launch makes later calls return false from this store,
            // so the screen opens at most once per stored flag.
            UserSP.getInstance().putBoolean("sp_key_show_guide_page", false);
            return true;
        }
        return false;
    }

    public void fetchGuideStatus() {
        GetProductGuideRequest.Builder builder = new GetProductGuideRequest.Builder();

        // The result callback is wrapped by CallbackManager as a UI callback. Errors are dropped,
        // which leaves the stored flags unchanged.
        UIGetDataCallback<Map<String, Boolean>> uiGetDataCallback = new CallbackManager()
                .createUiGetDataCallback(new IGetDataCallback<Map<String, Boolean>>() {
                    @Override
                    public void onSuccess(Map<String, Boolean> guides) {
                        saveGuideStatus(guides);
                    }

                    @Override
                    public void onError(com.ss.android.callback.Entity.ErrorResult errorResult) {
                    }
                });
        SdkSender.send(Command.GET_PRODUCT_GUIDE, builder, uiGetDataCallback, new SdkSender.IParser<Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> parse(byte[] bytes) throws IOException {
                // Only the guides map of the decoded response is passed on, and on success it
                // reaches saveGuideStatus.
                return GetProductGuideResponse.ADAPTER.decode(bytes).guides;
            }
        });
    }

    @Override
    public void resetGuide(String guide, boolean isRemote) {
        // When the stored flag reads false, the method returns before writing or sending anything,
        // so resetting a guide that is already cleared sends no delete request.
        if (!GlobalSP.getInstance().getBoolean(guide)) return;
        GlobalSP.getInstance().putBoolean(guide, false);
        // The local flag is cleared before the request is sent. The request has no callback, so a
        // failed delete is not reported here.
        deleteGuideRemote(guide);
    }

    @Override
    public boolean isGuideRead(String guideKey) {
        // Returns the inverse of the stored flag. A key that was never stored reads as false, so
        // that guide counts as read.
        return !GlobalSP.getInstance().getBooleanWithDefault(guideKey, false);
    }

    @Override
    public void loadGuideConfig() {
        fetchGuideStatus();
    }

    /** The stored flag is the server's "still to show" flag for the key. */
    @Override
    public boolean shouldShowGuide(String guideKey) {
        return GlobalSP.getInstance().getBooleanWithDefault(guideKey, false);
    }

    /** A done guide is cleared here and on the server; one not done stays as the server has it. */
    @Override
    public void setGuideState(String guideKey, boolean done) {
        if (done) {
            resetGuide(guideKey, true);
        }
    }

    @Override
    public void registerPush() {
        // Each call builds a new GuidePush and registers another listener with the push
        // dispatcher.
        new GuidePush().registerPushListener();
    }

    private void saveGuideStatus(Map<String, Boolean> guides) {
        // Only listed keys are written. A key the server omits is stored as false, and an extra
        // key the server sends is ignored. Example: a response of {"all_add_pin": true} stores
        // true for that key and false for the other twelve.
        for (String key : new GuideConstants().getProductGuideKeys()) {
            Boolean value = guides.get(key);
            if (value == null) {
                GlobalSP.getInstance().putBoolean(key, false);
            } else {
                GlobalSP.getInstance().putBoolean(key, value);
            }
        }
    }

    private void deleteGuideRemote(String guide) {
        List<String> gguides = new ArrayList<>();
        gguides.add(guide);
        DeleteProductGuideRequest.Builder builder = new DeleteProductGuideRequest.Builder().guides(gguides);
        // No callback is passed, and the parser ignores the reply bytes and returns an empty
        // JSONObject.
        SdkSender.send(Command.DELETE_PRODUCT_GUIDE, builder, (IGetDataCallback<JSONObject>) null, new SdkSender.IParser<JSONObject>() {
            @Override
            public JSONObject parse(byte[] bytes) throws IOException {
                return new JSONObject();
            }
        });
    }


    private boolean shouldShowGuidePage() {
        return UserSP.getInstance().getBooleanWithDefault("sp_key_show_guide_page", true) && isAccountBeforeCutoff();
    }

    private boolean isAccountBeforeCutoff() {
        // Long.parseLong throws NumberFormatException when the account manager returns null or an
        // id that is not numeric.
        long userId = Long.valueOf(Long.parseLong(accountManager.getUserId()));
        // compares the upper 32 bits of the user id with a fixed timestamp
        long timeStamp = userId >> 32;
        // Example: an id of (1546531200L << 32) shifts to 1546531200, which is above this value,
        // so the method returns true. An id whose upper bits are equal to it or lower, including
        // any negative id, returns false.
        long cutoff = 1546531199;
        return timeStamp > cutoff;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        if (event.isLogin()) {
            fetchGuideStatus();
        }
        // The subscriber unregisters after the first login-status event, whether that event
        // reports login or logout, so only that first event can trigger a fetch.
        EventBus.getDefault().unregister(this);
    }
}
