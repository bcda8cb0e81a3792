/*
 * Drives a document search screen whose single list shows either the local search history or the
 * search results. Text typed into the search bar flows through search(): online it goes to the
 * view model, which later delivers results through LiveData, and offline it matches the keyword
 * against the in-memory history. Both paths end in onRefreshSearchResult, which fills
 * mSearchResultList, while history changes end in onRefreshSearchHistory, which chooses which list
 * the adapter shows. Clicking an item saves it to history, reports analytics and opens it through
 * the router by document type. Views must exist before onActivityCreated, which wires listeners
 * and then builds the view model.
 */
package com.bytedance.ee.bear.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.widget.BearLottieView;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.search.animation.SearchAnimationController;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.util.UIHelper;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.EncriptUtil;
import com.bytedance.ee.util.KeyBoardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnTouchListener so that touching the result list hides the soft keyboard.
 */
public class SearchFragment extends BaseFragment implements View.OnTouchListener {

    private static final String TAG = "SearchFragment";
    public static final String REQUEST_ID_KEY = "request-id";

    /**
     * Vertical offset read from the arguments for the enter animation; zero makes getOffsetHeight
     * fall back to the preview image's height.
     */
    private int mTranslateY;
    /**
     * Read from the arguments and handed to the animation controller as the image name.
     */
    private String mKeyBmp;
    /**
     * Seeded in onActivityCreated and kept current by the network observer; it chooses between the
     * remote search and the offline history match.
     */
    private boolean mIsNetworkAvailable;
    private ViewsHolder mViewsHolder;
    private ConnectionService mConnectionService;
    private RouteService mRouterService;
    private AccountService mAccountService;

    /**
     * Accumulates result pages; it is cleared on a new search and appended to while loading more.
     */
    private List<Document> mSearchResultList = new ArrayList<>();
    /**
     * Filled only by the history observer, which leaves out disabled document types.
     */
    private List<Document> mSearchHistoryList = new ArrayList<>();
    /**
     * Same list object as mSearchResultList, so the adapter starts out bound to the result list.
     */
    private final List<Document> DEFAULT_SOURCE = mSearchResultList;
    /**
     * The list the adapter currently shows, switched between the result and history lists by
     * switchListSource.
     */
    private List<Document> mListSource = DEFAULT_SOURCE;


    private SearchDocListAdapter mListAdapter;

    private SearchViewModel mSearchViewModel;
    private String mSearchKeyword;

    private SearchAnimationController mAnimationController;

    /**
     * Header map of the latest non-empty result; its request-id entry becomes the search_id of
     * click reports, and it is set to null when a result has no items.
     */
    private Map<String, String> mHeader;
    /**
     * Start time for the search_duration metric; only the online path sets it.
     */
    private long mStartSearchTime;
    /**
     * Set by load-more and cleared by each new search, so onRefreshSearchResult appends the page
     * instead of replacing the list.
     */
    private boolean mIsLoadingMore;

