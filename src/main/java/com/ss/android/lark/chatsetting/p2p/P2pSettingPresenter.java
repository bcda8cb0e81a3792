/*
 * Connects the one-to-one chat settings view to its model and to a host Dependency. The
 * constructor hooks a ModelDelegate into the model, and create() registers the data-ready
 * callback. Model events are posted to the UI thread through UICallbackExecutor and applied to the
 * view, which is checked for null when the runnable runs because it may have detached by then.
 * View events go through ViewDelegate to the model. The host is told when data can't load and when
 * leaving the chat succeeds.
 */
package com.ss.android.lark.chatsetting.p2p;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.statistics.group.GroupHitPoint;
import com.ss.android.lark.statistics.setting.SettingHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IModel;
import com.ss.android.mvp.IView;

/**
 * P2pSetting页面的Presenter
 */
public class P2pSettingPresenter extends BasePresenter {

    /**
     * Keeps the instance that createViewDelegate handed out, so the presenter holds the same
     * object the view talks to.
     */
    private ViewDelegate viewDelegate;
    private ModelDelegate modelDelegate;
    /**
     * Set once in the constructor; receives the load-failure and chat-left events that the view
     * can't handle itself.
     */
    private Dependency dependency;

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    @Override
    public IView getMvpView() {
        return getView();
    }

    @Override
    public IModel getMvpModel() {
        return getModel();
    }

    /**
     * The model delegate is set here, before create() runs, so change events from the model are
     * routed to this presenter from construction on.
     */
    public P2pSettingPresenter(IP2pSetting.IModel model, IP2pSetting.IView view, Dependency dependency) {
        super(model, view);
        this.dependency = dependency;
        model.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        // Base setup runs first; only then is the data-ready callback registered on the model.
        super.create();
        getModel().setDataReadyCallback(new IP2pSetting.IModel.IDataReadyCallback() {
            @Override
            public void onLoadFailed() {
                // Called directly rather than posted, so the host runs on whichever thread the
                // model reports the failure from.
                dependency.onDataUnavailable();
            }

            @Override
            public void onDataReady(final Chatter chatter, final Chat chat, final Profile profile) {
                // Posted to the UI thread; by the time it runs the view may be gone, hence the
                // null check.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        IP2pSetting.IView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.renderData(chatter, chat, profile);
                    }
                });
            }
        });
    }

    /**
     * Protected factory that subclasses can override; it also stores the result in viewDelegate.
     */
    protected IP2pSetting.IView.Delegate createViewDelegate() {
        viewDelegate = new ViewDelegate();
        return viewDelegate;
    }

    protected IP2pSetting.IModel.Delegate createModelDelegate() {
        modelDelegate = new ModelDelegate();
        return modelDelegate;
    }

    /**
     * The constructor is private, so instances come only from createModelDelegate.
     */
    class ModelDelegate implements IP2pSetting.IModel.Delegate {

        private ModelDelegate() {}

        @Override
        public void onNotifyChanged(final boolean isNotify) {
            // The switch is updated on the UI thread, and only while a view is still attached.
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    IP2pSetting.IView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.setNotifyChecked(isNotify);
                }
            });
        }

        @Override
        public void onAutoTranslateChanged(final boolean isSwitchOpen) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    IP2pSetting.IView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.setMuteChecked(isSwitchOpen);
                }
            });
        }

        @Override
        public void onChatterChanged(Chatter newChatter) {
            getView().updateChatter(newChatter);
        }

        @Override
        public void onChatChanged(final Chat oldChat, final Chat newChat) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    getView().updateChat(oldChat, newChat);
                }
            });
        }

        @Override
        public void onMuteChanged(final boolean isMute) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    IP2pSetting.IView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.setTopChecked(isMute);
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Casts the base-class view to the settings view; the posted runnables in this class
     * null-check the result before use.
     */
    public IP2pSetting.IView getView() {
        return (IP2pSetting.IView) super.getMvpView();
    }

    public IP2pSetting.IModel getModel() {
        return (IP2pSetting.IModel) super.getMvpModel();
    }

    /**
     * Implemented by the host screen; onDataUnavailable comes from a failed load and onChatLeft
     * from a successful leave.
     */
    public interface Dependency {
        void onDataUnavailable();
        void onChatLeft();
    }

    /**
     * Turns view events into model calls; the toggle handlers return quietly when no model is
     * available.
     */
    public class ViewDelegate implements IP2pSetting.IView.Delegate {

        @Override
        public void onNotifyToggled(boolean checked) {
            IP2pSetting.IModel model = getModel();
            if (model == null) {
                return;
            }
            model.setNotifyEnabled(checked);
        }

        @Override
        public void onMuteToggled(boolean checked) {
            IP2pSetting.IModel model = getModel();
            if (model == null) {
                return;
            }
            model.setTopEnabled(checked);
        }

        @Override
        public void onTopToggled(boolean checked) {
            IP2pSetting.IModel model = getModel();
            if (model == null) {
                return;
            }
            model.setMuteEnabled(checked);
        }

        @Override
        public void onLeaveChat() {
            // On success, leaving is reported to the host through dependency.onChatLeft; on
            // failure, the error is logged and a failure tip is shown instead.
            getModel().loadChat(new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    dependency.onChatLeft();
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    Log.e(errorResult.getErrorMsg());
                    getView().showTip(R.string.Lark_Legacy_EndFailed);
                }
            }));
        }

        @Override
        public void onCreateGroupClick() {
            // Reported before the check, so every click is counted whether or not navigation
            // follows.
            GroupHitPoint.Companion.chatConfigSingleToGroupClick();
            Chatter member = getModel().getChatter();
            // A missing chatter counts as active: null leads to navigation, and only a chatter
            // whose isDimission() is true gets the tip.
            if (member == null || !member.isDimission()) {
                getView().navigateToCreateGroup();
            } else {
                // 用户已离职
                getView().showTip(R.string.Lark_Legacy_ChatWindowP2pChatterDeactiviedCreateGroupTip);
            }
        }

        @Override
        public boolean isGroupCreatable() {
            // Read from the model on each call and not cached, so the answer follows the model's
            // current state.
            return getModel().canCreateGroup();
        }

        @Override
        public boolean isTranslateEnabled() {
            return getModel().isTranslateEnabled();
        }

        @Override
        public void onAutoTranslateToggled(boolean enabled) {
            // Reported before the update, so a toggle is counted even when the update later fails.
            SettingHitPoint.Companion.reportAutoTranslateSetting();
            getModel().updateAutoTranslate(enabled, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {

                }

                @Override
                public void onError(ErrorResult errorResult) {
                    Log.e("修改自动更新状态失败:" + errorResult);
                    // The switch is reset from the model's chat. For example, if the chat still
                    // reports false after a failed attempt to turn translation on, the switch goes
                    // back off before the error text is shown.
                    getView().setAutoTranslateChecked(getModel().getChat().isAutoTranslate());
                    getView().showMessage(errorResult.getErrorMsg());
                }
            }));
        }
    }
}
