/*
 * Presenter for contact search that builds the search view and model and gives the view a
 * delegate. When the view calls onSearch, the search runs on a background executor, and the result
 * chooses what the view shows: no users gives the empty state, one user gives showUser, more give
 * showUsers, and an error shows its message.
 */
package com.ss.android.lark.addcontact.impl.add;

import android.app.Activity;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class SearchContactPresenter extends BasePresenter {
    @Override
    protected IView.IViewDelegate buildViewDelegate() {
        // Each call builds a new ViewDelegate, separate from the one given to the view in the
        // constructor.
        return createViewDelegate();
    }

    public SearchContactPresenter(final SearchContactView.ViewDependency viewDependency, final Activity activity) {

        SearchContactView viewContactView = new SearchContactView(viewDependency, activity);
        SearchContactModel addContactModel = new SearchContactModel();

        // The delegate is set before setView so the view has it when created.
        viewContactView.setDelegate(createViewDelegate());
        setView(viewContactView);
        setModel(addContactModel);
    }

    protected ISearchContactContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements ISearchContactContract.IView.Delegate {
        private ViewDelegate() {
        }

        @Override
        public void onSearch(final String keyword) {
            final IGetDataCallback<List<UserBrief>> callback = new IGetDataCallback<List<UserBrief>>() {
                @Override
                public void onSuccess(List<UserBrief> result) {
                    // A null or empty list shows the empty state; one result, say, shows that user
                    // alone, and three show the list.
                    if (CollectionUtils.isEmpty(result)) {
                        ((ISearchContactContract.IView) getView()).showEmptyState();
                    } else if (result.size() == 1)  {
                        ((ISearchContactContract.IView) getView()).showUser(result.get(0));
                    } else {
                        ((ISearchContactContract.IView) getView()).showUsers(result);
                    }
                }

                // Only the error's message text reaches the view.
                @Override
                public void onError(ErrorResult errorResult) {
                    ((ISearchContactContract.IView) getView()).showErrorMessage(errorResult.getErrorMsg());
                }
            };

            // The model call is submitted off the caller's thread, and the callback is wrapped in
            // UIGetDataCallback before the model gets it.
            CoreThreadPool.getInstance().getBackgroundExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    ((ISearchContactContract.IModel) getModel()).searchContacts(keyword, new UIGetDataCallback<List<UserBrief>>(callback));
                }
            });

        }


    }

}
