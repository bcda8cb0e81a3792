/*
 * Hosts the search result screen and builds its model, view and presenter from the fragment
 * arguments. onViewCreated first requires a non-empty search key under "search_result/search_key",
 * and only then does initMVP create and start the presenter. The public search and cache methods
 * forward to that presenter and do nothing if it was never created. mViewDependency turns view
 * events into navigation to profiles, chats, oncall chats, documents and the search-more screen.
 */
package com.ss.android.lark.search.search_entrance.search_result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.ss.android.lark.search.search_entrance.search_result.mvp.SearchResultModel;
import com.ss.android.lark.search.search_entrance.search_result.mvp.SearchResultPresenter;
import com.ss.android.lark.search.search_entrance.search_result.mvp.SearchResultView;
import com.ss.android.lark.search.search_more.mvp.model.BaseSearchModel;
import com.ss.android.lark.search.search_more.util.SearchMoreLauncher;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;

public class SearchResultFragment extends BaseFragment {

    public static final String TAG = "SearchResultFragment";

    private SearchResultPresenter mPresenter;

    /**
     * Callbacks given to SearchResultView; apart from onViewAttached, each one opens another
     * screen.
     */
    private SearchResultView.ViewDependency mViewDependency = new SearchResultView.ViewDependency() {
        @Override
        public void onViewAttached(SearchResultView view) {
            // Binds the view's annotated fields to the fragment's root view, so it needs the
            // fragment view to exist already.
            ButterKnife.bind(view, SearchResultFragment.this.getView());
        }

        @Override
        public void onChatterClick(Chatter chatter) {
            ContactsProfileLauncher.launch(getContext(), chatter);
        }

        @Override
        public void onItemClick(String chatId, int index) {
            // Opens the chat at the tapped index, tagged as coming from search for load
            // monitoring; it uses the application context, while onOncallClick uses the fragment's
            // context.
            LarkModuleManager.getModule(IChatModule.class).
                    openChat(CommonConstants.getAppContext(), ChatBundle.builder().chatId(chatId).position(index).source("SearchActivity")
                            .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH).build());
        }

        @Override
        public void onToast(String threadId) {
            // Opens the chat named by threadId, with no position given.
            LarkModuleManager.getModule(IChatModule.class).
                    openChat(CommonConstants.getAppContext(), ChatBundle.builder().chatId(threadId).source("SearchActivity")
                            .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH).build());
        }

        @Override
        public void onOncallClick(String id) {
            LarkModuleManager.getModule(IChatModule.class).
                    openChat(getContext(), ChatBundle.builder().oncallId(id).source("SearchActivity")
                            .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH).build());
        }

        @Override
        public void onDocClick(String url) {
            LarkModuleManager.getModule(IFeedModule.class).getDocDependency().openDoc(getContext(), url);
        }

        @Override
        public void onMoreClick(BaseSearchModel.SearchMoreInitData initData, Scene.Type type) {
            // Hands the scene and the init data built by the adapter's showMore to the search-more
            // screen.
            SearchMoreLauncher.launchSearchMore(initData, type, null);
        }
    };

    public SearchResultFragment() {
    }

    public static SearchResultFragment getInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a valid search key no presenter is made, so the public methods below do nothing.
        if (!checkValidity()) {
            return;
        }

        initMVP();
    }

    /**
     * 合法性校验
     */
    private boolean checkValidity() {
        // A missing bundle, a missing key and an empty key all fail the check.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        String searchKey = bundle.getString("search_result/search_key");

        return !TextUtils.isEmpty(searchKey);
    }

    private void initMVP() {
        // The model reads the same arguments that checkValidity accepted.
        SearchResultModel model = new SearchResultModel(getArguments());
        SearchResultView view = new SearchResultView(getActivity(), mViewDependency);
        // The search scope comes from "search_result/search_location" and is 0 when absent.
        view.setSearchScope(getArguments().getInt("search_result/search_location", 0));
        mPresenter = new SearchResultPresenter(model, view);

        // Started only after the model and view are both handed to the presenter.
        mPresenter.start();
    }

    public void search(String query) {
        // mPresenter stays null until initMVP runs, so calls before onViewCreated or after a
        // failed check are ignored.
        if (mPresenter != null) {
            mPresenter.search(query);
        }
    }

    public void clearCacheView() {
        // Forwards to the presenter's refresh; it is ignored before initMVP has run.
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    public void clearSearchCache(String searchKey) {
        if (mPresenter != null) {
            // Resets the presenter and searches searchKey again, ignored before initMVP has run.
            mPresenter.resetAndSearch(searchKey);
        }
    }
}
