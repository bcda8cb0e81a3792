/*
 * Home-page sub-tab that lists recently opened documents. createPresenter wires a
 * RecentDocListPresenter to the GET_RECENT request, the recent-list parser and an account-scoped
 * cache. createListAdapter supplies the recent-specific adapter. Loading is bracketed for the
 * listener: loadDataStart(2) at lazy view creation, then loadDataEnd(2) when updateList or
 * onLoadFailure runs. Becoming visible reports an analytics event tagged with the "recent"
 * sub-module.
 */
package com.bytedance.ee.bear.list.recent;

import android.os.Bundle;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.homepage.HomeEmptyConfig;
import com.bytedance.ee.bear.list.homepage.HomeSubFragment;
import com.bytedance.ee.bear.list.homepage.IHomeSubFragment;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.List;

public class RecentDocListFragment extends HomeSubFragment<ListPresenter, DocListAdapter> implements IHomeSubFragment {
    /**
     * Path that RequestInfoCreator combines with the network base URL.
     */
    public static final String GET_RECENT = "/api/explorer/get_recent/";
    public static final String TAG = "RecentDocListFragment";

    public RecentDocListFragment() {
        Log.w(TAG, "constructor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The 2 passed here must match the 2 in updateList and onLoadFailure, or the listener sees
        // a start with no matching end.
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataStart(2);
        }
        if (mHomeFragmentListener != null) {
            mHomeFragmentListener.onLoadStart();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            reportTabSelect();
        }
    }

    private void reportTabSelect() {
        AnalyticService as = getService(AnalyticService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "home");
        params.put("sub_module", getCurrentModule());
        as.trackEventExt("enter_explorer_module", params);
    }

    @Override
    protected HashMap<String, String> getModuleMap() {
        // Starts from the base map and overwrites its module keys, so callers get the base entries
        // plus these two.
        HashMap<String, String> moduleParams = super.getModuleMap();
        moduleParams.put("module", "home");
        moduleParams.put("sub_module", getCurrentModule());
        return moduleParams;
    }

    @Override
    protected DocListAdapter createListAdapter() {
        return new RecentDocListAdapter(getContext());
    }

    @Override
    protected ListPresenter createPresenter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("need_total", "1");  //获取已打开列表总文件数
        final RequestInfoCreator mRequestInfoCreator =
                new RequestInfoCreator(getService(NetService.class).getNetConfig().baseUrl,
                        GET_RECENT, params, 1);
        // The empty folder token is not stored by the presenter's constructor.
        return new RecentDocListPresenter(this, new RecentDocListParser(), mRequestInfoCreator, new RecentListCache(getService(AccountService.class)), "");
    }

    @Override
    public void addHeaderView() {

    }

    @Override
    public void updateList(List<Document> documentList) {
        super.updateList(documentList);
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(2);
        }
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(2);
        }
    }

    @Override
    protected Config getEmptyConfig() {
        // Builds the empty-state Config by invoking HomeEmptyConfig's provider function each time
        // it is asked.
        return new HomeEmptyConfig(getContext()).getConfigProvider().invoke();
    }

    @Override
    public String getCurrentModule() {
        // Supplies the sub_module value for both the tab-select event and getModuleMap.
        return "recent";
    }

    @Override
    public String getStatisticsName() {
        return TAG;
    }
}
