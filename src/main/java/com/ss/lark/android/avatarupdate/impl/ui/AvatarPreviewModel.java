/*
 * Uploads an avatar by passing its URI to the injected update API. The API's success and error
 * callbacks are then turned into the generic data callback the presenter supplies. That callback
 * is first wrapped and registered with the base model's callback manager, and results go only
 * through the wrapper.
 */
package com.ss.lark.android.avatarupdate.impl.ui;

import android.support.annotation.NonNull;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.mvp.BaseModel;
import com.ss.lark.android.avatarupdate.impl.AvatarModuleImpl;

import org.jetbrains.annotations.NotNull;

public class AvatarPreviewModel extends BaseModel implements IAvatarPreviewContract.IModel {

    private AvatarModuleImpl.IUpdateAvatarAPI avatarApi;

    public AvatarPreviewModel(@NonNull AvatarModuleImpl.IUpdateAvatarAPI avatarApi) {
        this.avatarApi = avatarApi;
    }

    @Override
    public void uploadAvatar(String uri, IGetDataCallback<Void> callback) {

        // Success passes null because the result type is Void. An error's code and message are
        // combined into one ErrorResult.
        final UIGetDataCallback getDataCallback = getCallbackManager().wrapAndAddCallback(callback);
        avatarApi.doRequest(uri, new AvatarModuleImpl.IUpdateAvatarAPI.IUpdateCallback() {
            @Override
            public void onSuccess() {
                getDataCallback.onSuccess(null);
            }

            @Override
            public void onError(int code, @NotNull String message) {
                getDataCallback.onError(new ErrorResult(code, message));
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
