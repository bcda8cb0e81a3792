/*
 * Lets the user search for users to invite. Each edit of the search box sends the keyword through
 * SearchUserModel to SearchUserRepository, whose LiveData result comes back to
 * onRefreshSearchResult. That method highlights the matching characters, adds the page to the
 * shown list and decides whether more pages may load. Setup follows the lifecycle: onCreate reads
 * arguments and services, onCreateView builds the views and adapter, and onActivityCreated
 * attaches listeners and creates the view model those listeners call. While the network flag is
 * false, search sends no request and shows an empty or not-found state; tapping a result returns
 * it to the calling activity.
 */
package com.bytedance.ee.bear.share.invite;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.widget.BearLottieView;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.list.CommonUserListAdapter;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchUserFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SearchUserFragment";

    /**
     * Result code set on the host activity when a user is picked, together with the chosen user
     * under the "candidate" extra.
     */
    public static final int RESULT_CODE = 1;
    private static final String KEY_USER_LIST = "users";
    private static final String KEY_DOCUMENT_TYPE = "type";

    /**
     * Users passed in through the arguments, handed only to the adapter constructor; it stays an
     * empty list when the argument is missing.
     */
    private ArrayList<UserInfo> mUserInfoList = new ArrayList<>();
    private CommonUserListAdapter mListAdapter;
    /**
     * Results of the current search gathered across loaded pages; a new search clears it and a
     * load-more result adds to it.
     */
    private ArrayList<UserInfo> mSearchResultList = new ArrayList<>();

    private ViewsHolder mViewsHolder;

    private SearchUserModel mSearchUserModel;

    /**
     * Last keyword sent to search, read by onRefreshSearchResult for highlighting and for the
     * not-found check.
     */
    private String mSearchKeyword;

    private AccountService.Account mAccount;

    /**
     * Updated by the network LiveData observer and read again in onActivityCreated; search checks
     * it to decide whether to send a request.
     */
    private boolean mIsNetworkAvailable;

    private ConnectionService mConnectionService;

    private LocaleService mLocaleService;

    private int mDocumentType;

    /**
     * True between a load-more request and its result, so that onRefreshSearchResult adds to the
     * list instead of replacing it; search and every result reset it to false.
     */
    private boolean mIsLoadingMore;

    /**
     * Packs the preselected users and the document type into the arguments, which onCreate reads
     * back under the same keys.
     */
    public static SearchUserFragment newInstance(ArrayList<UserInfo> list, int documentType) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_USER_LIST, list);
        bundle.putInt(KEY_DOCUMENT_TYPE, documentType);

        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires the arguments bundle that newInstance sets.
        ArrayList<UserInfo> list = bundle.getParcelableArrayList(KEY_USER_LIST);
        mDocumentType = bundle.getInt(KEY_DOCUMENT_TYPE);
        if (list != null) {
            mUserInfoList = list;
        }

        mConnectionService = getService(ConnectionService.class);
        // Observed with this fragment as lifecycle owner, so updates stop with it; a null state
        // leaves the flag unchanged.
        mConnectionService.getNetworkStateLiveData().observe(this, new Observer<ConnectionService.NetworkState>() {
            @Override
            public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                if (networkState == null) {
                    return;
                }

                mIsNetworkAvailable = networkState.isConnected();
            }
        });
        mLocaleService = getService(LocaleService.class);
        AccountService accountService = getService(AccountService.class);
        // The logged-in account is fetched once here and later passed to the adapter and to the
        // analytics report.
        mAccount = accountService.findLoginUserBlocked();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment_search_user, container, false);
        mViewsHolder = new ViewsHolder(view);
        initViews();
        return mViewsHolder.rootView;
    }

    private void initViews() {
        // The adapter gets mSearchResultList through setUsers, and the fragment never passes
        // another list; it changes that list in place and then calls notifyDataSetChanged.
        mListAdapter = new CommonUserListAdapter(mAccount, mUserInfoList);
        LocaleService localeService = getService(LocaleService.class);
        mListAdapter.setLocaleService(localeService);
        mListAdapter.setUsers(mSearchResultList);
        mListAdapter.setHighlightEnabled(true);
        mViewsHolder.resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewsHolder.resultListView.setAdapter(mListAdapter);
        // Load-more calls mSearchUserModel, which initData creates in onActivityCreated. The flag
        // is set first so the coming result is added to the list rather than replacing it.
        mViewsHolder.refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mIsLoadingMore = true;
                mSearchUserModel.loadNextPage();
            }
        });
        mViewsHolder.hideLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the current state directly, so the flag is set before any listener can start a
        // search.
        mIsNetworkAvailable = mConnectionService.getNetworkState().isConnected();
        initListeners();
        initData();
    }

    private void initListeners() {
        mViewsHolder.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, runs a search with the raw, untrimmed
                // text. An empty keyword hides the loading view and the clear button, and search
                // then disables load-more.
                mSearchKeyword = s.toString();
                mViewsHolder.hideNotFound();
                if (TextUtils.isEmpty(s)) {
                    mViewsHolder.hideLoading();
                    mViewsHolder.hideClearButton();
                } else {
                    mViewsHolder.showLoading();
                    mViewsHolder.showClearButton();
                }
                search(mSearchKeyword);
            }
        });

        mViewsHolder.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the trimmed keyword again and hides the keyboard;
                // a blank keyword does nothing. Returning true consumes every editor action, not
                // only search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mViewsHolder.searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(keyword.trim())) {
                        mSearchKeyword = keyword.trim();
                        search(mSearchKeyword);
                        KeyBoardUtils.hideKeyboard(getContext());
                    }
                }
                return true;
            }
        });

        mListAdapter.setOnItemClickListener(new CommonUserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, UserInfo userInfo) {
                // Reports the pick first, then hands the chosen user back to the host activity and
                // closes it.
                reportChooseInvite(userInfo, position);
                Intent intent = new Intent();
                intent.putExtra("candidate", userInfo);
                getActivity().setResult(RESULT_CODE, intent);
                getActivity().finish();
            }
        });

        mViewsHolder.clearButton.setOnClickListener(this);
        mViewsHolder.cancelButton.setOnClickListener(this);
    }

    private void initData() {
        NetService netService = getService(NetService.class);
        // The factory supplies a repository built from the net service, the context and the
        // document type; the model is obtained with this fragment as its owner.
        mSearchUserModel = ViewModelProviders.of(this,
                SearchUserFactory.newFactory(new SearchUserRepository(netService, getContext(), mDocumentType)))
                .get(SearchUserModel.class);
        mSearchUserModel.getSearchResultList().observe(this, new Observer<SearchUserResult>() {
            @Override
            public void onChanged(@Nullable SearchUserResult searchUserResult) {
                onRefreshSearchResult(searchUserResult);
            }
        });
    }

    /**
     * Handles each result from the repository. A null result or a null list counts as an empty
     * page. The loading view is hidden before anything else so that the delayed timer cannot show
     * it later.
     */
    private void onRefreshSearchResult(@Nullable SearchUserResult userResult) {
        Log.d(TAG, "onRefreshSearchResult: ");
        mViewsHolder.hideLoading();

        if (!mIsLoadingMore) {
            mSearchResultList.clear();
        }
        mIsLoadingMore = false;
        List<UserInfo> userList = new ArrayList<>();
        if (userResult != null && userResult.list != null) {
            userList = userResult.list;
        }

        boolean hasResult = userList.size() > 0;

        // Not-found appears only when this page is empty, nothing has been gathered so far and the
        // keyword is non-empty; an empty load-more page after earlier results keeps the list
        // visible.
        if (!hasResult && (mSearchResultList.isEmpty() && !TextUtils.isEmpty(mSearchKeyword))) {
            mViewsHolder.showNotFound();
        } else {
            mViewsHolder.hideNotFound();
        }

        boolean nextPage = false;
        if (hasResult) {
            // Highlight the keyword's characters when they appear in order in the name
            String[] words = new String[mSearchKeyword.length()];
            String word;
            // Splits the keyword into single characters, e.g. "ab" gives ["a", "b"].
            for (int i = 0; i < mSearchKeyword.length(); i++) {
                word = mSearchKeyword.substring(i, i + 1);
                words[i] = word;
            }

            String nameLower;
            boolean needReplace;
            for (UserInfo u : userList) {
                // Removes any earlier <em> tags so that matching and highlighting work on the
                // plain name.
                nameLower = u.getLocalizedName(mLocaleService).replaceAll("<em>", "")
                        .replaceAll("</em>", "");

                needReplace = true;
                int l = -1;
                // The first index of each character must be strictly greater than the previous
                // one, and a missing character gives -1, which stops the highlighting. For keyword
                // "ab", the name "xaby" passes with indices 1 then 2, while keyword "ba" fails
                // because 2 is not less than 1.
                for (String s : words) {
                    int i = nameLower.indexOf(s);
                    if (l < i) {
                        l = i;
                    } else {
                        needReplace = false;
                        break;
                    }
                }

                if (needReplace) {
                    int idx = 0;

                    String result = "";
                    // Wraps each character in <em> by taking the slice from the last cut to just
                    // past that character's first occurrence. For "ab" in "xaby": "xa" becomes
                    // "x<em>a</em>", "b" becomes "<em>b</em>", and the tail "y" is added, giving
                    // "x<em>a</em><em>b</em>y".
                    for (String s : words) {
                        if (idx >= nameLower.length()) {
                            break;
                        }
                        int i = nameLower.indexOf(s) + 1;
                        result += nameLower.substring(idx, i)
                                .replace(s, "<em>" + s + "</em>");
                        idx = i;
                    }
                    result += nameLower.substring(idx, nameLower.length());
                    // Writes the highlighted name into the UserInfo object itself, which the
                    // adapter then shows.
                    u.setLocalizedName(mLocaleService, result);
                }
            }

            mSearchResultList.addAll(userList);
            // A full page of COUNT (10) results means more may exist; a shorter page ends paging.
            nextPage = userList.size() == SearchUserModel.COUNT;

            // Caps the list at 30 results: after 10 + 10 + 10 results, load-more is switched off
            // even if the last page was full.
            if (mSearchResultList.size() >= 30) {
                nextPage = false;
            }
        }

        // Ends any running load-more animation, then marks paging finished when no next page is
        // expected.
        mViewsHolder.refreshLayout.finishLoadmore();
        mViewsHolder.refreshLayout.setLoadmoreFinished(!nextPage);

        mListAdapter.notifyDataSetChanged();

        Log.d(TAG, mSearchResultList.toString());
    }

    /**
     * Holds the views found in the inflated layout and the timer for the delayed loading
     * indicator.
     */
    static class ViewsHolder {
        View rootView;
        EditText searchEditText;
        ImageView clearButton;
        TextView cancelButton;
        TextView notFoundView;
        FrameLayout resultContainer;
        RecyclerView resultListView;
        BearLottieView loadingView;
        SmartRefreshLayout refreshLayout;

        /**
         * Pending 500 ms timer that shows the loading view; hideLoading and each restart dispose
         * it.
         */
        private Disposable loadingTimer;

        ViewsHolder(View view) {
            rootView = view;
            findViews();
        }

        private void findViews() {
            searchEditText = rootView.findViewById(R.id.share_search_bar_text);
            clearButton = rootView.findViewById(R.id.share_search_bar_clear);
            cancelButton = rootView.findViewById(R.id.share_search_bar_cancel);
            notFoundView = rootView.findViewById(R.id.share_search_not_found);
            resultContainer = rootView.findViewById(R.id.share_search_result_container);
            resultListView = rootView.findViewById(R.id.share_search_result_list);
            loadingView = rootView.findViewById(R.id.share_search_loading);
            refreshLayout = rootView.findViewById(R.id.share_search_refresh_layout);
        }

        void showLoading() {
            resetLoadingViewTimer();
        }

        /**
         * The timer is cancelled before hiding so that a timer firing late cannot show the loading
         * view after results have arrived.
         */
        void hideLoading() {
            cancelLoadingTimer();

            loadingView.setVisibility(View.GONE);
            loadingView.cancelAnimation();
        }

        private void cancelLoadingTimer() {
            if (loadingTimer != null && !loadingTimer.isDisposed()) {
                loadingTimer.dispose();
            }
        }

        private boolean isLoadingVisible() {
            return loadingView.getVisibility() == View.VISIBLE;
        }

        // Shows the loading view only if the search takes longer than 500 ms
        private void resetLoadingViewTimer() {
            Log.d(TAG, "resetLoadingViewTimer: ");
            cancelLoadingTimer();
            // When the view is already visible, only the old timer is cancelled and the view stays
            // shown; no new timer starts.
            if (!isLoadingVisible()) {
                Log.d(TAG, "resetLoadingViewTimer: send timer");
                // The timer runs on the executor scheduler and completes on the default scheduler.
                // The window-token check skips showing the view once it is detached.
                loadingTimer = Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.d(TAG, "handleMessage: exec timer to updateUI loading view");
                                if (loadingView != null && loadingView.getWindowToken() != null) {
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.playAnimation();
                                } else {
                                    Log.d(TAG, "handleMessage: loading view is null");
                                }
                            }
                        })
                        .subscribe();
            }
        }

        void showNotFound() {
            notFoundView.setVisibility(View.VISIBLE);
        }

        void hideNotFound() {
            notFoundView.setVisibility(View.GONE);
        }

        void showClearButton() {
            clearButton.setVisibility(View.VISIBLE);
        }

        void hideClearButton() {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a new search from the first page. Offline, it sends no request: it clears the
     * results, shows not-found only for a non-empty keyword, and turns load-more off.
     */
    private void search(@NonNull String keyword) {
        mIsLoadingMore = false;
        if (mIsNetworkAvailable) {
            mSearchUserModel.search(keyword);
            // An empty keyword disables load-more, so only a real search can page.
            mViewsHolder.refreshLayout.setEnableLoadmore(!TextUtils.isEmpty(keyword));
        } else {
            mSearchResultList.clear();
            mListAdapter.notifyDataSetChanged();
            mViewsHolder.hideLoading();
            if (TextUtils.isEmpty(keyword)) {
                mViewsHolder.hideNotFound();
            } else {
                mViewsHolder.showNotFound();
            }
            mViewsHolder.refreshLayout.finishLoadmore();
            mViewsHolder.refreshLayout.setLoadmoreFinished(true);
            mViewsHolder.refreshLayout.setEnableLoadmore(false);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Clearing the text fires afterTextChanged, which runs an empty search and hides the clear
        // button.
        if (R.id.share_search_bar_clear == vId) {
            mViewsHolder.searchEditText.setText("");
        } else if (R.id.share_search_bar_cancel == vId) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sends the analytics event with the pick type ("user" for user type 0, "chat" otherwise) and
     * the adapter position as the sequence number.
     */
    private void reportChooseInvite(UserInfo userInfo, int position) {
        HashMap<String, String> data = new HashMap<>();
        String type = userInfo.getUserType() == 0 ? "user" : "chat";
        data.put("invite_collaborate_type", type);
        data.put("sequence_num", String.valueOf(position));

        ShareAnalytic.Companion.report(getService(AnalyticService.class), mAccount, "choose_invite_collaborate", data);
    }
}
