/*
 * Connects the search model and view, and turns an exit request into hiding the view.
 */
package com.ss.android.lark.search.search_entrance;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class SearchPresenter extends BasePresenter {
    public SearchPresenter(ISearchContract.IModel model, ISearchContract.IView view) {
        super(model, view);
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createSearchDelegate();
    }

    public void exitSearch() {
        ((ISearchContract.IView) getView()).hideSearch();
    }

    protected ISearchContract.IView.Delegate createSearchDelegate() {
        return null;
    }
}
