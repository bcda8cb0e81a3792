/*
 * Shared delegate logic between a forward view and its model: the view reports user actions
 * through the Delegate methods, this class applies them to the model, and it pushes the results
 * back to the view. Searches go through the model with a callback that has three outcomes, and
 * each outcome is posted through UICallbackExecutor before the view is touched. Subclasses reuse
 * search() and add the view-specific handling.
 */
package com.ss.android.lark.forward.view.delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardModelContract;
import com.ss.android.lark.forward.constract.IForwardViewContract;

import java.util.Collections;
import java.util.List;

public abstract class BaseViewDelegate implements IForwardViewContract.IBaseView.Delegate {
    IForwardViewContract.IBaseView view;
    IForwardModelContract.IBaseModel model;

    public BaseViewDelegate(IForwardViewContract.IBaseView iBaseView, IForwardModelContract.IBaseModel iBaseModel) {
        this.view = iBaseView;
        this.model = iBaseModel;
    }

    @Override
    public boolean handleBackPress() {
        // Returns the model's hasMore flag unchanged as the result of the back press.
        return this.model.hasMore();
    }

    @Override
    public void onLoadMore() {
        // Load more repeats the search with the keyword the model holds, not one read from the
        // view.
        search(this.model.getSearchKeyword());
    }

    protected void search(String searchKey) {
        this.model.searchForward(searchKey, new IForwardModelContract.IBaseModel.ISearchResultCallback<List<ForwardBean>>() {
            @Override
            public void onSuccess(List<ForwardBean> result, String keyword) {
                // Each outcome is posted through UICallbackExecutor, so view methods run from its
                // queue rather than on the thread that called back.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseViewDelegate.this.view.showSearchResults(result, keyword);
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // An error is shown through showSearchKeyword with the error message,
                        // while plain messages from onMessage go to showToast.
                        BaseViewDelegate.this.view.showSearchKeyword(errorResult.getErrorMsg());
                    }
                });
            }

            @Override
            public void onMessage(String msg) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseViewDelegate.this.view.showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    public void onPickBeanClicked(CommonPickBean commonPickBean) {
        // The clicked bean is shown as the only selected bean and recorded as picked, and then the
        // picks in the model are cleared; the view gets the bean before the pick list is emptied.
        this.view.showSelectedBeans(Collections.singletonList(commonPickBean));
        this.model.updatePickBean(commonPickBean, true);
        this.model.clearPicks();
    }

    @Override
    public void onSelectAllToggled(boolean isCalendarSelectAll) {
        this.view.setFuncBeanVisible(this.model.getFuncBean(), isCalendarSelectAll);
        this.view.showFuncBean(this.model.getFuncBean());
    }

    @Override
    public void onPositionSelected(Position position) {
        // Both selecting and removing a position reload the model data with true as the first
        // argument.
        this.model.loadData(true, position);
    }

    @Override
    public void onPositionRemoved(Position position) {
        this.model.loadData(true, position);
    }
}
