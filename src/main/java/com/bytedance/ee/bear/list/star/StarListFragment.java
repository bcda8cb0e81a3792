/*
 * Home sub-tab that lists starred documents. createPresenter wires a StarListPresenter to the
 * star-list endpoint, StarDocListParser and a StarListCache, and rows are drawn by
 * StarDocListAdapter. A load listener gets loadDataStart when the view is lazily created and
 * loadDataEnd after a list update or a load failure, both with id 6. Each time the tab becomes
 * visible, an analytics event is sent with the home module and the star sub-module.
 */
package com.bytedance.ee.bear.list.star;

import android.os.Bundle;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.RequestGetInfoCreator;
import com.bytedance.ee.bear.list.homepage.HomeEmptyConfig;
import com.bytedance.ee.bear.list.homepage.HomeSubFragment;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.List;

/**
 * @description: 星标文档页面
 */

public class StarListFragment extends HomeSubFragment<StarListPresenter, DocListAdapter> {
    private static final String TAG = "StarListFragment";

    public StarListFragment() {
        Log.logVerbose("StarListFragmentconstructor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        if (mLoadDataListener != null) {
            // Uses the same id as the loadDataEnd calls below, so each start has a matching end.
            mLoadDataListener.loadDataStart(6);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reported every time the tab turns visible, not only the first time.
        if (isVisibleToUser) {
            reportTabSelect();
        }
    }

    private void reportTabSelect() {
        AnalyticService analyticService = getService(AnalyticService.class);
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("module", "home");
        // getCurrentModule always gives "star".
        extraParams.put("sub_module", getCurrentModule());

        analyticService.trackEventExt("enter_explorer_module", extraParams);
    }

    @Override
    public void addHeaderView() {
        // do nothing
    }

    @Override
    public String getStatisticsName() {
        return TAG;
    }

    @Override
    protected DocListAdapter createListAdapter() {
        return new StarDocListAdapter(this.getContext());
    }

    @Override
    protected StarListPresenter createPresenter() {
        // The request starts with an empty param map, and 2 is passed through to
        // RequestGetInfoCreator as is.
        HashMap<String, String> params = new HashMap<>();
        NetService netService = getService(NetService.class);
        String baseUrl = netService.getConfig().baseUrl;
        RequestGetInfoCreator infoCreator = new RequestGetInfoCreator(baseUrl,
                "/api/explorer/star/get/", params, 2);
        // An empty subSpaceSource is passed to the presenter.
        return new StarListPresenter(this, new StarDocListParser(), infoCreator,
                new StarListCache(getService(AccountService.class)), "");
    }


    @Override
    protected void onEmptyStateChange(EmptyStateSource.EmptyState state) {
        // 目前没有对应的处理
    }

    @Override
    protected Config getEmptyConfig() {
        HomeEmptyConfig homeEmptyConfig = new HomeEmptyConfig(getContext());
        // getStarConfig returns a provider, and invoking it builds the empty-state config.
        return homeEmptyConfig.getStarConfig().invoke();
    }

    @Override
    public String getCurrentModule() {
        return "star";
    }

    @Override
    protected HashMap<String, String> getModuleMap() {
        // Adds the module and sub-module keys on top of whatever the base map holds, overwriting
        // any existing values.
        HashMap<String, String> map = super.getModuleMap();
        map.put("module", "home");
        map.put("sub_module", getCurrentModule());
        return map;
    }

    @Override
    public void updateList(List<Document> docList) {
        // The end signal follows the base update, so the listener is told only once the list has
        // been handed on.
        super.updateList(docList);
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(6);
        }
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
        // A failed load also ends the signal started in onCreateViewLazy.
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(6);
        }
    }

}
