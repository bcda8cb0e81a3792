/*
 * Connects a robot list screen's model and view. The constructor gives the model a ModelDelegate,
 * and create() registers a data-ready callback, so model events reach the view through these two
 * paths. Each model event is wrapped in a runnable posted through UICallbackExecutor. That
 * runnable fetches the view again when it runs and drops the update if no view is attached. In the
 * other direction, ViewDelegate lets the view ask the model whether more robots can be paged in
 * and trigger the next load.
 */
package com.ss.android.lark.myrobot;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class RobotPresenter extends BasePresenter {
    private ViewDelegate viewDelegate;
    private ModelDelegate modelDelegate;
    private Dependency dependency;

    public interface Dependency {
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    public RobotPresenter(IRobotContract.IModel robotKanBanModel, IRobotContract.IView robotKanBanView, Dependency dependency) {
        super(robotKanBanModel, robotKanBanView);
        this.dependency = dependency;
        // The model delegate is attached here, before create(), so a load-complete signal from the
        // model can hide the loading indicator even if it fires before the data callback is
        // registered.
        robotKanBanModel.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        super.create();

        //更新UI
        ((IRobotContract.IModel) getModel()).setDataReadyCallback(new IRobotContract.IModel.IDataReadyCallback() {
            @Override
            public void onEmpty() {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is read at run time rather than captured, because the presenter
                        // may have lost its view between posting and running.
                        IRobotContract.IView view = (IRobotContract.IView) getMvpView();
                        if (view == null) return;
                        view.showEmptyState();
                    }
                });
            }

            @Override
            public void onDataReady(List<Chatter> robots) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        IRobotContract.IView view = (IRobotContract.IView) getMvpView();
                        if (view == null) return;
                        view.appendChatters(robots);
                    }
                });
            }

            @Override
            public void onMoreDataReady(List<Chatter> moreRobots) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        IRobotContract.IView view = (IRobotContract.IView) getMvpView();
                        if (view == null) return;

                        view.showChatters(moreRobots);
                    }
                });
            }
        });

    }

    protected IRobotContract.IView.Delegate createViewDelegate() {
        this.viewDelegate = new ViewDelegate();
        return this.viewDelegate;
    }

    protected IRobotContract.IModel.Delegate createModelDelegate() {
        this.modelDelegate = new ModelDelegate();
        return modelDelegate;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    class ModelDelegate implements IRobotContract.IModel.Delegate {

        private ModelDelegate() {
        }

        @Override
        public void onLoadComplete() {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    IRobotContract.IView view = (IRobotContract.IView) getMvpView();
                    if (view == null) return;
                    view.hideLoading();
                }
            });
        }
    }

    public class ViewDelegate implements IRobotContract.IView.Delegate {

        @Override
        public boolean hasMore() {
            // Returning false when the model is gone tells the view to stop asking for further
            // pages.
            IRobotContract.IModel model = (IRobotContract.IModel) getModel();
            if (model == null) return false;
            return model.canLoadMore();
        }

        @Override
        public void onLoadMore() {
            // With no model the request is ignored silently; otherwise paging is left to the
            // model, whose results come back through onMoreDataReady.
            IRobotContract.IModel model = (IRobotContract.IModel) getModel();
            if (model == null) return;

            model.loadMore();
        }
    }
}
