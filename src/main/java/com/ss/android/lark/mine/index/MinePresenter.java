/*
 * Presenter for the user's page that connects an IMineContract model and view. Its constructor
 * installs a ModelDelegate on the model, and create then loads the profile, the current chatter,
 * the tip state and settings. User clicks arrive through a ViewDelegate and become model calls,
 * while model notices become view updates. View-bound results are wrapped in UIGetDataCallback or
 * posted through UICallbackExecutor. The host's PresenterDependency gates device-status pushes and
 * is dropped on destroy.
 */
package com.ss.android.lark.mine.index;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class MinePresenter extends BasePresenter{

    private PresenterDependency presenterDependency;

    public MinePresenter(IMineContract.IModel model, IMineContract.IView view, PresenterDependency presenterDependency) {
        super(model, view);
        this.presenterDependency = presenterDependency;

        // Set in the constructor, so the model can already report changes before create runs.
        model.setDelegate(new ModelDelegate());
    }

    @Override
    public void create() {
        super.create();
        initData();
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    @Override
    public void destroy() {
        super.destroy();
        presenterDependency = null;
    }

    private void initData(){
        // The three loads start independently and may finish in any order; only the tip state is
        // read synchronously.
        loadProfile();
        loadLoginChatter();
        loadMineTip();
        ((IMineContract.IModel)getModel()).fetchSettings();
    }

    /**
     * Success and failure both end the loading state; the Boolean result itself is not used.
     */
    public void refreshDevices(){
        ((IMineContract.IModel)getModel()).fetchDevices(new UIGetDataCallback<Boolean>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ((IMineContract.IView)getView()).hideLoading();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ((IMineContract.IView)getView()).hideLoading();
            }
        }));
    }

    private void loadProfile(){
        ((IMineContract.IModel)getModel()).fetchProfileInfo(new UIGetDataCallback(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                ((IMineContract.IView)getView()).showProfile(profileResponse);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("fetchProfileInfo failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    /**
     * On success the view gets the chatter twice, through showChatter and showChatterStatus; any
     * failure, including the model's null-chatter error, shows a toast.
     */
    private void loadLoginChatter() {
        ((IMineContract.IModel)getModel()).fetchLoginChatter(new UIGetDataCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter o) {
                ((IMineContract.IView) getView()).showChatter(o);
                ((IMineContract.IView) getView()).showChatterStatus(o);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get loginChatter failed: " + errorResult.getErrorMsg());
                ((IMineContract.IView)getView()).showErrorToast(R.string.Lark_Legacy_GetUserInfoFail);
            }
        }));
    }

    /**
     * Reads the model's tip flag once at load time; later changes come through
     * onUpgradeStateChanged.
     */
    private void loadMineTip(){
        ((IMineContract.IView)getView()).showUpgradeTip(((IMineContract.IModel)getModel()).shouldShowMineTip());
    }

    protected IMineContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * true shows the mine tip and false hides it; the separate upgrade tip is not touched.
     */
    public void setMineTipVisible(boolean visibility){
        if (visibility){
            ((IMineContract.IView)getView()).showMineTip();
        }else {
            ((IMineContract.IView)getView()).hideMineTip();
        }
    }

    /**
     * Private constructor: only this presenter creates it, through createViewDelegate, which
     * subclasses may override.
     */
    class ViewDelegate implements IMineContract.IView.Delegate{

        private ViewDelegate() {}

        /**
         * Shows the cached chatter, which stays null until a fetch has stored one.
         */
        @Override
        public void onProfileClick() {
            ((IMineContract.IView)getView()).showChatterDetail(((IMineContract.IModel)getModel()).getLoginChatter());
        }

        /**
         * The tip is hidden as soon as the upgrade starts, without waiting for its outcome.
         */
        @Override
        public void onUpgradeClick() {
            ((IMineContract.IModel)getModel()).checkUpgrade();
            ((IMineContract.IView)getView()).hideUpgradeTip();
        }

        @Override
        public void onRefreshClick() {
            ((IMineContract.IModel)getModel()).refreshChatter();
        }
    }

    class ModelDelegate implements IMineContract.IModel.Delegate{

        private ModelDelegate() {}

        @Override
        public void onUserStatusChanged(String chatterId, ChatterDescription.Type statusType) {
            ((IMineContract.IView)getView()).showUserStatus(chatterId, statusType);
        }

        @Override
        public void onChatterChanged(Chatter chatter) {
            ((IMineContract.IView)getView()).updateChatter(chatter);
        }

        /**
         * Posted through UICallbackExecutor because this notice can come from model create or a
         * bus event rather than from a view callback.
         */
        @Override
        public void onDevicesUpdated() {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IMineContract.IView)getView()).hideLoading();
                }
            });
        }

        @Override
        public void onDeviceStatusChanged(JSONObject jsonObject) {
            // Pushes are skipped while the host is not active; a successful or a failed refresh
            // both end the loading state.
            if (!presenterDependency.isActive()) {
                Log.e("refresh device online status failed: MineFragment don't added to the Activity");
                return;
            }
            ((IMineContract.IModel)getModel()).updateDeviceOnlineStatus(jsonObject, new UIGetDataCallback(new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    ((IMineContract.IView)getView()).hideLoading();
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IMineContract.IView)getView()).hideLoading();
                }
            }));
        }

        /**
         * The flag is final so the posted task can capture it and apply it later.
         */
        @Override
        public void onUpgradeStateChanged(final boolean visibility) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IMineContract.IView)getView()).showUpgradeTip(visibility);
                }
            });
        }
    }

    /**
     * Supplied by the host; cleared on destroy.
     */
    interface PresenterDependency{
        boolean isActive();
    }
}
