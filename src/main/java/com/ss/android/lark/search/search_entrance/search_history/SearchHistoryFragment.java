/*
 * Hosts the search history screen: it inflates the layout, then, once the view exists, builds a
 * model, a view and a presenter and starts the presenter. The anonymous ViewDependency lets the
 * view bind its widgets against the hosting activity and open a chat. The presenter is destroyed
 * in onDestroy, and refreshHistory asks it to reload; both do nothing before onViewCreated has
 * run.
 */
package com.ss.android.lark.search.search_entrance.search_history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.search_entrance.search_history.mvp.SearchHistoryModel;
import com.ss.android.lark.search.search_entrance.search_history.mvp.SearchHistoryPresenter;
import com.ss.android.lark.search.search_entrance.search_history.mvp.SearchHistoryView;

public class SearchHistoryFragment extends BaseFragment {
    private SearchHistoryPresenter mPresenter;
    private SearchHistoryView.ViewDependency mViewDependency = new SearchHistoryView.ViewDependency() {

        @Override
        public void register(SearchHistoryView searchHistoryView) {
            // Binds against the activity rather than this fragment's own view, so the widgets are
            // looked up in the whole activity hierarchy.
            ButterKnife.bind(searchHistoryView, SearchHistoryFragment.this.getActivity());
        }

        @Override
        public void openChat(String chatId) {
            // Every chat opened from here is tagged with the source "search_activity".
            LarkModuleManager.getModule(IChatModule.class).openChat(SearchHistoryFragment.this.mContext, ChatBundle.builder().chatId(chatId).source("search_activity").build());
        }
    };

    public static SearchHistoryFragment getInstance() {
        // Takes no arguments, and each call returns a fresh fragment.
        return new SearchHistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_search_history, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // MVP setup waits until onViewCreated, when the layout has already been inflated.
        initMVP();
    }

    private void initMVP() {
        SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
        SearchHistoryView searchHistoryView = new SearchHistoryView(this.mViewDependency);
        this.mPresenter = new SearchHistoryPresenter(searchHistoryModel, searchHistoryView);
        this.mPresenter.start();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before its view was ever created.
        super.onDestroy();
        SearchHistoryPresenter searchHistoryPresenter = this.mPresenter;
        if (searchHistoryPresenter != null) {
            searchHistoryPresenter.destroy();
        }
    }

    public void refreshHistory() {
        SearchHistoryPresenter searchHistoryPresenter = this.mPresenter;
        if (searchHistoryPresenter != null) {
            searchHistoryPresenter.loadSearchHistory();
        }
    }
}
