/*
 * Shows the list of items shared with the current user in one of two modes, chosen by the
 * FILTER_TYPE argument: shared documents ("file") or shared folders ("folder"). onCreate copies
 * the argument into mFilterType and mTag. createPresenter, createListAdapter, getEmptyConfig and
 * handleMenuDelClick all branch on that value, so the argument must be set before the fragment is
 * created. When the lazy view is built, both load listeners are told loading started. updateList
 * and onLoadFailure each tell them it ended. Becoming visible sends an analytics event under the
 * "share_folder" module.
 */
package com.bytedance.ee.bear.list.sharetome;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.menus.IDocMainTitle;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DigitDanceHeader;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentShareListParser;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.ListFragment;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestGetInfoCreator;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.ShareFolderListParser;
import com.bytedance.ee.bear.list.ShareToMeEmptyConfig;
import com.bytedance.ee.bear.list.homepage.HomeCoordinatorLayout;
import com.bytedance.ee.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;

public class ShareToMeFragment extends ListFragment<ListPresenter, ListAdapter> {

    /**
     * Argument key read in onCreate and createPresenter; its value selects document or folder
     * mode.
     */
    public static final String KEY_FILTER_TYPE = "FILTER_TYPE";
    //共享文档
    public static final String TYPE_DOC = "file";
    //共享文件夹
    public static final String TYPE_FOLDER = "folder";

    /**
     * Document-mode path, requested through a RequestGetInfoCreator with paging parameters; the
     * folder path below gets no extra parameters.
     */
    public static final String SHARE_TO_ME_FILE = "/api/explorer/share/object";
    public static final String SHARE_TO_ME_FOLDER = "/api/explorer/share/folder/";
    private static final String TAG = "ShareToMeFragment";
    /**
     * Optional callback set through setOnLoadDataListener; it receives mTag, so the receiver can
     * tell which mode started or ended loading.
     */
    protected ShareLoadDataListener shareLoadDataListener;
    private AnalyticService mAnalyticService;
    private DigitDanceHeader mRefreshHeader;
    /**
     * Stays 0 when the filter type matches neither constant, so an unknown or missing type reports
     * as the document mode.
     */
    private int mTag = 0; //0为共享给我, 1为文件夹
    private HomeCoordinatorLayout mCoordinatorLayout;
    protected String mFilterType;

    public ShareToMeFragment() {
        Log.d(TAG, mFilterType + " " + TAG + " constructor");

    }

