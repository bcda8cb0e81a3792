/*
 * Group search screen: it sets the group hint and passes onSearch to a dependency that also serves
 * as the base ViewDependency, since the constructor hands the same object to both.
 */
package com.ss.android.lark.search.search_more.mvp.view;

import android.app.Activity;

import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.utils.UIHelper;

/**
 * 模块名：搜索群more界面
 */

public class SearchChatView extends BaseSearchView implements ISearchViewContract.ISearchChatView {
    public interface SearchChatViewDependency extends BaseSearchView.ViewDependency {
        void onSearch(String query);
    }

    private SearchChatViewDependency chatDependency;

    public SearchChatView(Activity activity, SearchChatViewDependency chatDependency) {
        super(activity, chatDependency);
        this.chatDependency = chatDependency;
    }

    @Override
    void setSearchHint() {
        mSearchTxt.setHint(UIHelper.getString(R.string.Lark_Legacy_Group));
    }

    @Override
    public void onSearch(String query) {
        chatDependency.onSearch(query);
    }
}
