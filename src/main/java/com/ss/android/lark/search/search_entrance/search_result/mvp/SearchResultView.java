/*
 * Shows search results in a RecyclerView with sticky section headers and switches between the
 * list, an empty view with a highlighted no-result message, and a loading view. Adapter clicks go
 * to the presenter's Delegate, and the other actions go out to the ViewDependency host. Both are
 * null-checked, so after detach clears them those calls do nothing. The bound views must be set
 * before attach, which reports itself to the dependency and then builds the list. Every update
 * that has results rebuilds the sticky header decoration and its touch and scroll listeners, and
 * it may time the next layout for a render-time report.
 */
package com.ss.android.lark.search.search_entrance.search_result.mvp;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.hitpoint.SearchHitPointManager;
import com.ss.android.lark.search.search_entrance.search_result.SearchResultAdapter;
import com.ss.android.lark.search.search_more.mvp.model.BaseSearchModel;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersDecoration;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersTouchListener;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.SafeLayoutChildrenLinearLayoutManager;
import com.ss.android.lark.widget.dialog.CommonLoadingDialog;
import com.ss.android.util.KeyboardUtils;

import java.util.List;

public class SearchResultView implements ISearchResultContract.IView {

    /**
     * These four fields are filled by SearchResultView_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.search_result_rv)
    RecyclerView mResultRecyclerView;
    @BindView(R.id.search_result_empty)
    View mEmptyView;
    @BindView(R.id.search_empty_hint)
    TextView mEmptyHint;
    @BindView(R.id.search_result_loading)
    View mLoadingView;

    private Activity activity;
    private StickyRecyclerHeadersDecoration headerDecoration;
    private StickyRecyclerHeadersTouchListener touchListener;
    private RecyclerView.OnScrollListener scrollListener;
    private ViewDependency dependency;
    private Delegate delegate;
    private SearchResultAdapter adapter;
    /**
     * Set by setSearchScope and sent with each render-time report; it stays null if setSearchScope
     * is never called.
     */
    private SearchHitPointManager.FromType fromType;
    /**
     * Created on the first clearResults and reused afterwards; hideContent dismisses it.
     */
    private CommonLoadingDialog loadingDialog;

    public SearchResultView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void setDelegate(Delegate presenter) {
        this.delegate = presenter;
    }

