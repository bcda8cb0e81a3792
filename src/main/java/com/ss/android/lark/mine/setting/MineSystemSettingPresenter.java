/*
 * Drives the system settings screen by pairing a settings model with its view. On create it sets
 * internal visibility from the model, then loads the notify switch, the at switch, the translate
 * switch and the cache size subtitle, each through an async model call that updates the view.
 * ViewDelegate turns user actions into model calls and, on failure, reverts the toggled switch and
 * shows a network error. ModelDelegate mirrors pushed contact-setting changes onto the at switch,
 * and cache clearing ends by reloading the cache size whether it succeeded or not.
 */
package com.ss.android.lark.mine.setting;

import android.content.Context;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.event.LogoutEvent;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.statistics.setting.SettingHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.UIUtils;

/**
 * 系统设置presenter类
 */

public class MineSystemSettingPresenter
        extends BasePresenter<IMineSystemSettingContract.IModel, IMineSystemSettingContract.IView> {

    public MineSystemSettingPresenter(IMineSystemSettingContract.IModel model, IMineSystemSettingContract.IView view) {
        super(model, view);
        // Set in the constructor so the delegate is in place before any push reaches the model's
        // onPushMailMembers.
        getModel().setDelegate(new ModelDelegate());
    }


    protected IMineSystemSettingContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        // Decided synchronously from the model before the async loads below start.
        getView().setInternalVisible(getModel().isInternalVisible());

        getModel().fetchSystemSetting(new UIGetDataCallback<ISettingService.MineSystemSetting>(new IGetDataCallback<ISettingService.MineSystemSetting>() {
            @Override
            public void onSuccess(ISettingService.MineSystemSetting systemSetting) {
                // The visible flag of the system setting drives the notify switch, and an error
                // leaves the switch as it is.
                getView().setNotifyChecked(systemSetting.visible);
            }

            @Override
            public void onError(ErrorResult error) {

            }
        }));

        getModel().fetchNotifyEnabled(new UIGetDataCallback<Boolean>(new IGetDataCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean needNotification) {
                // The contact setting drives the at switch, the same switch that ModelDelegate and
                // onTranslateToggled update.
                getView().setAtChecked(needNotification);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get external contact setting failed: " + errorResult.getErrorMsg());
            }
        }));

        //get translation item switcher
        getModel().fetchTranslateEnabled(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean workStatusBoolean) {
                getView().setTranslateChecked(workStatusBoolean);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("getAutoUpdateWorkStatus " + errorResult.getErrorMsg());
            }
        });

        //fetch cache size
        loadCacheSize();

    }

    class ModelDelegate implements IMineSystemSettingContract.IModel.Delegate {
        private ModelDelegate() {
        }

        @Override
        public void onSettingChanged(boolean enabled) {
            // Pushed contact-setting changes land on the at switch.
            getView().setAtChecked(enabled);
        }
    }

    class ViewDelegate implements IMineSystemSettingContract.IView.Delegate {
        private ViewDelegate() {
        }

        @Override
        public void onLanguageClick(final Context activity) {
            // fetchDisplayName runs the re-signin and sign-out flow; success changes the loading
            // state and broadcasts a LogoutEvent, while failure finishes the view.
            getModel().fetchDisplayName(activity, new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String responseString) {
                    getView().showFailure();
                    getView().hideLoading();
                    getView().showLoading();
                    EventBus.getDefault().trigger(new LogoutEvent());

                }

                @Override
                public void onError(ErrorResult errorResult) {
                    getView().finishView();
                }
            });
        }

        @Override
        public void onNotifyToggled(final boolean enable) {
            // Only errors matter, because the model reports just failures of the address book
            // upload; the switch goes back to its previous state and a network error is shown.
            UIGetDataCallback<Object> callback = new UIGetDataCallback<>(new IGetDataCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(ErrorResult error) {
                    getView().setNotifyChecked(!enable);
                    getView().showLanguage(UIUtils.getString(CommonConstants.getAppContext(), R.string.Lark_Legacy_NetError));
                }
            });
            getModel().updateSetting(enable, callback);
        }

        @Override
        public void onTranslateToggled(final boolean enabled) {
            // saveNotifyEnabled writes the contact setting, so a failure reverts the at switch,
            // not the translate switch, to !enabled.
            getModel().saveNotifyEnabled(enabled, new UIGetDataCallback<Boolean>(new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(ErrorResult error) {
                    getView().setAtChecked(!enabled);
                    getView().showLanguage(UIUtils.getString(CommonConstants.getAppContext(), R.string.Lark_Legacy_NetError));
                }
            }));
        }

        @Override
        public void onDeviceClick(final Context context) {
            final Context appContext = context.getApplicationContext();
            // True means the SDK cleanup or the local cleanup succeeded, and only then is the
            // clean-cache event reported. Every outcome reloads the cache size so the subtitle
            // shows what remains.
            UIGetDataCallback<Boolean> callback = new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean c) {
                    if (c) {
                        getView().showVersion(appContext.getString(R.string.Lark_Legacy_ClearCacheDone));

                        // 统计清理缓存事件
                        SettingHitPoint.Companion.reportCleanCache();

                    } else {
                        getView().showLanguage(appContext.getString(R.string.Lark_Legacy_DebugClearCacheFail));
                    }
                    loadCacheSize();
                }

                @Override
                public void onError(ErrorResult a) {
                    getView().showLanguage(appContext.getString(R.string.Lark_Legacy_DebugClearCacheFail));
                    loadCacheSize();
                }
            });

            // fetchAtEnabled is the call that clears the caches.
            getModel().fetchAtEnabled(callback);
        }

        @Override
        public void onAtToggled(boolean autoUpdateEnabled) {
            // Writes the auto-update work status directly, with no callback to revert the switch.
            getModel().setSettingEnabled(autoUpdateEnabled);
        }
    }

    /**
     * Shows the formatted total cache size from the model as the subtitle, or an empty subtitle on
     * error.
     */
    private void loadCacheSize() {
        UIGetDataCallback<String> callback = new UIGetDataCallback<>(
                new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String ret) {
                        getView().showSubtitle(ret);
                    }

                    @Override public void onError(ErrorResult errorResult) {
                        getView().showSubtitle("");
                    }
                });

        // fetchVersion delivers the formatted cache size, not a version string.
        getModel().fetchVersion(callback);
    }
}
