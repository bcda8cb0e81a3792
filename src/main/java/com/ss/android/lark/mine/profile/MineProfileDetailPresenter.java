/*
 * Drives the profile device screen. create() loads the device list and sets both switches from the
 * model's current state. ViewDelegate turns user actions into model calls whose callbacks, wrapped
 * in UIGetDataCallback, update the view. The notify switch is shown as the inverse of the model's
 * isNotifyOn, and its change handler compares against the same inverse.
 */
package com.ss.android.lark.mine.profile;

import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.module.R;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class MineProfileDetailPresenter extends BasePresenter {

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }


    public MineProfileDetailPresenter(IMineProfileDetailContract.IModel model, IMineProfileDetailContract.IView view) {
        super(model, view);
        // ModelDelegate declares no methods, so this only satisfies the contract.
        model.setDelegate(new ModelDelegate());
    }

    @Override
    public void create() {
        super.create();

        // Runs after super.create(), so the model and view have already gone through the base
        // setup.
        loadAll();
    }

    private void loadAll(){
        loadDevices();
        updateLoginProtectSwitch();
        updateNotifySwitch();
    }

    private void loadDevices(){
        ((IMineProfileDetailContract.IModel) getModel()).fetchDevices(new UIGetDataCallback<List<Devices.Device>>(new IGetDataCallback<List<Devices.Device>>(){
            @Override
            public void onSuccess(List<Devices.Device> result) {
                // Checked after the model stored the fetched list, so a count of zero or less
                // means the list shown is the local fallback. The toast appears and the list is
                // still shown.
                if(((IMineProfileDetailContract.IModel) getModel()).getSessionCount() <= 0){
                    ((IMineProfileDetailContract.IView) getView()).showToast(R.string.Lark_Legacy_SyncOnlineDeviceInfoFail);
                }

                ((IMineProfileDetailContract.IView) getView()).showDevices(result);

            }

            @Override
            public void onError(ErrorResult errorResult) {}
        }));
    }

    private void updateNotifySwitch(){
        ((IMineProfileDetailContract.IView) getView()).setNotifyChecked(!((IMineProfileDetailContract.IModel) getModel()).isNotifyOn());
    }

    private void updateLoginProtectSwitch(){
        ((IMineProfileDetailContract.IView) getView()).setLoading(((IMineProfileDetailContract.IModel) getModel()).isLoginProtectOn());
    }

    protected IMineProfileDetailContract.IView.Delegate createViewDelegate(){
        return new ViewDelegate();
    }

    class ViewDelegate implements IMineProfileDetailContract.IView.Delegate{

        private ViewDelegate() {
        }

        @Override
        public void onLoginProtectChange(final boolean enabled) {
            // Skips the remote call when the request matches the current state, e.g. the switch
            // being set back to the value it already had.
            if(enabled == ((IMineProfileDetailContract.IModel) getModel()).isLoginProtectOn()){
                return;
            }
            ((IMineProfileDetailContract.IView) getView()).showLoginProtectLoading(enabled);
            ((IMineProfileDetailContract.IModel) getModel()).setLoginProtect(enabled, new UIGetDataCallback<String>(new IGetDataCallback<String>(){
                @Override
                public void onSuccess(String result) {
                    ((IMineProfileDetailContract.IView) getView()).setLoginProtectChecked(enabled);
                    ((IMineProfileDetailContract.IView) getView()).hideProgress();
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IMineProfileDetailContract.IView) getView()).hideProgress();
                    ((IMineProfileDetailContract.IView) getView()).setLoginProtectEnabled(!enabled);
                }
            }));

        }

        @Override
        public void onNotifyChange(final boolean enabled) {
            // Compares with the inverse of isNotifyOn, matching how the switch is shown. With
            // isNotifyOn false, a request of true returns here; a request of false calls
            // setNotify.
            if(enabled == !((IMineProfileDetailContract.IModel) getModel()).isNotifyOn()){
                return;
            }
            ((IMineProfileDetailContract.IView) getView()).showNotifyLoading(enabled);
            ((IMineProfileDetailContract.IModel) getModel()).setNotify(enabled, new UIGetDataCallback<String>(new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ((IMineProfileDetailContract.IView) getView()).showProgress();
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IMineProfileDetailContract.IView) getView()).showProgress();
                    ((IMineProfileDetailContract.IView) getView()).setNotifyEnabled(!enabled);
                }
            }));
        }

        @Override
        public void onDeviceDelete(final View view, String deviceId) {
            ((IMineProfileDetailContract.IModel) getModel()).deleteDevice(deviceId, new UIGetDataCallback<Devices.DeleteDevice>(new IGetDataCallback<Devices.DeleteDevice>() {
                @Override
                public void onSuccess(Devices.DeleteDevice result) {
                    // Only an explicit success removes the row. A false flag and a transport error
                    // both show the same logout failure toast.
                    if(result.isSuccess()){
                        ((IMineProfileDetailContract.IView) getView()).removeDeviceView(view);
                        return;
                    }
                    ((IMineProfileDetailContract.IView) getView()).showToast(R.string.Lark_Legacy_LogoutFail);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IMineProfileDetailContract.IView) getView()).showToast(R.string.Lark_Legacy_LogoutFail);
                }
            }));
        }
    }

    class ModelDelegate implements IMineProfileDetailContract.IModel.Delegate {

        private ModelDelegate() {
        }
    }
}
