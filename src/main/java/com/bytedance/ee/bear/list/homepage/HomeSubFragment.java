/*
 * Base for the list tabs inside the home page. Each tab borrows the parent's refresh layout, found
 * by casting the parent fragment to IHomeFragment. Whenever a tab becomes visible it points that
 * layout's refresh and load-more callbacks at its own presenter, so the shared layout drives
 * whichever tab is visible. The tab also sizes its empty view from the parent's content height,
 * reports load finish and network state back up, and adds the parent's pinned count to its
 * document total.
 */
package com.bytedance.ee.bear.list.homepage;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.LoadMoreFooter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.ListFragment;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.OfflineOperationProxy;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.widgets.BaseRecyclerView;
import com.bytedance.ee.log.Log;

import io.reactivex.annotations.Nullable;

import java.util.List;

public abstract class HomeSubFragment<P extends ListPresenter, D extends ListAdapter> extends ListFragment<P, D> implements IHomeSubFragment {

    public static final String TAG = "HomeSubFragment";

    /**
     * Resolved by makeInitListener from onCreate and from each setUserVisibleHint; stays null when
     * there is no parent or the parent is not an IHomeFragment, and every use checks it.
     */
    protected IHomeFragment mHomeFragmentListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeInitListener();
    }

    @Override
    protected ViewGroup setCustomContentView() {
        // Inflated without a parent, so layout attributes on the root element are not applied at
        // inflation.
        FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.list_doc_sub_list, null, false);
        setContentView(frameLayout);
        return frameLayout;
    }

    @Override
    protected void initView(View root) {
        mRecyclerView = (BaseRecyclerView) root.findViewById(R.id.list_recycler_view);
        mEmptyView = (EmptyView) root.findViewById(R.id.list_no_data_tip);
        mEmptyView.setOnRetryListener(mPresenter);
        mEmptyView.setSendRequestListener(mPresenter);
        // The shared layout is taken only when the parent provides one; otherwise this tab
        // configures no refresh layout here.
        if (mHomeFragmentListener != null && mHomeFragmentListener.getRefreshLayout() != null) {
            mRefreshLayout = mHomeFragmentListener.getRefreshLayout();
            mRefreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));
            mRefreshLayout.setEnableLoadmore(true);
            // Every tab registers on the same layout, so the last tab to initialize holds the
            // callbacks until updateRefreshLayout re-registers the visible one.
            mRefreshLayout.setOnRefreshListener(mPresenter);
            mRefreshLayout.setOnLoadmoreListener(mPresenter);
        }
        // 启动界面帧率监控
        mRecyclerView.startFpsMonitor(getStatisticsName());
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Each empty-state change re-applies the height, and the call after this sizes the view
        // once straight away.
        mEmptyMediator.getEmptyStateSource().observe(this, new Observer<EmptyStateSource.EmptyState>() {
            @Override
            public void onChanged(@Nullable EmptyStateSource.EmptyState emptyState) {
                Log.logInfo(TAG, "emptyState.getState:" + emptyState.getType());

                updateEmptyView();
            }
        });

        updateEmptyView();

        // The tab's own refresh header, if the layout has one, is hidden in favour of the
        // parent's.
        View header = findViewById(R.id.list_refresh_header);
        if (header != null) {
            header.setVisibility(View.GONE);
        }
    }

    private void makeInitListener() {
        // After one successful lookup, later calls return at once.
        if (mHomeFragmentListener != null) {
            return;
        }
        Fragment fragment = this.getParentFragment();
        if (fragment != null && fragment instanceof IHomeFragment) {
            mHomeFragmentListener = (IHomeFragment) fragment;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        makeInitListener();
        if (mHomeFragmentListener != null) {
            updateEmptyView();
        }
        // Runs even without a listener; it returns early while mRefreshLayout is null.
        updateRefreshLayout(isVisibleToUser);
    }

    private void updateRefreshLayout(boolean isVisibleToUser) {
        if (mRefreshLayout == null) {
            return;
        }
        if (isVisibleToUser) {
            // On becoming visible, the no-more state is reset and the shared layout's listeners
            // move to this tab's presenter; hiding does nothing, since the next visible tab takes
            // them over.
            resetNoMore();
            mRefreshLayout.setOnRefreshListener(mPresenter);
            mRefreshLayout.setOnLoadmoreListener(mPresenter);
        }
    }

    @Override
    public void addHeaderView() {
        super.addHeaderView();
    }

    public void onHeaderLayoutChange(int type) {
        if (mAdapter != null) {
            mAdapter.setLayoutMode(type);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getEmptyContentView() {
        return null;
    }

    @Override
    protected void onEmptyStateChange(EmptyStateSource.EmptyState emptyState) {

    }


    private void updateEmptyView() {
        if (mEmptyView == null || mHomeFragmentListener == null) {
            return;
        }
        // Height comes from the parent's screen height minus the pager top, e.g. 1320 px, and is 0
        // if the parent's pager is not built yet.
        int height = mHomeFragmentListener.getContentHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
        layoutParams.height = height;
        mEmptyView.setLayoutParams(layoutParams);

    }

    @Override
    public void updateList(List<Document> docs) {
        super.updateList(docs);
        if (mHomeFragmentListener != null) {
            // Success here and failure in onLoadFailure both end the parent's loading indicator.
            mHomeFragmentListener.onLoadFinish();
        }
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
        if (mHomeFragmentListener != null) {
            mHomeFragmentListener.onLoadFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void removeHeaderView() {
        super.removeHeaderView();
    }

    @Override
    protected void checkConnection(ConnectionService.NetworkState networkState) {

        if (mAdapter != null) {
            // Load-more is enabled in the adapter only while connected; refresh and load-more on
            // the layout are toggled only after init.
            mAdapter.setLoadingMore(networkState.isConnected());
            mAdapter.notifyDataSetChanged();
        }
        if (mHomeFragmentListener != null) {
            mHomeFragmentListener.checkConnection(networkState);
        }
        if (ismIsInit()) {
            setRefreshEnable(networkState.isConnected());
            setLoadMoreEnable(networkState.isConnected());
        }
    }

    @Override
    protected void handleMenuMoreClick(View v, Document item, int position) {
        super.handleMenuMoreClick(v, item, position);
        // 不是自己创建的文档时传入folder_select_add
        if (mAccount != null && !TextUtils.equals(item.getCreateUid(), mAccount.userId)) {
            showActionSheet(item, position, "folder_select_add");
        } else {
            showActionSheet(item, position, "");
        }
    }

    @Override
    public void onHomeFragmentVisible() {
        OfflineOperationProxy.a(mOfflineOperationWrapper);
    }

    @Override
    public void onRefresh() {
        if (mHomeFragmentListener != null) {
            mHomeFragmentListener.pullToUpdateHomeHeader();
        }
    }

    @Override
    public void setTotalDocs(int totalDocs) {
        // The reported total includes the parent's pinned documents; e.g. 20 list documents with 3
        // pins gives 23, and without a parent it stays 20.
        super.setTotalDocs(totalDocs + (mHomeFragmentListener != null ? mHomeFragmentListener.getPinDocsSize() : 0));
    }

    /**
     * 获取当前模块
     */
    @Override
    public String getCurrentModule() {
        // Default module name; the parent returns this for any tab that does not override it.
        return "unknown";
    }
}
