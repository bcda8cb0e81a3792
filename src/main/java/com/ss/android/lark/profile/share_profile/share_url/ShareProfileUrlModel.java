/*
 * Supplies the data for the profile-share screen: the signed-in chatter, an add-contact URL built
 * from a fetched contact token, and a rebuilt URL whenever a token push arrives. Push listening
 * runs from create to destroy, and pushed URLs go to whatever delegate has been set.
 */
package com.ss.android.lark.profile.share_profile.share_url;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

public class ShareProfileUrlModel extends BaseModel implements IShareProfileUrlContract.IModel {
    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    IContactService contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
    private PushAnnotationCollector pushCollector;

    private Delegate delegate;

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        super.create();
        // Registering the annotated listeners routes pushContactToken events to
        // onPushContactToken. destroy must come after create, because pushCollector is only
        // assigned here.
        this.pushCollector = new PushAnnotationCollector(this);
        this.pushCollector.registerAnnotatedListeners();
    }

    @Override
    public void destroy() {
        super.destroy();
        this.pushCollector.unregisterListeners();
    }

    @Override
    public void getChatter(final IGetDataCallback<Chatter> callback) {
        // The wrapped callback is used only as a presence check. Results go to the caller's
        // original callback, and nothing is delivered if wrap returns null.
        final IGetDataCallback realCallback = getCallbackManager().wrap((ICallback) callback);
        // The first lambda produces the self chatter and the second one receives it. A null
        // chatter is reported as an error, not as a success.
        RxScheduledExecutor.execInIO(() -> chatterService.getSelfChatter(), chatter -> {
            if (realCallback != null) {
                if (chatter != null) {
                    callback.onSuccess(chatter);
                } else {
                    callback.onError(new ErrorResult("the login chatter is null"));
                }
            }
        });
    }

    @Override
    public void getContactUrl(final IGetDataCallback<String> callback) {
        // The token listener is wrapped by the callback manager and turns the raw token into a
        // full add-contact URL before passing it on. A null callback makes both the success and
        // error paths do nothing.
        this.contactService.getContactToken(getCallbackManager().wrap((ICallback) new IGetDataCallback<String>() {

            @Override
            public void onSuccess(String s) {
                String url = AppUrls.getAddContactUrl(s);
                if (callback != null) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    // Rebuilds the share URL whenever a new contact token is pushed
    @Push("pushContactToken")
    public void onPushContactToken(JSONObject jsonObject) {
        // A push with no payload, or one that arrives before a delegate is set, is dropped.
        if (jsonObject != null) {
            String url = AppUrls.getAddContactUrl(jsonObject.getString("login_contact_token"));
            if (delegate != null) {
                delegate.onContactToken(url);
            }
        }
    }
}
