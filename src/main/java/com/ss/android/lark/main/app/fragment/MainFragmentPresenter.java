/*
 * Presenter for the main screen that connects the model's events and account changes to the view.
 * Model events come in through ModelDelegate, which posts to the UI thread before it shows or
 * hides the ding view. An account change reruns the proxy check and the init task off the main
 * thread and then refreshes the tabs on the UI thread. The account listener is registered in
 * create and removed in destroy, and every view access first checks that getView still returns a
 * view.
 */
package com.ss.android.lark.main.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.event.FirstPageShowedEvent;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.IMain;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.main.app.CheckProxyTask;
import com.ss.android.lark.main.app.MainInitExecutor;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.floatwindow.DingDialogDisplayEvent;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.BackgroundThread;

/**
 * 主视图MVP presenter
 */
public class MainFragmentPresenter extends BasePresenter<IMainFragmentContract.IModel, IMainFragmentContract.IView> {

    private IMain.OnAccountChangeListener accountChangeListener;
    private ModelDelegate modelDelegate;
    private Activity activity;
    /**
     * Looked up from the module manager once, when the presenter is constructed, and used to add
     * and remove the account listener.
     */
    private IMain main = LarkModuleManager.getModule(IMainModule.class).getMain();
    private MainInitExecutor mainInitExecutor = new MainInitExecutor();

    /**
     * The model delegate is set and the account listener is built here, before create, so the
     * listener already exists when create registers it.
     */
    public MainFragmentPresenter(Activity activity, IMainFragmentContract.IModel model, IMainFragmentContract.IView v) {
        super(model, v);
        this.activity = activity;
        model.setDelegate(createModelDelegate());
        initAccountListener();
    }

    @Override
    protected IMainFragmentContract.IView.Delegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    protected IMainFragmentContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    private void initAccountListener() {
        accountChangeListener = new IMain.OnAccountChangeListener() {
            @Override
            public void onAccountChanged() {
                // The listener's own callback only submits work to the core pool. The proxy check
                // is posted on to a background thread, the init task is started from the pool
                // thread, and after that the tab refresh is posted to the UI thread.
                CoreThreadPool.getInstance().getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        //检查Proxy
                        BackgroundThread.post(new CheckProxyTask(activity));
                        // 执行初始化任务
                        mainInitExecutor.execute(MainInitExecutor.INIT_TASK);
                        // refresh the tabs on the UI thread
                        UICallbackExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view may already be detached by the time the posted refresh
                                // runs, so a null view skips the refresh.
                                IMainFragmentContract.IView view = getView();
                                if (view == null) {
                                    return;
                                }
                                view.refreshTabs();
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    public void create() {
        super.create();
        main.addAccountChangeListener(accountChangeListener);
    }

    @Override
    public void destroy() {
        // Removed before super.destroy, so this presenter stops receiving account changes before
        // the base class tears down.
        main.removeAccountChangeListener(accountChangeListener);
        super.destroy();
    }

    /**
     * Stores the delegate in modelDelegate as well as returning it. It is called from the
     * constructor, so an override in a subclass runs before that subclass's own fields are
     * initialised.
     */
    protected IMainFragmentContract.IModel.Delegate createModelDelegate() {
        modelDelegate = new ModelDelegate();
        return modelDelegate;
    }

    /**
     * Returns true only when the current tab's spec consumed the back press. It returns false when
     * there is no view or no tab spec, which leaves the back press to the caller.
     */
    public boolean handleBackPress() {
        IMainFragmentContract.IView view = getView();
        if (view == null) {
            return false;
        }
        TabPageSpec tabPageSpec = view.getTabPageSpec();
        if (tabPageSpec == null) {
            return false;
        }
        return tabPageSpec.handleBackPress();
    }

    /**
     * Returns an empty string, not null, when there is no view or no tab spec.
     */
    public String getCurrentTabName() {
        IMainFragmentContract.IView view = getView();
        if (view == null) {
            return "";
        }
        TabPageSpec tabPageSpec = view.getTabPageSpec();
        if (tabPageSpec == null) {
            return "";
        }

        String mainTabName = tabPageSpec.getName();
        return mainTabName;
    }

    public class ViewDelegate implements IMainFragmentContract.IView.Delegate {
    }

    public class ModelDelegate implements IMainFragmentContract.IModel.Delegate {

        @Override
        public void onFirstPageShowed(FirstPageShowedEvent event) {
            Log.i("MainModule_MainTabPresenter", "onFirstPageFeedLoadCompleted");
        }

        @Override
        public void onDingDialogDisplay(final DingDialogDisplayEvent event) {
            // The view change runs through UICallbackExecutor, and event.isShow chooses whether
            // the event's display view is shown or hidden.
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    IMainFragmentContract.IView view = getView();
                    if (view == null) {
                        return;
                    }

                    View dingView = event.getDisplayView();
                    if (event.isShow()) {
                        view.showDingView(dingView);
                    } else {
                        view.hideDingView(dingView);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no view is attached, so arguments set while there is no view are dropped.
     */
    public void setTabArguments(String tabTag, Bundle arguments) {
        IMainFragmentContract.IView view = getView();
        if (view == null) {
            return;
        }

        view.setTabArguments(tabTag, arguments);
    }
}
