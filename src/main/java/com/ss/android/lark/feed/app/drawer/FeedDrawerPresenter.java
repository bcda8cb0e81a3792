/*
 * Runs the drawer's logic between the view and the model. View events arrive through the Delegate
 * returned by createViewDelegate. Model work runs as tasks on CoreThreadPool, and results return
 * to the view through UICallbackExecutor. create registers an account change listener on the feed
 * and destroy removes it, so the two must be paired. The drawer is shown only when drawerState is
 * 0 and the view has reported a toggle that was an open.
 */
package com.ss.android.lark.feed.app.drawer;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.exception.ExceptionDetectorCallable;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feed.app.model.SwitchSignListener;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.thread.CoreThreadPool;
import com.ss.lark.signinsdk.account.model.UserAccount;

import java.util.List;

public class FeedDrawerPresenter extends BasePresenter {
    /**
     * Set true by the first onDrawerToggled and never reset; refreshDrawerState needs it before
     * showing anything.
     */
    private volatile boolean dataLoaded = false;
    /**
     * Starts at 1, so nothing is shown until setDrawerState(0) is called; 0 is the only value that
     * lets the drawer become visible.
     */
    private volatile int drawerState = 1;
    /**
     * Holds the last toggle value; a close sets it false, which stops later refreshDrawerState
     * calls from showing the drawer.
     */
    private boolean showOnLoad = false;
    private IFeed feed;
    /**
     * Refreshes the view's account display whenever the feed reports an account change, as long as
     * a view is attached.
     */
    private IFeed.OnAccountChangeListener accountChangeListener = new IFeed.OnAccountChangeListener() {
        @Override
        public void onAccountChanged() {
            IFeedDrawerContract.IView view = (IFeedDrawerContract.IView) getView();
            if (view != null) {
                view.refreshAccount();
            }
        }
    };

    public FeedDrawerPresenter(IFeedDrawerContract.IView iView, IFeedDrawerContract.IModel iModel) {
        super(iModel, iView);
        feed = LarkModuleManager.getModule(IFeedModule.class).getFeed();
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDrawerDelegate();
    }

    @Override
    public void create() {
        super.create();
        feed.addAccountChangeListener(accountChangeListener);
    }

    @Override
    public void destroy() {
        feed.removeAccountChangeListener(accountChangeListener);
        super.destroy();
    }

    /**
     * Receives the user id and preview produced by identity activation; FeedDrawerContainer
     * switches only when both are present.
     */
    public interface IActiveIdentifyListener {
        void onIdentified(String acc, TenantPreview tenantPreview);
    }

