/*
 * Connects one search-more model and view and picks the per-scene delegate that handles the view's
 * events. The constructor stores its three inputs, registers model and view with BasePresenter and
 * gives the view a delegate at once; create() then fills the view with the model's query and
 * results. Model and view must be the concrete classes matching the scene type, because the
 * delegate factory casts them, and exitSearch forwards a cancel to the view.
 */
package com.ss.android.lark.search.search_more.mvp;

import android.support.annotation.Nullable;

import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.search.search_more.mvp.model.SearchChatModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchChatterModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchDocsModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchMessageModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchOnCallModel;
import com.ss.android.lark.search.search_more.mvp.view.SearchChatView;
import com.ss.android.lark.search.search_more.mvp.view.SearchChatterView;
import com.ss.android.lark.search.search_more.mvp.view.SearchDocView;
import com.ss.android.lark.search.search_more.mvp.view.SearchMessageView;
import com.ss.android.lark.search.search_more.mvp.view.SearchOnCallView;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchChatDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchChatterDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchDocsDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchMessageDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchOnCallDelegate;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class SearchMorePresenter extends BasePresenter {

    private ISearchModelContract.IBaseSearchModel model;

    private ISearchViewContract.IBaseSearchView view;

    private Scene.Type sceneType;

    /**
     * Builds a fresh delegate on each call from the stored view, model and scene type.
     */
    @Nullable
    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    public SearchMorePresenter(ISearchModelContract.IBaseSearchModel model,
                               ISearchViewContract.IBaseSearchView view,
                               Scene.Type type) {
        this.model = model;
        this.view = view;
        // sceneType must be set before createDelegate runs a few lines below.
        this.sceneType = type;

        setModel(model);
        setView(view);
        // Set here so the view has a delegate before create() binds data to it.
        this.view.setDelegate(createDelegate());
    }

    @Override
    public void create() {
        super.create();
        // Pushes the model's current query and results to the view once, at creation.
        bindData();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void bindData() {
        view.updateSearchData(model.getSearchQuery(), model.getSearchResults());
    }

    /**
     * Each scene casts view and model to its own classes, e.g. SEARCH_DOC needs a SearchDocView
     * and a SearchDocsModel or a ClassCastException is thrown; an unlisted scene yields null.
     */
    @Nullable
    protected ISearchViewContract.IBaseSearchView.Delegate createDelegate() {
        ISearchViewContract.IBaseSearchView.Delegate delegate = null;
        switch (sceneType) {
            case SEARCH_CHATTERS:
                delegate = new SearchChatterDelegate((SearchChatterView) view, (SearchChatterModel) model);
                break;
            case SEARCH_CHATS:
                delegate = new SearchChatDelegate((SearchChatView) view, (SearchChatModel) model);
                break;
            case SEARCH_MESSAGES:
                delegate = new SearchMessageDelegate((SearchMessageView) view, (SearchMessageModel) model);
                break;
            case SEARCH_DOC:
                delegate = new SearchDocsDelegate((SearchDocView) view, (SearchDocsModel) model);
                break;
            case SEARCH_ONCALL:
                delegate = new SearchOnCallDelegate((SearchOnCallView) view, (SearchOnCallModel) model);
                break;
            default:
                break;
        }
        return delegate;
    }

    /**
     * Goes through getView(), the view registered with setView in the constructor.
     */
    public void exitSearch() {
        ((ISearchViewContract.IBaseSearchView) getView()).onCancel();
    }
}