    private AccountService.Account mAccount;
    private AccountService.AccountChangeUICallback mAccountChangeUiCallback;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; the bundle is used without a null check.
        Bundle data = getArguments();
        mTranslateY = data.getInt("KEY_SEARCH_BAR_DY", 0);
        mKeyBmp = data.getString("KEY_SEARCH_BMP", "");
        mConnectionService = getService(ConnectionService.class);
        // Observed with this fragment as lifecycle owner, so updates stop when it is destroyed;
        // the adapter's loading-more flag follows connectivity.
        mConnectionService.getNetworkStateLiveData().observe(this, new Observer<ConnectionService.NetworkState>() {
            @Override
            public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                if (networkState == null) {
                    return;
                }

                mIsNetworkAvailable = networkState.isConnected();
                if (mListAdapter != null) {
                    mListAdapter.setLoadingMore(mIsNetworkAvailable);
                }
            }
        });

        mRouterService = getService(RouteService.class);
        // The adapter is built here, before any views exist, so the observers and callbacks can
        // reach it.
        mListAdapter = new SearchDocListAdapter();
        mListAdapter.setDocuments(mListSource);

        mAccountService = getService(AccountService.class);
        // Keeps the current account for the cross-tenant flag of click reports; it is unregistered
        // in onDestroy.
        mAccountChangeUiCallback = new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(AccountService.Account account) {
                mAccount = account;
                mListAdapter.setAccount(mAccount);
            }
        };
        mAccountService.registerChangeCallback(mAccountChangeUiCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewsHolder = new ViewsHolder(inflater.inflate(R.layout.search_fragment_main, container, false));
        initViews();
        // Runs after initViews because the animation dependency reads views from mViewsHolder.
        enterWithAnimation();
        return mViewsHolder.rootView;
    }

    private void initViews() {
        mViewsHolder.resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewsHolder.resultList.setAdapter(mListAdapter);
        mViewsHolder.resultList.setOnTouchListener(this);

        mViewsHolder.refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Must be set before loadNextPage so that the incoming page is appended to
                // mSearchResultList rather than replacing it.
                mIsLoadingMore = true;
                mSearchViewModel.loadNextPage();
            }
        });
        mViewsHolder.hideLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes a snapshot of connectivity, because search() may run before the LiveData observer
        // has delivered a state.
        mIsNetworkAvailable = mConnectionService.getNetworkState().isConnected();
        // Picks the initial list; with no history loaded yet this binds the adapter to the result
        // list.
        onRefreshSearchHistory();
        initListeners();
        // Listeners are attached before the view model exists; their callbacks only use
        // mSearchViewModel once the user acts.
        initData();
    }

    public static SearchFragment newInstance(int translateY, String keyBmp) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle data = new Bundle();
        data.putInt("KEY_SEARCH_BAR_DY", translateY);
        data.putString("KEY_SEARCH_BMP", keyBmp);
        searchFragment.setArguments(data);
        return searchFragment;
    }

    @Override
    public void onDestroy() {
        mAccountService.unregisterChangeCallback(mAccountChangeUiCallback);
        super.onDestroy();
    }

    private void enterWithAnimation() {
        mAnimationController = new SearchAnimationController(new SearchAnimationDependency());
        mAnimationController.show(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {}
        });
    }

    public void exitWithAnimation(@Nullable Animator.AnimatorListener listener) {
        mAnimationController.hide(listener);
    }

    private void initListeners() {
        mViewsHolder.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text, untrimmed, becomes the keyword, so whitespace-only input still
                // searches; the IME search action trims instead.
                mSearchKeyword = s.toString();
                mViewsHolder.hideNotFound();
                // Re-evaluated on every edit: clearing the text brings history back, and typing
                // hides it.
                onRefreshSearchHistory();
                if (TextUtils.isEmpty(s)) {
                    mViewsHolder.hideLoading();
                    mViewsHolder.hideClearIcon();
                } else {
                    mViewsHolder.showLoading();
                    mViewsHolder.showClearIcon();
                }
                // Runs for empty text too; online this sends an empty keyword with load-more
                // turned off.
                search(mSearchKeyword);
            }
        });

        mViewsHolder.searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank text triggers a search, and it uses the
                // trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = mViewsHolder.searchBar.getText().toString();
                    if (!TextUtils.isEmpty(text.trim())) {
                        mSearchKeyword = text.trim();
                        search(mSearchKeyword);
                        KeyBoardUtils.hideKeyboard(getContext());
                    }

                }

                // Returns true for every action, so the editor never falls back to its default
                // handling.
                return true;
            }
        });
        mViewsHolder.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which resets the keyword, hides the
                // icon and shows history.
                mViewsHolder.searchBar.setText("");
            }
        });
        mViewsHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    KeyBoardUtils.hideKeyboard(getContext());
                    getActivity().finish();
                }
            }
        });
        mListAdapter.setOnItemCloseIconClickListener(new DocListAdapter.OnItemCloseIconClickListener() {
            @Override
            public void onCloseIconClick(View view, int position, Document document) {
                // Deletes the history entry matching this document; the list then updates through
                // the history LiveData observer.
                mSearchViewModel.deleteSearchHistory(POJOConverter.toSearchHistory(document));
            }
        });

        mListAdapter.setItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Document document) {
                // Every click is saved to history, including items whose type opens nothing below.
                mSearchViewModel.saveSearchHistory(POJOConverter.toSearchHistory(document));
                DomainService domainService = getService(DomainService.class);
                String domain = domainService.getMainHost();
                // URLs are built as https plus the main host plus the domain's full path; for type
                // 2 and token t the path is built from "/doc/t".
                String curDomain = "https://" + domain;
                reportSearchClickItem(position, document);
                // Type 2 opens a doc, 3 a sheet and 8 a bitable; any other type triggers no
                // navigation.
                if (2 == document.getType()) {
                    String url = curDomain + domainService.getFullPath("/doc/" + document.getObjToken());
                    mRouterService.createPostCard("/doc/detail/activity")
                            .withString("url", url)
                            .withString("node_name", document.getDisplayName(getContext()))
                            .withString("detail_action", "action_doc_open")
                            .withString("obj_token", document.getObjToken())
                            .navigate();
                } else if (3 == document.getType()) {
                    String url = curDomain + domainService.getFullPath("/sheet/" + document.getObjToken());
                    mRouterService.createPostCard("/doc/detail/activity")
                            .withString("url", url)
                            .withString("node_name", document.getDisplayName(getContext()))
                            .withString("detail_action", "action_sheet_open")
                            .withString("obj_token", document.getObjToken())
                            .navigate();
                } else if (8 == document.getType()) {
                    String url = curDomain + domainService.getFullPath("/bitable/" + document.getObjToken());
                    DocUtil.openBitable(getService(DomainService.class), url, document.getDisplayName(getContext()), document.getObjToken(), document.isExternal(), mRouterService);
                } else {
                    document.getType();
                }
            }
        });
    }

    private void initData() {
        // The view model is scoped to this fragment and gets a repository backed by the history
        // DAO and the network service.
        mSearchViewModel = ViewModelProviders.of(this,
                SearchHistoryFactory.create(
                        SearchRepository.create(
                                SearchApplication.getInstance().getSearchDatabase().getSearchHistoryDao(),
                                getService(NetService.class))))
            .get(SearchViewModel.class);

        mSearchViewModel.getSearchHistoryList().observe(this, new Observer<List<SearchHistory>>() {
            @Override
            public void onChanged(@Nullable List<SearchHistory> searchHistoryList) {
                // Clears before rebuilding, so a null list leaves the history empty and the result
                // list is shown again.
                mSearchHistoryList.clear();
                if (searchHistoryList == null) {
                    onRefreshSearchHistory();
                    return;
                }
                for (int i = 0; i < searchHistoryList.size(); i++) {
                    // History entries of disabled document types never reach the list.
                    if (!DocUtil.isDocTypeDisabled(searchHistoryList.get(i).getType())) {
                        mSearchHistoryList.add(POJOConverter.toDocument(searchHistoryList.get(i)));
                    }
                }
                onRefreshSearchHistory();
            }
        });
        mSearchViewModel.getSearchResultList().observe(this, new Observer<SearchResult>() {
            @Override
            public void onChanged(@Nullable SearchResult searchResult) {
                onRefreshSearchResult(searchResult);

            }
        });
    }

    private void onRefreshSearchHistory() {
        // History is shown only when there is some and the keyword is empty or null; otherwise the
        // result list is shown.
        if (!mSearchHistoryList.isEmpty() && TextUtils.isEmpty(mSearchKeyword)) {
            showHistoryRecord();
        } else {
            hideHistoryRecord();
        }
    }

    private void hideHistoryRecord() {
        // Result mode highlights matches and turns off item selection, while history mode does the
        // reverse.
        mListAdapter.setHighlightSearch(true);
        mListAdapter.setSelectable(false);
        mViewsHolder.hideHistoryTip();
        switchListSource(mSearchResultList);
    }

    private void showHistoryRecord() {
        mListAdapter.setHighlightSearch(false);
        mListAdapter.setSelectable(true);
        mViewsHolder.showHistoryTip();
        switchListSource(mSearchHistoryList);
    }

    private void switchListSource(List<Document> list) {
        mListSource = list;
        mListAdapter.setDocuments(mListSource);
        // Notifies with a full refresh because the adapter's backing list object has been
        // replaced.
        mListAdapter.notifyDataSetChanged();
    }

    private void search(@NonNull final String keyword) {
        // A fresh search always replaces results, even if a load-more was in flight.
        mIsLoadingMore = false;
        if (mIsNetworkAvailable) {
            mStartSearchTime = SystemClock.elapsedRealtime();
            mSearchViewModel.search(keyword);
            // Paging is possible only for a non-empty keyword.
            mViewsHolder.refreshLayout.setEnableLoadmore(!TextUtils.isEmpty(keyword));
        } else {
            // Offline: match the keyword's characters in order against the local search history
            Observable.create(new ObservableOnSubscribe<SearchResult>() {
                @Override
                public void subscribe(ObservableEmitter<SearchResult> emitter) throws Exception {
                    SearchResult result = new SearchResult();
                    List<Document> documentList = new ArrayList<>();
                    result.list = documentList;
                    if (keyword.length() > 0) {
                        // Splits the keyword into one-character strings, one per UTF-16 unit; "ab"
                        // becomes "a", "b".
                        String[] keywordChars = new String[keyword.length()];
                        int j = 0;
                        for (int i = 0; i < keyword.length(); i = j) {
                            j = i + 1;
                            keywordChars[i] = keyword.substring(i, j);
                        }

                        // Iterates the live history list and renames matching Document objects in
                        // place, so history entries keep the marked names.
                        for (Document document : mSearchHistoryList) {
                            // Strips highlight tags left by an earlier match before matching
                            // again.
                            String title = document.getName().replaceAll("<em>", "").replaceAll("</em>", "");

                            boolean match = true;
                            int index = -1;
                            // Each character's first occurrence in the title must lie strictly
                            // after the previous one's. Keyword "ab" matches "xab" (1 then 2) but
                            // not "ba"; "aa" never matches, because indexOf finds the same index
                            // twice; a missing character returns -1 and fails.
                            for (int i = 0, length = keywordChars.length; i < length; i++) {
                                int temp = title.indexOf(keywordChars[i]);
                                if (index < temp) {
                                    index = temp;
                                    continue;
                                }
                                match = false;
                                break;
                            }
                            if (match) {
                                String markedTitle = "";
                                int pos = 0;
                                // Wraps the first occurrence of each character in em tags; title
                                // "xab" with keyword "ab" gives segments "x<em>a</em>" and
                                // "<em>b</em>", then the remaining tail "" is added.
                                for (String s : keywordChars) {
                                    if (pos >= title.length()) {
                                        break;
                                    }
                                    index = title.indexOf(s);
                                    // The segment ends at the character's first occurrence, so
                                    // replace touches only that one occurrence.
                                    markedTitle += title.substring(pos, index + 1).replace(s, "<em>" + s + "</em>");
                                    pos = index + 1;
                                }
                                document.setName(markedTitle + title.substring(pos, title.length()));
                                documentList.add(document);
                            }
                        }
                    }
                    // An empty keyword emits a result with an empty list, which clears the
                    // results.
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(BearSchedulers.getDefaultScheduler()).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(new Consumer<SearchResult>() {
                @Override
                public void accept(SearchResult searchResult) throws Exception {
                    onRefreshSearchResult(searchResult);
                }
            });
        }
    }

    private void onRefreshSearchResult(@Nullable SearchResult searchResult) {
        Log.d(TAG, "onRefreshSearchResult: ");
        mViewsHolder.hideLoading();
        // A new search replaces the list; a load-more page is appended to it.
        if (!mIsLoadingMore) {
            mSearchResultList.clear();
        }
        mIsLoadingMore = false;

        boolean hasMore = false;
        // The cast requires the result list to be an ArrayList; the offline path always builds
        // one.
        boolean hasSearchResult = searchResult != null && searchResult.list != null
            && !((ArrayList<Document>) searchResult.list).isEmpty();
        // "Not found" appears only when the page is empty, nothing is accumulated and a keyword is
        // set, so an empty page after earlier pages keeps the list.
        if (!hasSearchResult && mSearchResultList.isEmpty() && !TextUtils.isEmpty(mSearchKeyword)) {
            mViewsHolder.showNotFound(mSearchKeyword);

        } else {
            mViewsHolder.hideNotFound();
        }

        if (hasSearchResult) {
            mHeader = searchResult.header;
            List<Document> list = (ArrayList)searchResult.list;
            mSearchResultList.addAll(list);
            // A full page of 10 means more may follow: 10 items keep load-more enabled, while 7
            // mark it finished.
            hasMore = list.size() == 10;
        } else {
            mHeader = null;
        }

        mViewsHolder.refreshLayout.finishLoadmore();
        mViewsHolder.refreshLayout.setLoadmoreFinished(!hasMore);
        mListAdapter.notifyDataSetChanged();
        // Reported as success whenever a list came back, even an empty one; fail means the result
        // or its list was null.
        reportSearch(searchResult != null && searchResult.list != null);
    }

    private void reportSearch(boolean success) {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            Map<String, String> params = new HashMap<>();
            // Elapsed time since the last online search started, measured with the monotonic
            // clock.
            params.put("search_duration", Long.toString(SystemClock.elapsedRealtime() - mStartSearchTime));
            params.put("status", success ? "success": "fail");
            analyticService.trackEventExt("search", params);
        } catch (Exception e) {
            Log.logError(TAG, "reportSearch: error", e);
        }
    }

    private void reportSearchClickItem(int position, Document document) { //"sequence_num", "file_id" ，"file_type", "file_tenant_id" ，"file_is_cross_tenant", "search_id"
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            Map<String, String> params = new HashMap<>();
            params.put("sequence_num", Integer.toString(position));
            // Token and tenant id are sent only through EncriptUtil.sign; a missing tenant id is
            // sent as an empty string.
            params.put("file_id", EncriptUtil.sign(document.getToken()));
            params.put("file_type", parseType(document.getType()));
            params.put("file_tenant_id", TextUtils.isEmpty(document.getCreatorTenantId()) ? "" : EncriptUtil.sign(document.getCreatorTenantId()));
            // The cross-tenant flag is sent only once an account is known; TextUtils.equals also
            // handles a null tenant id.
            if (mAccount != null) {
                params.put("file_is_cross_tenant", String.valueOf(!TextUtils.equals(document.getCreatorTenantId(), mAccount.tenantId)));
            }
            // Uses the header of the latest non-empty result, which may be older than the list
            // shown in history mode.
            if (mHeader != null && mHeader.size() > 0) {
                params.put("search_id", mHeader.get(REQUEST_ID_KEY));
            }

            analyticService.trackEventExt("click_search_item", params);
        } catch (Exception e) {
            Log.logError(TAG, "reportSearchClickItem: error", e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyBoardUtils.hideKeyboard(getContext());
        // Returns false so the RecyclerView still handles the touch and scrolls.
        return false;
    }

    /**
     * Maps document types to analytics names; any unlisted type, including unknown ones, is
     * reported as "doc".
     */
    private String parseType(int type) {
        switch (type) {
            case 0:
                return "folder";
            case 2:
                return "doc";
            case 3:
                return "sheet";
            case 8:
                return "bitable";

            default:
                return "doc";
        }
    }


    /**
     * Holds the inflated views and the delayed timer that shows the loading view.
     */
    static final class ViewsHolder {

        View rootView;
        ViewGroup mainLayout;
        ImageView titleLayout;
        TextView searchBackground;
        EditText searchBar;
        ImageView clearIcon;
        TextView cancelButton;
        TextView historyTip;
        RecyclerView resultList;
        View notFoundView;
        TextView emptyTip;
        BearLottieView loadingView;
        ViewGroup resultContainer;
        SmartRefreshLayout refreshLayout;
        /**
         * Pending 500 ms timer that reveals the loading view; it is disposed whenever loading ends
         * or restarts.
         */
        private Disposable loadingTimer;

        ViewsHolder(View rootView) {
            this.rootView = rootView;
            findViews();
        }

        private void findViews() {
            mainLayout = rootView.findViewById(R.id.search_main_layout);
            titleLayout = rootView.findViewById(R.id.search_title_layout);
            searchBackground = rootView.findViewById(R.id.search_tv_search_bg);
            searchBar = rootView.findViewById(R.id.search_bar_item_search_bar);

            clearIcon = rootView.findViewById(R.id.search_bar_item_clear_icon);
            cancelButton = rootView.findViewById(R.id.search_bar_item_cancel_button);
            historyTip = rootView.findViewById(R.id.search_history_record_tip);
            notFoundView = rootView.findViewById(R.id.search_not_found);
            emptyTip = rootView.findViewById(R.id.search_empty_tip);
            resultContainer = rootView.findViewById(R.id.search_result_container);

            resultList = rootView.findViewById(R.id.search_result_list);
            loadingView = rootView.findViewById(R.id.search_loading);
            refreshLayout = rootView.findViewById(R.id.search_refresh_layout);
        }

        void showLoading() {
            // Does not show the view right away; short searches finish before the timer fires, so
            // no spinner flashes.
            resetLoadingViewTimer();
        }

        void hideLoading() {
            // Cancels first so that a pending timer cannot show the view after this hides it.
            cancelLoadingTimer();
            loadingView.setVisibility(View.GONE);
            loadingView.cancelAnimation();
        }

        private void cancelLoadingTimer() {
            if (null != loadingTimer && !loadingTimer.isDisposed()) {
                loadingTimer.dispose();
            }
        }

        private boolean isLoadingVisible() {
            return loadingView.getVisibility() == View.VISIBLE;
        }

        // Shows the loading view only if loading lasts longer than 500 ms
        private void resetLoadingViewTimer() {
            Log.d(TAG, "resetLoadingViewTimer: ");
            cancelLoadingTimer();
            // If the view is already visible it stays visible, and no new timer starts.
            if (!isLoadingVisible()) {
                Log.d(TAG, "resetLoadingViewTimer: send timer");
                loadingTimer = Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                    .observeOn(BearSchedulers.getDefaultScheduler())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d(TAG, "handleMessage: exec timer to show loading view");
                            // Checks the window token so the view is only shown while still
                            // attached to a window.
                            if (loadingView != null && loadingView.getWindowToken() != null) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.playAnimation();
                            } else {
                                Log.d(TAG, "handleMessage: loading view is null");
                            }
                        }
                    }).subscribe();
            }
        }

        void showNotFound(String keyword) {
            notFoundView.setVisibility(View.VISIBLE);
            // The tip text is formatted with the keyword; its first and last double quote mark the
            // range where the keyword is searched for highlighting.
            String tip = UIHelper.formatString(notFoundView.getContext(), R.string.Doc_Search_SearchNotFoundTip, "keyWord", keyword);
            int firstIndex = tip.indexOf("\"");
            int lastIndex = tip.lastIndexOf("\"");
            emptyTip.setText(highlightKeyword(tip, firstIndex, lastIndex, keyword, notFoundView.getResources().getColor(R.color.blue_c1)));
        }

        void hideNotFound() {
            notFoundView.setVisibility(View.GONE);
        }

        void showHistoryTip() {
            historyTip.setVisibility(View.VISIBLE);
        }

        void hideHistoryTip() {
            historyTip.setVisibility(View.GONE);
        }

        void showClearIcon() {
            clearIcon.setVisibility(View.VISIBLE);
        }

        void hideClearIcon() {
            clearIcon.setVisibility(View.GONE);
        }

        /**
         * Colors the first case-insensitive occurrence of keyword within source[begIndex,
         * endIndex); null input, a reversed range or a missing quote returns source unchanged.
         */
        private CharSequence highlightKeyword(String source, int begIndex, int endIndex, String keyword, @ColorInt int color) {
            if (source == null || keyword == null) {
                return source;
            }
            if (begIndex > endIndex) {
                return source;
            }
            if (begIndex == -1 || endIndex == -1) {
                return source;
            }
            if (begIndex < 0) {
                begIndex = 0;
            }
            // The index is found in the lowercased slice and moved back to full-string
            // coordinates. For a tip such as No result for "Foo" with keyword foo, the quotes sit
            // at 14 and 18, the slice "Foo gives 1, and the target is 15, coloring [15, 18).
            int targetIndex = source.substring(begIndex, endIndex >= source.length() ? source.length() : endIndex).toLowerCase().indexOf(keyword.toLowerCase())+ begIndex;
            SpannableString spanText = new SpannableString(source);
            if (targetIndex != -1) {
                spanText.setSpan(new ForegroundColorSpan(color), targetIndex, (targetIndex + keyword.length()), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spanText;
        }

    }

    /**
     * Hands the animation controller the views and values it animates, read from mViewsHolder at
     * call time.
     */
    class SearchAnimationDependency implements SearchAnimationController.AnimationDependency {

        private SearchAnimationDependency() {}

        @Override
        public ImageView getPreviewImage() {
            return mViewsHolder.titleLayout;
        }

        @Override
        public View getPanelView() {
            return mViewsHolder.mainLayout;
        }

        @Override
        public View getBottomView() {
            return mViewsHolder.resultContainer;
        }

        @Override
        public View getCloseButton() {
            return mViewsHolder.cancelButton;
        }

        @Override
        public String getImageName() {
            return mKeyBmp;
        }

        @Override
        public int getOffsetHeight() {
            // A zero offset from the arguments falls back to the preview image's layout height.
            return mTranslateY == 0 ? getPreviewImage().getLayoutParams().height : mTranslateY;
        }

        @Override
        public EditText getSearchInput() {
            return mViewsHolder.searchBar;
        }

        @Override
        public Context getContext() {
            return SearchFragment.this.getContext();
        }

        @Override
        public View getHintView() {
            // The clear icon serves as the hint view.
            return mViewsHolder.clearIcon;
        }
    }

    /**
     * Copies fields between list Documents and stored SearchHistory rows.
     */
    static final class POJOConverter {

        private POJOConverter(){}

        static SearchHistory toSearchHistory(Document document) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setName(document.getName());
            searchHistory.setCreateUserCnName(document.getCnName());
            searchHistory.setCreateUserEnName(document.getEnName());
            searchHistory.setEditTime(document.getEditTime());
            searchHistory.setObjToken(document.getObjToken());
            searchHistory.setType(document.getType());
            // Each conversion stamps the current time, so saving an existing entry again refreshes
            // its timestamp.
            searchHistory.setTimestamp(System.currentTimeMillis());
            searchHistory.setExternal(document.isExternal());
            searchHistory.setUrl(document.getUrl());

            return searchHistory;
        }

        /**
         * The timestamp is not carried over to the Document.
         */
        static Document toDocument(SearchHistory searchHistory) {
            Document document = new Document();
            document.setName(searchHistory.getName());
            document.setCnName(searchHistory.getCreateUserCnName());
            document.setEnName(searchHistory.getCreateUserEnName());
            document.setEditTime(searchHistory.getEditTime());
            document.setObjToken(searchHistory.getObjToken());
            document.setType(searchHistory.getType());
            document.setExternal(searchHistory.isExternal());
            document.setUrl(searchHistory.getUrl());

            return document;
        }
    }
}
