/*
 * Supplies profile and current-chatter data for the personal-information screen. The fetch methods
 * call the profile and chatter services, wrap their callbacks with the base model's callback
 * manager and forward results to the caller's UI callbacks. A successful chatter fetch and a
 * matching push both update the cached currentChatter. Pushes also notify the delegate, so create
 * must run before pushes arrive and setDelegate before the first one.
 */
package com.ss.android.lark.mine.information;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.push.service.Push;
import com.ss.android.mvp.BaseModel;

public class MineInformationModel extends BaseModel implements IMineInformationContract.IModel {
    /**
     * The three services are resolved once from the module manager when the model is constructed.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private IProfileService profileService = LarkModuleManager.getModule(IProfileModule.class).getProfileService();
    private IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();

    /**
     * Stays null until a chatter fetch succeeds or a matching push arrives.
     */
    private Chatter currentChatter;
    private Delegate delegate;

    @Override
    public void create() {
        super.create();
        // Registration lets the bus deliver pushes to the @Push-annotated handler below.
        EventBus.getDefault().register(this);

    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering before the delegate is cleared stops pushes from reaching a nulled
        // delegate afterwards.
        EventBus.getDefault().unregister(this);
        delegate = null;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void getProfile(final UIGetContinualDataCallback<ProfileResponse> uiCallback) {
        // The profile always belongs to the account currently logged in.
        final String userId = accountManager.getUserId();
        profileService.fetchUserProfile(userId, getCallbackManager().wrap((ICallback) new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse entity) {
                // A null uiCallback is allowed; the result is then dropped.
                if (uiCallback != null) {
                    uiCallback.onSuccess(entity);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (uiCallback != null) {
                    uiCallback.onError(errorResult);
                }

            }
        }));
    }

    @Override
    public void getChatter(final UIGetDataCallback<Chatter> uiCallback) {
        chatterService.fetchCurrentChatter(getCallbackManager().wrap((ICallback) new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter entity) {
                // The cache is filled before the UI callback runs, so getCurrentChatter already
                // returns this chatter inside that callback.
                currentChatter = entity;
                if (uiCallback != null) {
                    uiCallback.onSuccess(entity);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (uiCallback != null) {
                    uiCallback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public Chatter getCurrentChatter() {
        return currentChatter;
    }

    /**
     * 监听 Chatter 信息变更, 通知视图
     */
    @Push("pushCurrentChatterChanged")
    public void onPushMineChatterUpdated(JSONObject jsonObject) {
        // The payload is expected to carry the Chatter object itself under the "chatter" key.
        Chatter chatter = (Chatter) jsonObject.get("chatter");
        // Pushes for any other user are ignored. For example, a push whose chatter id differs from
        // the logged-in user id leaves both the cache and the view unchanged.
        if (chatter != null && chatter.getId().equals(accountManager.getUserId())) {
            currentChatter = chatter;
            delegate.onChatterChanged(chatter);
        }
    }
}
