/*
 * On-call search screen: it sets the on-call hint and forwards onSearch to a dependency. The
 * constructor also hands that object to the base class, which uses it for its attach and exit
 * callbacks.
 */
package com.ss.android.lark.search.search_more.mvp.view;

import android.app.Activity;

import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.utils.UIHelper;

/**
 * 模块名：搜索oncall
 */

public class SearchOnCallView extends BaseSearchView implements ISearchViewContract.ISearchOnCallView {
    public interface SearchOnCallViewDependency extends BaseSearchView.ViewDependency {
        void onSearch(String query);
    }

    private SearchOnCallViewDependency onCallDependency;

    public SearchOnCallView(Activity activity, SearchOnCallViewDependency onCallDependency) {
        super(activity, onCallDependency);
        this.onCallDependency = onCallDependency;
    }

    @Override
    public void onSearch(String query) {
        onCallDependency.onSearch(query);
    }

    @Override
    void setSearchHint() {
        mSearchTxt.setHint(UIHelper.getString(R.string.Lark_Legacy_Oncall));
    }
}