    /**
     * Stores the filter type and the lazy-load flag in the arguments; the flag uses the key
     * "intent_boolean_lazyLoad", which this class never reads itself.
     */
    public static ShareToMeFragment newInstance(String filterType, boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILTER_TYPE, filterType);
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        ShareToMeFragment fragment = new ShareToMeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance with the folder type and lazy loading always on.
     */
    public static ShareToMeFragment newInstanceFolder() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILTER_TYPE, TYPE_FOLDER);
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        ShareToMeFragment fragment = new ShareToMeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        // The mode is resolved before super.onCreate runs, so it is in place for anything the base
        // class does during creation. For example, "folder" gives mTag 1, while "file" or no
        // arguments leaves it at 0.
        if (getArguments() != null) {
            mFilterType = getArguments().getString(KEY_FILTER_TYPE);
            if (TextUtils.equals(mFilterType, TYPE_DOC)) {
                mTag = 0;
            } else if (TextUtils.equals(mFilterType, TYPE_FOLDER)) {
                mTag = 1;
            }
        }

        Log.d(TAG, mFilterType + " " + TAG + ".onCreate: start");
        super.onCreate(savedInstanceState);
        mAnalyticService = getService(AnalyticService.class);
        Log.d(TAG, mFilterType + " " + TAG + ".onCreate: end");
    }

    @Override
    protected ViewGroup setCustomContentView() {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container; setContentView then installs it.
        ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.list_doc_list_v2, null, false);
        setContentView(view);
        return view;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        Log.d(TAG, mFilterType + " " + TAG + ".onCreateViewLazy: start");
        super.onCreateViewLazy(savedInstanceState);

        // The header and root layout are looked up only here, once the lazy view exists, and stay
        // null until then.
        mRefreshHeader = (DigitDanceHeader) findViewById(R.id.list_refresh_header);
        mRefreshHeader.setVisibility(View.VISIBLE);

        mCoordinatorLayout = (HomeCoordinatorLayout) findViewById(R.id.list_layout_root);

        // Top and bottom margins get the same dimension only when the header's params support
        // margins; otherwise the header keeps its layout defaults.
        if (mRefreshHeader.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRefreshHeader.getLayoutParams();
            layoutParams.bottomMargin = layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_refresh_header_margin);
        }
        // Both listeners are told loading started; the matching end calls are in updateList and
        // onLoadFailure.
        if (shareLoadDataListener != null) {
            shareLoadDataListener.startLoadData(mTag);
        }
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataStart(1);
            // The load listener becomes the coordinator's main title only if it also implements
            // IDocMainTitle.
            if (mLoadDataListener instanceof IDocMainTitle) {
                mCoordinatorLayout.setMainTitle((IDocMainTitle) mLoadDataListener);
            }
        }

        Log.d(TAG, mFilterType + " " + TAG + ".onCreateViewLazy end ");
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    public void setOnLoadDataListener(ShareLoadDataListener shareLoadDataListener) {
        this.shareLoadDataListener = shareLoadDataListener;
    }

    @Override
    protected Config getEmptyConfig() {
        // Folder mode uses its own empty-state config and document mode keeps the base one; the
        // check ignores case, so "FOLDER" also counts.
        if (TYPE_FOLDER.equalsIgnoreCase(mFilterType)) {
            return new ShareToMeEmptyConfig(mContext).getValue();
        } else {
            return super.getEmptyConfig();
        }
    }

    /**
     * Overridden as a no-op, so nothing in this class reacts to empty-state changes.
     */
    @Override
    protected void onEmptyStateChange(EmptyStateSource.EmptyState state) {
        // do nothing
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible sends the event; being hidden reports nothing.
        if (isVisibleToUser) {
            reportTabSelect();
        }
    }

    /**
     * Sends "enter_explorer_module" with module taken from getCurrentModule, which is
     * "share_folder" in both modes.
     */
    private void reportTabSelect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", getCurrentModule());
        getService(AnalyticService.class).trackEventExt("enter_explorer_module", map);
    }

    @Override
    public void handleMenuMoreClick(View view, Document item, int position) {
        super.handleMenuMoreClick(view, item, position);
        // After the base handling, opens the action sheet for the tapped item, passing an empty
        // string as the third argument.
        showActionSheet(item, position, "");
    }

    @Override
    public void onDocDelete(Document doc, int position, boolean isDeleteSuccess) {
        super.onDocDelete(doc, position, isDeleteSuccess);
    }

    @Override
    protected ListAdapter createListAdapter() {
        // The adapter receives the filter type read in onCreate.
        return new ShareToMeAdapter(getContext(), mFilterType);
    }

    @Override
    protected ListPresenter createPresenter() {
        // Folder mode uses a plain RequestInfoCreator on SHARE_TO_ME_FOLDER with empty params. Any
        // other type uses RequestGetInfoCreator on SHARE_TO_ME_FILE with length 30 and need_total
        // 1. Without arguments, requestInfoCreator stays null and userAgent stays empty.
        HashMap<String, String> params = new HashMap<>();
        String userAgent = "";
        RequestInfoCreator requestInfoCreator = null;
        if (getArguments() != null) {
            // userAgent holds the filter type here and is passed to the cache as its filter type.
            userAgent = getArguments().getString(KEY_FILTER_TYPE);
            if (TYPE_FOLDER.equalsIgnoreCase(userAgent)) {
                requestInfoCreator = new RequestInfoCreator(
                    getService(NetService.class).getNetConfig().baseUrl,
                    SHARE_TO_ME_FOLDER,
                    params, 2);
            } else {
                params.put("length", String.valueOf(30));
                params.put("need_total", String.valueOf("1"));
                requestInfoCreator = new RequestGetInfoCreator(
                    getService(NetService.class).getNetConfig().baseUrl,
                    SHARE_TO_ME_FILE,
                    params, 2);
            }
        }

        // The presenter class is picked from mFilterType set in onCreate, and the request from the
        // arguments; both come from the same key.
        if (TYPE_FOLDER.equalsIgnoreCase(mFilterType)) {
            return new ShareTomeListPresenter(this,
                new ShareFolderListParser(),
                requestInfoCreator,
                new ShareToMeListCache(getService(AccountService.class), userAgent)
            );
        } else {
            return new ListPresenter(
                this,
                new DocumentShareListParser(),
                requestInfoCreator,
                new ShareToMeListCache(getService(AccountService.class), userAgent)
            );
        }
    }

    @Override
    public void handleMenuShareClick(View view, Document item, int position) {
        super.handleMenuShareClick(view, item, position);
    }

    @Override
    protected String getFilterType() {
        return mFilterType;
    }

    @Override
    protected void handleMenuDelClick(Document item, int position, boolean isFolderListResource) {
        // The caller's flag is ignored; true is passed only in folder mode.
        super.handleMenuDelClick(item, position, mFilterType.equalsIgnoreCase(TYPE_FOLDER));
    }

    /**
     * Refreshes through the presenter, with a null RefreshLayout, only while the empty view is
     * showing.
     */
    public void refreshIfEmpty() {
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            getPresenter().onRefresh((RefreshLayout) null);
        }
    }

    @Override
    protected String getCurrentModule() {
        // Both modes report the same module name, and getModuleMap writes the same value.
        return "share_folder";
    }

    @Override
    public String getStatisticsName() {
        return TAG;
    }

    @Override
    protected HashMap<String, String> getModuleMap() {
        HashMap<String, String> map = super.getModuleMap();
        map.put("module", "share_folder");
        return map;
    }

    @Override
    public void updateList(List<Document> list) {
        // A successful list update ends loading on both listeners, the same way onLoadFailure
        // does.
        super.updateList(list);
        if (shareLoadDataListener != null) {
            shareLoadDataListener.endLoadData(mTag);
        }
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(1);
        }
    }

    @Override
    public void onLoadFailure() {
        // The listeners are told loading ended even on failure, so neither is left waiting for an
        // end.
        super.onLoadFailure();
        if (shareLoadDataListener != null) {
            shareLoadDataListener.endLoadData(mTag);
        }
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(1);
        }
    }

}