    protected IFeedDrawerContract.IView.Delegate createDrawerDelegate() {
        return new IFeedDrawerContract.IView.Delegate() {
            @Override
            public void onTenantSelected(TenantPreview tenantPreview) {
                FeedDrawerPresenter.this.switchTenant(tenantPreview);
            }

            @Override
            public void onTenantSwitchRequested(TenantPreview tenantPreview) {
                // The account is built on a pool thread because it reads login info. It is then
                // posted to the UI thread, so the view can show the identity step with that
                // account and the tapped preview.
                CoreThreadPool.getInstance().getTaskExecutor().submit(new ExceptionDetectorCallable() {
                    @Override
                    protected Object compute() throws Exception {
                        return buildAccount();
                    }

                    protected Boolean buildAccount() throws Exception {
                        final   UserAccount account = ((IFeedDrawerContract.IModel) getModel()).buildUserAccount();
                        UICallbackExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                IFeedDrawerContract.IView view = (IFeedDrawerContract.IView) getView();
                                if (view != null) {
                                    view.showIdentity(account,tenantPreview);
                                }
                            }
                        });
                        return true;
                    }
                });
            }

            @Override
            public void onDrawerToggled(boolean opened) {
                // Example: with drawerState 0, onDrawerToggled(true) passes every check in
                // refreshDrawerState and starts the guide lookup, while onDrawerToggled(false)
                // returns at the first check.
                dataLoaded = true;
                showOnLoad = opened;
                refreshDrawerState();
            }

            @Override
            public void onGuideDismissed() {
                CoreThreadPool.getInstance().getTaskExecutor().submit(new ExceptionDetectorCallable() {
                    @Override
                    protected Object compute() throws Exception {
                        return markGuideShown();
                    }

                    // Marks the guide read off the UI thread, then waits 100 ms. It shows the
                    // drawer only if drawerState is still 0, since setDrawerState may have changed
                    // it meanwhile.
                    protected Boolean markGuideShown() throws Exception {
                        IFeedDrawerContract.IModel model = (IFeedDrawerContract.IModel) getModel();
                        if (null != model) {
                            model.setSidebarGuideShown(true);
                        }

                        UICallbackExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IFeedDrawerContract.IView view =
                                        (IFeedDrawerContract.IView) getView();

                                if (null != view && drawerState == 0) {
                                    view.setDrawerVisible(true);
                                }
                            }
                        }, 100L);
                        return true;
                    }
                });

            }
        };
    }


    /**
     * Entry point for the container's identity chain; a null preview is ignored, otherwise it
     * takes the same path as a tenant tap in the view.
     */
    public void onTenantSelected(TenantPreview tenantPreview){
        if (tenantPreview == null) {
            return;
        }
        switchTenant(tenantPreview);
    }

    /**
     * Shows either the sidebar guide or the drawer. It returns early unless showOnLoad, dataLoaded
     * and drawerState == 0 all hold. The guide flag is read on a pool thread and the choice is
     * made on the UI thread.
     */
    private void refreshDrawerState() {
        if (!showOnLoad) {
            return;
        }
        if (drawerState != 0 || !dataLoaded) {
            return;
        }
        CoreThreadPool.getInstance().getTaskExecutor().submit(new ExceptionDetectorCallable() {
            @Override
            public Object compute() throws Exception {
                return loadGuideState();
            }

            public Boolean loadGuideState() throws Exception {
                final IFeedDrawerContract.IModel model = (IFeedDrawerContract.IModel) getModel();
                if (null == model) {
                    return true;
                }

                final boolean needShow = model.isSidebarGuideNeeded();

                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        final IFeedDrawerContract.IView view =
                                (IFeedDrawerContract.IView) getView();

                        if (null == view) {
                            return;
                        }

                        // When the guide is needed it is shown first, and the drawer waits for
                        // onGuideDismissed; otherwise the drawer appears after 100 ms if
                        // drawerState is still 0.
                        if (needShow) {
                            view.showSidebarGuide();
                        } else {
                            UICallbackExecutor.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IFeedDrawerContract.IView view =
                                            (IFeedDrawerContract.IView) getView();

                                    if (null != view && drawerState
                                            == 0) {
                                        view.setDrawerVisible(true);
                                    }
                                }
                            }, 100L);
                        }
                    }
                });

                return true;
            }
        });
    }

    /**
     * Puts the view into loading, then asks the model to switch on a pool thread. Model and view
     * are captured first, so a missing one skips the switch before loading starts.
     */
    private void switchTenant(TenantPreview tenantPreview) {
        final IFeedDrawerContract.IModel model = (IFeedDrawerContract.IModel) getModel();
        final IFeedDrawerContract.IView view = (IFeedDrawerContract.IView) getView();

        if (null == model || null == view) {
            return;
        }

        view.setLoading(true);

        CoreThreadPool.getInstance().getTaskExecutor().submit(new ExceptionDetectorCallable() {
            @Override
            public Object compute() throws Exception {
                return requestSwitch();
            }

            public Boolean requestSwitch() throws Exception {
                model.switchTenant(tenantPreview, new SwitchSignListener(
                        new IGetDataCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onError(final ErrorResult result) {
                                // Runs on the UI thread: loading is cleared for every error, and
                                // code 10015 also makes the view show error code 1.
                                UICallbackExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setLoading(false);
                                        if (result.getErrorCode()
                                                == 10015) {
                                            view.showErrorCode(1);
                                        }
                                    }
                                });
                            }
                        }, tenantPreview));

                return true;
            }
        });
    }

    /**
     * Passes the previews straight to the view; with no view attached they are dropped.
     */
    public void setTenantPreviews(List<TenantPreview> previews){
        final IFeedDrawerContract.IView view = (IFeedDrawerContract.IView) getView();
        if (view != null){
            view.showTenantPreviews(previews);
        }
    }

    /**
     * Any nonzero state hides the drawer at once. A state of 0 re-runs refreshDrawerState, so a
     * drawer already toggled open appears again when the state returns to 0.
     */
    public void setDrawerState(int state) {
        this.drawerState = state;
        if (state == 0) {
            refreshDrawerState();
        } else {
            IFeedDrawerContract.IView view = (IFeedDrawerContract.IView) getView();
            if (view != null) {
                view.setDrawerVisible(false);
            }
        }
    }
}
