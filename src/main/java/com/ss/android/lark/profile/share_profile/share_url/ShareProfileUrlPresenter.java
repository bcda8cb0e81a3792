/*
 * Runs the profile-share screen. On create it asks the model for the signed-in chatter and the
 * contact URL, and shows each on the view as it arrives. Token URLs pushed by the model and token
 * URLs reported by the view are both forwarded straight back to the view. Failures are only
 * logged.
 */
package com.ss.android.lark.profile.share_profile.share_url;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class ShareProfileUrlPresenter extends BasePresenter {

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    /**
     * The model delegate is installed during construction, so pushed contact URLs reach the view
     * through showUrl. The initial fetch also uses showUrl, so both the pushed URL and the fetched
     * one arrive through the same method.
     */
    public ShareProfileUrlPresenter(IShareProfileUrlContract.IModel model, IShareProfileUrlContract.IView view) {
        super(model, view);
        ((IShareProfileUrlContract.IModel) getModel()).setDelegate(new ModelDelegate());
    }

    /**
     * The base class receives this through onCreateViewDelegate. Its handler only passes the token
     * URL on to showTokenUrl.
     */
    protected IShareProfileUrlContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ModelDelegate implements IShareProfileUrlContract.IModel.Delegate {
        private ModelDelegate() {
        }

        @Override
        public void onContactToken(String url) {
            ((IShareProfileUrlContract.IView) ShareProfileUrlPresenter.this.getView()).showUrl(url);
        }
    }

    class ViewDelegate implements IShareProfileUrlContract.IView.Delegate {
        private ViewDelegate() {
        }

        @Override
        public void onTokenUrl(String url) {
            ((IShareProfileUrlContract.IView) ShareProfileUrlPresenter.this.getView()).showTokenUrl(url);
        }
    }

    @Override
    public void create() {
        super.create();
        loadData();
    }

    /**
     * Sends two independent requests with no set order between them, so the view may get the user
     * info and the URL in either order. Each callback is wrapped in UIGetDataCallback before it is
     * handed to the model.
     */
    private void loadData() {
        ((IShareProfileUrlContract.IModel) getModel()).getChatter(new UIGetDataCallback(new IGetDataCallback<Chatter>() {

            @Override
            public void onSuccess(Chatter chatter) {
                ((IShareProfileUrlContract.IView) ShareProfileUrlPresenter.this.getView()).showUserInfo(ShareProfileUrlPresenter.this.buildUserViewData(chatter));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A failure leaves the view as it was and only logs the error message.
                Log.e("get login chatter failed: " + errorResult.getErrorMsg());
            }
        }));
        ((IShareProfileUrlContract.IModel) getModel()).getContactUrl(new UIGetDataCallback<>(new IGetDataCallback<String>() {

            @Override
            public void onSuccess(String url) {
                ((IShareProfileUrlContract.IView) ShareProfileUrlPresenter.this.getView()).showUrl(url);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get login contact url failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    private ShareProfileUrlView.UserViewData buildUserViewData(Chatter chatter) {
        ShareProfileUrlView.UserViewData viewData = new ShareProfileUrlView.UserViewData();
        // A null chatter returns view data whose name and avatarKey keep their default values,
        // instead of failing.
        if (chatter == null) {
            return viewData;
        }
        viewData.name = LarkModuleManager.getModule(IChatModule.class).getChatterNameService().getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME);
        viewData.avatarKey = chatter.getAvatarKey();
        return viewData;
    }
}
