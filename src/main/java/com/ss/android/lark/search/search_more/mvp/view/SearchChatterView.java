/*
 * Contact search screen: it sets the contact hint and forwards both onSearch and onChatterSelected
 * to one dependency object. The constructor passes that object to the base class, which uses it as
 * its ViewDependency for attach and exit callbacks.
 */
package com.ss.android.lark.search.search_more.mvp.view;

import android.app.Activity;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.utils.UIHelper;

/**
 * 模块名：搜索联系人more界面
 */

public class SearchChatterView extends BaseSearchView implements ISearchViewContract.ISearchChatterView {

    public interface SearchChatterViewDependency extends BaseSearchView.ViewDependency {
        void onSearch(String query);
        void onChatterSelected(Chatter chatter);
    }

    private SearchChatterViewDependency chatterDependency;

    public SearchChatterView(Activity activity, SearchChatterViewDependency chatterDependency) {
        super(activity, chatterDependency);
        this.chatterDependency = chatterDependency;
    }

    @Override
    public void onChatterSelected(Chatter chatter) {
        chatterDependency.onChatterSelected(chatter);
    }

    @Override
    public void onSearch(String query) {
        chatterDependency.onSearch(query);
    }

    @Override
    void setSearchHint() {
        mSearchTxt.setHint(UIHelper.getString(R.string.Lark_Legacy_Contact));
    }
}
