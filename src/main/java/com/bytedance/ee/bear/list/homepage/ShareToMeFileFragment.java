/*
 * Shows the home page list of files shared with the current user, built on the generic home
 * sub-fragment. createPresenter wires a ShareTomeListPresenter to a paged request on the
 * share-object path, a share-list parser and a cache for this type. createListAdapter supplies the
 * matching adapter. An optional ShareLoadDataListener is told when loading starts in
 * onCreateViewLazy, and when it ends in updateList or onLoadFailure, each time with mTag. Becoming
 * visible sends a tab-enter analytics event.
 */
package com.bytedance.ee.bear.list.homepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentShareListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.RequestGetInfoCreator;
import com.bytedance.ee.bear.list.sharetome.ShareLoadDataListener;
import com.bytedance.ee.bear.list.sharetome.ShareToMeFileAdapter;
import com.bytedance.ee.bear.list.sharetome.ShareToMeListCache;
import com.bytedance.ee.bear.list.sharetome.ShareTomeListPresenter;
import com.bytedance.ee.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;

public class ShareToMeFileFragment extends HomeSubFragment<ListPresenter, DocListAdapter> {

    private static final String TAG = "ShareToMeFileFragment";
    /**
     * Filter type given to the adapter, the cache and getFilterType, so all three agree on one
     * type.
     */
    public static final String TYPE_DOC = "file";

    /**
     * 分享给我的文件夹的分页接口
     */
    public static final String SHARE_TO_ME_FOLDER = "/api/explorer/root/get/";

    /**
     * 分享给我的文件的分页接口
     */
    public static final String SHARE_TO_ME_FILE = "/api/explorer/share/object";

    /**
     * Set from outside through setOnLoadDataListener and may stay null, so each use of it is
     * null-checked.
     */
    protected ShareLoadDataListener mLoadDataListener;

    private AnalyticService mAnalyticService;
    /**
     * Passed to every start and end callback; onCreate resets it to 0 and nothing shown changes
     * it.
     */
    private int mTag = 0;

    public static ShareToMeFileFragment newInstanceDocument() {
        Bundle args = new Bundle();
        // Stores a lazy-load flag in the arguments; a fragment made with the plain constructor
        // instead of this factory lacks it.
        args.putBoolean("intent_boolean_lazyLoad", true);
        ShareToMeFileFragment fragment = new ShareToMeFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        mTag = 0;
        Log.d(TAG, " ShareToMeFragment.onCreate: start");
        super.onCreate(savedInstanceState);
        mAnalyticService = getService(AnalyticService.class);
        Log.d(TAG, " ShareToMeFragment.onCreate: end");
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        Log.d(TAG, " ShareToMeFragment.onCreateViewLazy: start");
        super.onCreateViewLazy(savedInstanceState);
        if (null != mLoadDataListener) {
            // Signals the start of loading only after the base view setup; updateList or
            // onLoadFailure later sends the matching end.
            mLoadDataListener.startLoadData(mTag);
        }
        Log.d(TAG, " ShareToMeFragment.onCreateViewLazy end ");
    }

    public void setOnLoadDataListener(ShareLoadDataListener loadDataListener) {
        mLoadDataListener = loadDataListener;
    }


    @Override
    protected Config getEmptyConfig() {
        return new HomeEmptyConfig(getContext()).getShareFileConfig().invoke();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is reported, so hiding the tab sends no event.
        if (isVisibleToUser) {
            reportTabSelect();
        }
    }

    /**
     * 打点:分享给我tab点击
     */
    private void reportTabSelect() {
        AnalyticService analyticService = getService(AnalyticService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "home");
        params.put("sub_module", getCurrentModule());
        analyticService.trackEventExt("enter_explorer_module", params);
    }

    @Override
    public void onDocDelete(Document doc, int position, boolean isLoading) {
        // 从分享给我的列表删除文档
        super.onDocDelete(doc, position, isLoading);
    }

    @Override
    protected DocListAdapter createListAdapter() {
        return new ShareToMeFileAdapter(getContext(), TYPE_DOC);
    }

    @Override
    protected ListPresenter createPresenter() {
        HashMap<String, String> additionalParameter = new HashMap<>();
        // Extra query values sent with each page request: a length of 30 and need_total set to the
        // string 1.
        additionalParameter.put("length", String.valueOf(30));
        additionalParameter.put("need_total", String.valueOf("1"));
        RequestGetInfoCreator requestGetInfoCreator = new RequestGetInfoCreator(getService(NetService.class).getNetConfig().baseUrl, SHARE_TO_ME_FILE, additionalParameter, 2);
        // The cache is built with the account service and TYPE_DOC, the same type the adapter
        // gets.
        return new ShareTomeListPresenter(this, new DocumentShareListParser(), requestGetInfoCreator, new ShareToMeListCache(getService(AccountService.class), TYPE_DOC));
    }

    @Override
    public void handleMenuShareClick(View anchor, Document document, int pos) {
        super.handleMenuShareClick(anchor, document, pos);
    }


    @Override
    protected void handleMenuDelClick(Document document, int pos, boolean isLoading) {
        // Always hands false to the base class in place of the caller's isLoading.
        super.handleMenuDelClick(document, pos, false);
    }

    public void refreshIfEmpty() {
        // Refreshes only while the empty view is showing; when the list has content, or the empty
        // view is not made yet, nothing happens.
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            // The cast fixes which onRefresh overload the null argument binds to.
            getPresenter().onRefresh((RefreshLayout) null);
        }
    }

    @Override
    protected HashMap<String, String> getModuleMap() {
        // Adds module and sub_module to the base map, overwriting any entries with the same keys.
        HashMap<String, String> params = super.getModuleMap();
        params.put("module", "home");
        params.put("sub_module", getCurrentModule());
        return params;
    }

    @Override
    public void updateList(List<Document> documents) {
        super.updateList(documents);
        if (null != mLoadDataListener) {
            // Ends the load with the same tag given at start, so a listener sees one end for each
            // successful load.
            mLoadDataListener.endLoadData(mTag);
        }
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
        // A failed load also ends the load, so a listener waiting on it is not left waiting.
        if (null != mLoadDataListener) {
            mLoadDataListener.endLoadData(mTag);
        }
    }

    @Override
    public String getStatisticsName() {
        return TAG;
    }

    @Override
    public String getCurrentModule() {
        // The same sub-module value is used in the tab-enter event and in getModuleMap.
        return "sub_sharefile";
    }

    @Override
    protected String getFilterType() {
        return TYPE_DOC;
    }
}