    @Override
    public void attach() {
        // The dependency is told first and the list is built after; dependency must not be null at
        // this point.
        dependency.onViewAttached(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        SafeLayoutChildrenLinearLayoutManager layoutManager =
                new SafeLayoutChildrenLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mResultRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter();
        mResultRecyclerView.setAdapter(adapter);
        // Any touch on the list hides the keyboard, and returning false lets the list still handle
        // the touch.
        mResultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(activity);
                return false;
            }
        });
        // A full data change invalidates the cached sticky headers so they match the new sections.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (headerDecoration != null) {
                    headerDecoration.invalidateHeaders();
                }
            }
        });
        adapter.setOnHeaderClickListener(new SearchResultAdapter.OnHeaderClickListener() {
            @Override
            public void onMoreClicked(BaseSearchModel.SearchMoreInitData initData, Scene.Type sceneType) {
                if (dependency != null) {
                    dependency.onMoreClick(initData, sceneType);
                }
            }
        });
        // Adapter clicks map to delegate methods: chatter to onItemClick, group to
        // onSuggestionClick, message to onItemLongClick, doc to onDocClick, oncall to
        // onKeywordChanged and tool to onSearchSubmit.
        adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onChatterClicked(String chatterId, int position) {
                if (delegate != null) {
                    delegate.onItemClick(chatterId, position);
                }
            }

            @Override
            public void onGroupClicked(String chatId, int position) {
                if (delegate != null) {
                    delegate.onSuggestionClick(chatId, position);
                }
            }

            @Override
            public void onMessageClicked(String text, int position) {
                if (delegate != null) {
                    delegate.onItemLongClick(text, position);
                }
            }

            @Override
            public void onDocClicked(String url, String docTitle, DocType type) {
                if (delegate != null) {
                    delegate.onDocClick(url, docTitle, type);
                }
            }

            @Override
            public void onOncallClicked(String oncallName) {
                if (delegate != null) {
                    delegate.onKeywordChanged(oncallName);
                }
            }

            @Override
            public void onToolClicked(String toolName) {
                if (delegate != null) {
                    delegate.onSearchSubmit(toolName);
                }
            }
        });
    }

    @Override
    public void detach() {
        // After this the null checks make dependency and delegate calls no-ops; the adapter,
        // decoration and listeners stay attached.
        this.dependency = null;
        this.delegate = null;
    }

    @Override
    public void updateViewData(SearchResultViewData resultViewData) {
        // Emptiness is judged by the results array alone; totals and position are not used on the
        // no-result path.
        boolean hasResults = resultViewData.results.size() != 0;
        if (hasResults) {
            showResultList(resultViewData);
        } else {
            showNoResultHint(resultViewData.query);
        }
    }

    private void showResultList(SearchResultViewData resultViewData) {
        mEmptyView.setVisibility(View.GONE);
        mResultRecyclerView.setVisibility(View.VISIBLE);
        // Decoration and listeners are rebuilt on every update with results, before the data is
        // handed to the adapter.
        setupStickyHeaders(adapter);
        // The timer starts before the adapter update, so the measured span covers applying the
        // data and the next layout.
        trackRenderTime(resultViewData.query, resultViewData.position);
        adapter.updateViewData(resultViewData);
    }

    public void setSearchScope(int scope) {
        // Any non-zero scope maps to SEARCH_IN_CONTACT.
        if (scope == 0) { // 0表示全搜
            fromType = SearchHitPointManager.FromType.SEARCH_ALL;
        } else {
            fromType = SearchHitPointManager.FromType.SEARCH_IN_CONTACT;
        }
    }

    private void trackRenderTime(final String query, final int position) {
        // Only view data whose position is 1 is timed; the presenter fills position from the
        // result wrapper's source.
        if (position == 1) {
            final long startTime = System.currentTimeMillis();
            mResultRecyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first call, so each timed update
                            // reports once. Example: data applied at time t and the next global
                            // layout at t+35 ms reports 35.
                            mResultRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int renderTime = (int) (System.currentTimeMillis() - startTime);
                            SearchHitPointManager
                                    .getInstance()
                                    .reportRenderTime(query, fromType, renderTime);
                        }
                    });
        }
    }

    private void showNoResultHint(String query) {
        mEmptyView.setVisibility(View.VISIBLE);
        mResultRecyclerView.setVisibility(View.GONE);
        // The query replaces search_key in the string; the first and last double-quote positions,
        // which are both -1 if the text has none, are passed with the query and the blue color to
        // highColorFirst.
        String text = UIHelper.mustacheFormat(R.string.Lark_Legacy_Noresult, "search_key", query);
        int first = text.indexOf("\"");
        int last = text.lastIndexOf("\"");
        mEmptyHint.setText(TextUtil.highColorFirst(text, first, last,
                query, UIHelper.getColor(R.color.lkui_blue_6)));
    }

    private void setupStickyHeaders(SearchResultAdapter adapter) {
        // The old decoration, touch listener and scroll listener are removed before new ones are
        // added, so repeated updates do not stack them.
        if (mResultRecyclerView.getItemDecorationCount() > 0) {
            if (headerDecoration != null) {
                mResultRecyclerView.removeItemDecoration(headerDecoration);
            }
        }
        if (touchListener != null) {
            mResultRecyclerView.removeOnItemTouchListener(touchListener);
        }

        // The decoration reads header data from the adapter, and the touch listener uses the
        // decoration to find which header was tapped.
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        mResultRecyclerView.addItemDecoration(headerDecoration);
        touchListener = new StickyRecyclerHeadersTouchListener(mResultRecyclerView, headerDecoration);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // Only a header with a visible more button expands; its id, cast to int, is passed
                // to showMore.
                if (isMoreHeader(headerId, header)) {
                    adapter.showMore((int) headerId);
                }
            }

            private boolean isMoreHeader(long headerId, View header) {
                // An id of -1 never counts as a more header, whatever its view shows.
                if (headerId == -1) {
                    return false;
                }
                View moreBtn = header.findViewById(R.id.search_header_more_btn);
                return moreBtn != null && moreBtn.getVisibility() == View.VISIBLE;
            }
        });
        mResultRecyclerView.addOnItemTouchListener(touchListener);
        if (scrollListener != null) {
            mResultRecyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement invalidates the headers so the sticky one is recomputed
                // for the new scroll position.
                if (Math.abs(dy) > 0 && headerDecoration != null) {
                    headerDecoration.invalidateHeaders();
                }
            }
        };
        mResultRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void showKeyword(String keyword) {
        UIToast.showToast(activity, keyword);
    }

    @Override
    public void showLoading() {
        // Only empties the adapter; no visibility changes here.
        adapter.clear();
    }

    @Override
    public void hideLoading() {
        // Hides both the empty view and the list and shows the loading view.
        mEmptyView.setVisibility(View.GONE);
        mResultRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyHint() {
        // Hides only the loading view; the list and empty view visibility comes from
        // updateViewData.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void clearResults() {
        // The dialog is shown only while the activity is alive, and it is created once.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new CommonLoadingDialog();
            }
            loadingDialog.show(activity);
        }
    }

    @Override
    public void hideContent() {
        // Dismisses the dialog only if clearResults created it and the activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * This and the methods below each forward to a dependency callback: showChatter to
     * onChatterClick, showError to onOncallClick, showEmptyHint to onToast, showSuggestion to
     * onItemClick and showDocLink to onDocClick.
     */
    @Override
    public void showChatter(Chatter chatter) {
        if (dependency != null) {
            dependency.onChatterClick(chatter);
        }
    }

    @Override
    public void showError(String text) {
        if (dependency != null) {
            dependency.onOncallClick(text);
        }
    }

    @Override
    public void showEmptyHint(String emptyHint) {
        if (dependency != null) {
            dependency.onToast(emptyHint);
        }
    }

    @Override
    public void showSuggestion(final String query, final int position) {
        if (dependency != null) {
            dependency.onItemClick(query, position);
        }
    }

    @Override
    public void showDocLink(String link) {
        if (dependency != null) {
            dependency.onDocClick(link);
        }
    }

    /**
     * Data for one search keyed by scene number: totals holds each scene's total and results its
     * parsed items, while query defaults to empty and position to 0.
     */
    public static class SearchResultViewData {
        public String query;
        public SparseIntArray totals;
        public SparseArray<List<? extends BaseSearchViewData>> results;
        public int position;

        public SearchResultViewData() {
            this.query = "";
            this.totals = new SparseIntArray();
            this.results = new SparseArray<>();
        }
    }

    /**
     * assist Search Result Page
     */
    public interface ViewDependency {

        /**
         * Called from attach before the list is set up.
         */
        void onViewAttached(SearchResultView view);

        void onChatterClick(Chatter chatter);

        void onOncallClick(String oncallId);

        void onItemClick(String query, int position);

        void onDocClick(String keyword);

        /**
         * Called from the adapter's header more button with the init data and scene type.
         */
        void onMoreClick(BaseSearchModel.SearchMoreInitData initData, Scene.Type type);

        /**
         * Receives the chat id returned by the presenter's oncall lookup.
         */
        void onToast(String msg);
    }
}
