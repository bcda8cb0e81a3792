/*
 * Runs a person-picker screen that sends the chosen AtObject entries back to whoever opened it.
 * Text typed in the search box goes to AtFinderViewModel. Its LiveData results are wrapped into
 * AtFinderListItem rows in mSearchResultList and shown by AtFinderListAdapter. In single mode a
 * row tap sends that one object at once. In multi mode rows are added to or removed from
 * AtFinderSelectedChatterAdapter, and the title bar's right action, whose state is kept in the
 * title bar's tag, becomes a confirm button that sends the whole selection. Results travel as JSON
 * through a Binder transaction on the IBinder passed in the arguments, and onActivityCreated must
 * call initViews before initListeners because the listeners capture the adapters and views
 * initViews creates.
 */
package com.bytedance.ee.bear.atfinder;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.at.AtFinderResultList;
import com.bytedance.ee.bear.at.AtObject;
import com.bytedance.ee.bear.at.R;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.widget.BearLottieView;
import com.bytedance.ee.bear.permission.BinderParcelable;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.util.UIHelper;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * AtFinder选人页面
 */
public class AtFinderFragment extends BaseFragment {
    /**
     * Values stored in the title bar's tag; the tag decides what the right action does on the next
     * tap. MULTI_SELECT is set while the action reads multi-select, SINGLE_SELECT while it reads
     * single-select, and CONFIRM while it shows the confirm label with a count.
     */
    private static final int TAG_ACTION_SINGLE_SELECT = 1;
    private static final String TAG = "AtFinderFragment";
    private static final int TAG_ACTION_MULTI_SELECT = 0;
    private static final int TAG_ACTION_CONFIRM = 2;
    private ConnectionService mConnectionService;
    private AtFinderSelectedChatterAdapter mAtSelectChatterAdapter;
    private AtFinderListAdapter mListAdapter;
    private AtFinderViewModel mSearchViewModel;

    /**
     * Backing list for the result adapter. A fresh result replaces its contents, unless the
     * refresh layout is loading more, in which case the result is appended.
     */
    private List<AtFinderListItem> mSearchResultList = new ArrayList<>();

    //用于向调用方回传选择结果的binder对象
    private IBinder mDataCallback;
    /**
     * mToken, mSearchType and mSource are read from the arguments in initData and forwarded
     * unchanged with every search call. mSearchType starts as an empty string so
     * getSearchResultList still gets a non-null key when there are no arguments.
     */
    private String mToken;
    private String mSearchType = "";
    private String mSearchKeyword;
    /**
     * Seeded in onActivityCreated from the current network state, then updated by the network
     * observer. It gates typed searches and searchRecommend.
     */
    private boolean mIsNetworkAvailable;
    /**
     * 当搜索命令发出但是没有网络时，设置为true,改变网络为联网后，重新发送搜索命令
     */
    private boolean mIsSearchCommandError;
    /**
     * Integer source read from "search_source" (default 0) and passed through to each view-model
     * search.
     */
    private int mSource;
    private CommonTitleBar.Action mRightAction;

    /**
     * Created in onCreateView; the listeners and result callbacks all reach the views through it.
     */
    private ViewsHolder mViewsHolder;

    /**
     * Caches the inflated views, looking them up once in the constructor. Also owns the timer that
     * shows the loading animation after a delay.
     */
    static final class ViewsHolder {
        CommonTitleBar titleBar;
        LinearLayout searchBarLayout;
        EditText searchEditText;
        TextView notFoundView;
        RecyclerView resultRecyclerView;
        BearLottieView loadingView;
        SmartRefreshLayout refreshLayout;
        LinearLayout selectedLayout;
        RecyclerView selectedRecyclerView;

        View rootView;

        ViewsHolder(View view) {
            rootView = view;
            findViews();
        }

        private void findViews() {
            titleBar = rootView.findViewById(R.id.atfinder_titlebar);
            searchBarLayout = rootView.findViewById(R.id.search_bar_item_search_bar);
            searchEditText = rootView.findViewById(R.id.search_et);
            notFoundView = rootView.findViewById(R.id.search_not_found);
            resultRecyclerView = rootView.findViewById(R.id.search_result_list);
            loadingView = rootView.findViewById(R.id.search_loading);
            refreshLayout = rootView.findViewById(R.id.search_refresh_layout);
            selectedLayout = rootView.findViewById(R.id.select_recyclerview_layout);
            selectedRecyclerView = rootView.findViewById(R.id.select_at_chat);
        }

        /**
         * Pending delayed show of the loading view. Each showLoading replaces it and hideLoading
         * cancels it, so only the latest request can make the animation appear.
         */
        private Disposable loadingTimer;

        void showLoading() {
            resetLoadingViewTimer();
        }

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

        // 延迟500ms后再显示加载动画
        private void resetLoadingViewTimer() {
            Log.d(TAG, "resetLoadingViewTimer: ");
            // Cancelling first means rapid keystrokes restart the 500 ms wait instead of stacking
            // timers. If the view is already visible, no new timer starts and it simply stays
            // shown until hideLoading.
            cancelLoadingTimer();
            if (!isLoadingVisible()) {
                Log.d(TAG, "resetLoadingViewTimer: send timer");
                loadingTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.d(TAG, "handleMessage: exec timer to show loading view");
                                // The timer fires later on the default scheduler, and the view may
                                // be detached by then. Without a window token the show is skipped,
                                // so a dead screen never starts the animation.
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

        /**
         * Html.ImageGetter that treats each image source as a decimal drawable resource id; a
         * non-numeric source makes Integer.parseInt throw. Alpha 50 of 255 fades the icon. Bounds
         * are set to the intrinsic size because a drawable with empty bounds draws nothing inside
         * Html text.
         */
        final Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = rootView.getResources().getDrawable(id);
                drawable.setAlpha(50);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        mConnectionService = getService(ConnectionService.class);
        mConnectionService.getNetworkStateLiveData().observe(this, new Observer<ConnectionService.NetworkState>() {
            @Override
            public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                if (networkState == null) {
                    return;
                }
                mIsNetworkAvailable = networkState.isConnected();
                if (!mIsNetworkAvailable) {
                    addHeaderView();
                } else {
                    removeHeaderView();
                    if (mIsSearchCommandError) {
                        searchRecommend();
                        // Reset after the replay. mIsNetworkAvailable is true at this point, so
                        // the replayed call cannot set the flag again.
                        mIsSearchCommandError = false;
                    }
                }
            }
        });

        // ViewModelProviders scopes the model to this fragment, so it outlives configuration
        // changes. The factory, built on the repository singleton, is only consulted when no model
        // exists yet.
        mSearchViewModel =
                ViewModelProviders.of(this,
                        AtFinderModelFactory.newInstance(AtFinderRepository.getInstance(getService(NetService.class),
                                getService(LocaleService.class), getContext())))
                        .get(AtFinderViewModel.class);
    }

    /**
     * Adds a placeholder header object to the result adapter, whose rendering is up to the
     * adapter. Does nothing while mListAdapter is still null.
     */
    public void addHeaderView() {
        if (mListAdapter != null) {
            mListAdapter.addHeader(new Object());
        }
    }

    public void removeHeaderView() {
        if (mListAdapter != null) {
            mListAdapter.removeHeader();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view to
        // the container itself.
        mViewsHolder = new ViewsHolder(inflater.inflate(R.layout.at_atfinder_fragment_main, container, false));
        return mViewsHolder.rootView;
    }

    /**
     * Builds the result list with the blocked-user data from AccountService, and resets the
     * loading view and the selection strip. It also creates the title-bar action and starts it in
     * the MULTI_SELECT state.
     */
    private void initViews() {
        mListAdapter = new AtFinderListAdapter(getService(AccountService.class).findLoginUserBlocked());
        mListAdapter.setList(mSearchResultList);
        mViewsHolder.resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewsHolder.resultRecyclerView.setAdapter(mListAdapter);
        mViewsHolder.hideLoading();
        mViewsHolder.selectedLayout.setVisibility(View.GONE);
        // A single TextAction whose effect depends on the title bar's tag. Under MULTI_SELECT it
        // enters multi mode: the label reads single-select, the color changes and the adapter gets
        // item type 1002. Under SINGLE_SELECT it returns to item type 1001 with the multi-select
        // label. Under CONFIRM it sends the selection and leaves.
        mRightAction = new CommonTitleBar.TextAction(getResources().getString(R.string.Doc_At_MultiSelect)) {

            @Override
            public void performAction(View view) {
                Log.d(TAG, "performAction: ");
                // Unboxing getTag to int relies on the tag being set. initViews sets it right
                // after adding the action, before any tap can arrive.
                if ((int) mViewsHolder.titleBar.getTag() == TAG_ACTION_MULTI_SELECT) {
                    Log.d(TAG, "performAction: text is atfinder_multi_select");
                    mViewsHolder.titleBar.setRightText(AtFinderFragment.this.getResources().getString(R.string.Doc_At_SingleSelect));
                    mViewsHolder.titleBar.setTag(TAG_ACTION_SINGLE_SELECT);
                    mViewsHolder.titleBar.getRightText().setTextColor(getResources().getColor(R.color.atfinder_title_righttext_muti));
                    mListAdapter.setItemType(1002);
                } else if ((int) mViewsHolder.titleBar.getTag() == TAG_ACTION_CONFIRM) {
                    Log.d(TAG, "performAction: handle confirm click,send selected items");
                    if (mAtSelectChatterAdapter != null) {
                        // Confirm sends every selected AtObject as result type 1024, using the
                        // same JSON shape as a single tap but with more entries. The screen then
                        // goes back through the activity even when the selection adapter is
                        // missing.
                        final List<AtObject> item = mAtSelectChatterAdapter.getItems();
                        ICallback.Result result = new ICallback.Result(1024,
                                JSON.toJSONString(changeResultFormat(item)));
                        Log.d(TAG, "performAction: JSON.toJSONString(item)=" + JSON.toJSONString(changeResultFormat(item)));
                        sendResult(result);
                    } else {
                        Log.d(TAG, "AtFinderFragment.performAction:176 mAtSelectChatterAdapter is null");
                    }
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else if ((int) mViewsHolder.titleBar.getTag() == TAG_ACTION_SINGLE_SELECT) {
                    Log.d(TAG, "performAction: text is atfinder_multi_select");
                    mViewsHolder.titleBar.setRightText(AtFinderFragment.this.getResources().getString(R.string.Doc_At_MultiSelect));
                    mViewsHolder.titleBar.setTag(TAG_ACTION_MULTI_SELECT);
                    mViewsHolder.titleBar.getRightText().setTextColor(getResources().getColor(R.color.atfinder_title_righttext_confirm));
                    mListAdapter.setItemType(1001);
                }
            }
        };
        mViewsHolder.titleBar.setActionSize(-2, CommonTitleBar.dpToPx(32));
        mViewsHolder.titleBar.addAction(mRightAction);
        mViewsHolder.titleBar.getRightText().setTextColor(getResources().getColor(R.color.atfinder_title_righttext_confirm));
        mViewsHolder.titleBar.setTag(TAG_ACTION_MULTI_SELECT);
        // Created once per fragment instance, so the selection survives for as long as the
        // fragment object does.
        if (mAtSelectChatterAdapter == null) {
            Log.d(TAG, "initViews: init mAtSelectChatterAdapter");
            mAtSelectChatterAdapter = new AtFinderSelectedChatterAdapter();
            mViewsHolder.selectedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mViewsHolder.selectedRecyclerView.setAdapter(mAtSelectChatterAdapter);
            mViewsHolder.selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read synchronously so that text typed before the LiveData observer's first delivery
        // already sees the real network state.
        mIsNetworkAvailable = mConnectionService.getNetworkState().isConnected();
        // Order matters: initListeners dereferences the adapters and mViewsHolder that initViews
        // sets up, and initData then starts the first request.
        initViews();
        initListeners();
        initData();
    }

    private void initListeners() {
        mViewsHolder.resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING. A user drag with an empty search
                // box drops focus and the keyboard; with a query typed, the keyboard stays.
                if (newState == 1 && TextUtils.isEmpty(mViewsHolder.searchEditText.getText())) {
                    mViewsHolder.searchEditText.clearFocus();
                    KeyBoardUtils.hideKeyboard((Context) AtFinderFragment.this.getActivity());
                }
            }
        });

        // A tap anywhere on the search bar, not only on the text field, focuses the field and
        // opens the keyboard.
        mViewsHolder.searchBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mViewsHolder.searchEditText.setFocusable(true);
                mViewsHolder.searchEditText.setFocusableInTouchMode(true);
                mViewsHolder.searchEditText.requestFocus();
                KeyBoardUtils.showKeyboard(AtFinderFragment.this.getActivity());
            }
        });

        mViewsHolder.searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Animates the gravity change. The bar is left-aligned while focused and centered
                // again only when it loses focus with empty text, so a typed query stays left.
                TransitionManager.beginDelayedTransition(mViewsHolder.searchBarLayout);
                InputMethodManager imm = (InputMethodManager) AtFinderFragment.this.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.showSoftInput(mViewsHolder.searchEditText, InputMethodManager.SHOW_FORCED);
                    mViewsHolder.searchBarLayout.setGravity(Gravity.LEFT);
                } else {
                    if (TextUtils.isEmpty(mViewsHolder.searchEditText.getText())) {
                        imm.hideSoftInputFromWindow(mViewsHolder.searchEditText.getWindowToken(), 0);
                        mViewsHolder.searchBarLayout.setGravity(Gravity.CENTER);
                    }
                }
            }
        });

        mViewsHolder.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, sends a search; an empty keyword asks
                // for the same list searchRecommend does. The loading indicator is shown only for
                // non-empty text. While offline, only mSearchKeyword is updated and no retry flag
                // is set, so reconnecting replays only a blocked searchRecommend.
                mSearchKeyword = s.toString();
                mViewsHolder.hideNotFound();
                if (mIsNetworkAvailable) {
                    if (TextUtils.isEmpty(s)) {
                        mViewsHolder.hideLoading();
                    } else {
                        mViewsHolder.showLoading();
                    }
                    search(mSearchKeyword, null);
                } else {
                    Log.d(TAG, "search: no network!");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        // Both listeners capture weak references at construction, so the adapters and mViewsHolder
        // must already exist.
        mAtSelectChatterAdapter.setOnItemClickListener(new SelectedChatterListener(this));
        mListAdapter.setOnItemClickListener(new ListAdapterListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the empty-keyword list, or marks it pending when offline. This
        // comes on top of the recommend request initData sends on first start.
        searchRecommend();
    }

    /**
     * Wraps the list as data.result_list inside AtFinderResultList, the object that is serialized
     * to JSON for the caller.
     */
    private AtFinderResultList changeResultFormat(List<AtObject> list) {
        AtFinderResultList resultList = new AtFinderResultList();
        AtFinderResultList.DATA data = new AtFinderResultList.DATA();
        data.setResult_list(list);
        resultList.setData(data);
        return resultList;
    }

    /**
     * Silently drops the result when no binder was supplied or the remote process has died. The
     * parcel carries the interface token "android.os.IBinder", then the int type, then the JSON
     * string, under transaction code 2 with flags 0. The receiver must read the fields in that
     * order. readException rethrows an exception written by the remote side, and both parcels are
     * recycled in finally whatever happens.
     */
    private void sendResult(ICallback.Result result) {
        if (mDataCallback == null || !mDataCallback.isBinderAlive()) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("android.os.IBinder");
        data.writeInt(result.getType());
        data.writeString(result.getData());
        try {
            mDataCallback.transact(2, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Reads the callback binder, token, search type and source from the arguments. An exception on
     * any line, for example a missing "binder_callback" entry, is logged and reported to
     * ExceptionService, and every later field keeps its default.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mDataCallback = ((BinderParcelable) bundle.getParcelable("binder_callback")).getBinder();
                mToken = bundle.getString("token", "");
                mSearchType = bundle.getString("search_type", "");
                mSource = bundle.getInt("search_source", 0);
                Log.d(TAG, "initData: mSearchType=" + mSearchType);
            } catch (Exception e) {
                Log.d(TAG, "initData: ", e);
                getService(ExceptionService.class).logException(e);
            }
        } else {
            Log.d(TAG, "AtFinderFragment.initData, boundle is null");
        }
        // All results, typed or recommended, arrive through this one observer, keyed by
        // mSearchType and bound to the fragment lifecycle.
        mSearchViewModel.getSearchResultList(mSearchType).observe(this, new Observer<AtFinderResult>() {

            @Override
            public void onChanged(@Nullable AtFinderResult result) {
                onRefreshSearchResult(result);
            }
        });
        // Unlike searchRecommend(), this call goes straight to the view model without checking the
        // network.
        mSearchViewModel.searchRecommend(mToken, mSearchType, mSource, null);
    }

    /**
     * 有网时发起空关键字搜索，无网时标记搜索失败，待联网后重新搜索
     */
    void searchRecommend() {
        if (mIsNetworkAvailable) {
            search("", null);
        } else {
            mIsSearchCommandError = true;
        }
    }

    /**
     * Every caller in this class passes null for filterInfo.
     */
    private void search(@NonNull String searchKeyword, String filterInfo) {
        Log.d(TAG, "AtFinderFragment.search: keyword=" + searchKeyword);
        mSearchViewModel.search(mToken, searchKeyword, mSearchType, mSource, filterInfo);
    }

    /**
     * Any result hides the loading view. A refresh layout that is loading more means the result is
     * an extra page to append; otherwise the old rows are replaced.
     */
    private void onRefreshSearchResult(@Nullable AtFinderResult result) {
        Log.d(TAG, "onRefreshSearchResult");
        mViewsHolder.hideLoading();
        if (!mViewsHolder.refreshLayout.isLoading()) {
            // 不是上啦加载更多的时候,先清空数据
            mSearchResultList.clear();
        }
        boolean hasData = result != null && result.list != null && !result.list.isEmpty();
        // Not-found shows only when nothing came back, nothing is listed and a keyword is typed.
        // For example, keyword "ab" with an empty result and no load-more clears the list and
        // shows the message. An empty recommend result with an empty keyword just leaves the list
        // blank.
        if (!hasData && mSearchResultList.isEmpty() && !TextUtils.isEmpty(mSearchKeyword)) {
            mViewsHolder.showNotFound();
        } else {
            mViewsHolder.hideNotFound();
        }
        if (hasData) {
            Log.d(TAG, "AtFinderFragment.onRefreshSearchResult:265 result.list=" + result.list);
            // hasData guarantees a non-empty list, so changListType never returns null here.
            mSearchResultList.addAll(changListType(result.list));
        }
        mListAdapter.setList(mSearchResultList);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps each AtObject in a row and pre-checks it when its token matches a selected object, so
     * checked state survives new searches. Returns null, not an empty list, for null or empty
     * input.
     */
    List<AtFinderListItem> changListType(List<AtObject> list) {
        if (list == null || list.size() == 0) {
            Log.d(TAG, "changListType: list is null");
            return null;
        }
        List<AtFinderListItem> atFinderListItems = new ArrayList<>(list.size());
        for (AtObject object : list) {
            AtFinderListItem item = new AtFinderListItem();
            item.setAtObject(object);
            item.setSelected(isSelectedItem(item.getAtObject()));
            atFinderListItems.add(item);
        }
        return atFinderListItems;
    }

    /**
     * Linear scan of the selection comparing tokens with equals. The selected object's token must
     * be non-null, and the first match returns true.
     */
    boolean isSelectedItem(AtObject atObject) {
        if (mAtSelectChatterAdapter == null) {
            return false;
        }
        for (AtObject object : mAtSelectChatterAdapter.getItems()) {
            if (object.getToken().equals(atObject.getToken())) {
                Log.d(TAG, "AtFinderFragment.isSelectedItem:437 item=" + object.getContent());
                return true;
            }
        }
        return false;
    }

    /**
     * Accessors read once by the listener constructors to capture weak references.
     */
    AtFinderListAdapter getListAdapter() {
        return mListAdapter;
    }

    AtFinderSelectedChatterAdapter getAtSelectChatterAdapter() {
        return mAtSelectChatterAdapter;
    }

    ViewsHolder getViewsHolder() {
        return mViewsHolder;
    }

    /**
     * Handles taps on chips in the selection strip. A tap removes the chip from the selection,
     * unchecks matching rows in the result list and updates the title bar. Weak references keep
     * the adapter-held listener from pinning the fragment.
     */
    static class SelectedChatterListener implements AtFinderSelectedChatterAdapter.OnItemClickListener {
        WeakReference<AtFinderSelectedChatterAdapter> selectedAdapterRef;
        WeakReference<ViewsHolder> viewsHolderRef;
        WeakReference<AtFinderFragment> fragmentRef;
        WeakReference<AtFinderListAdapter> listAdapterRef;

        public SelectedChatterListener(AtFinderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            if (fragmentRef.get() != null) {
                listAdapterRef = new WeakReference<>(fragmentRef.get().getListAdapter());
                selectedAdapterRef = new WeakReference<>(fragmentRef.get().getAtSelectChatterAdapter());
                viewsHolderRef = new WeakReference<>(fragmentRef.get().getViewsHolder());
            }
        }

        /**
         * Updates every row whose token matches, with no early exit, so duplicate rows for the
         * same object all change.
         */
        private void changeItemState(List<AtFinderListItem> list, AtObject item, boolean selected) {
            if (list == null) {
                Log.d("SelectedChatterListener", "SelectedChatterListener.changeItemState:444 list is null");
                return;
            }
            for (AtFinderListItem atFinderListItem : list) {
                if (atFinderListItem.getAtObject().getToken().equals(item.getToken())) {
                    atFinderListItem.setSelected(selected);
                    Log.d("SelectedChatterListener", "SelectedChatterListener.changeItemState:453 found , change state item="
                            + atFinderListItem.getAtObject().getContent() + " state=" + selected);
                }
            }
        }

        @Override
        public void onItemClick(AtObject item) {
            Log.d("SelectedChatterListener", "onItemClick: ");
            // Only the fragment and the selection adapter are checked here; the list adapter is
            // checked below. The view holder reference is used directly, and any failure is caught
            // by the Throwable handler.
            if (fragmentRef.get() == null || selectedAdapterRef.get() == null) {
                Log.d("SelectedChatterListener", "onItemClick: mContext/selectorAdapter is null");
                return;
            }
            try {
                selectedAdapterRef.get().remove(item);
                Log.d("SelectedChatterListener", "SelectedChatterListener.onItemClick:285 item=" + item.getContent());
                if (listAdapterRef.get() != null && listAdapterRef.get().getList() != null) {
                    changeItemState(listAdapterRef.get().getList(), item, false);
                    listAdapterRef.get().notifyDataSetChanged();
                } else {
                    Log.d("SelectedChatterListener", "SelectedChatterListener.onItemClick:291 mListAdapter or mListAdapter.getList() is null");
                }
                // With chips left, the strip stays visible and the title shows the confirm text
                // with the "count" placeholder filled in. For example, 3 chips give Doc_At_Confirm
                // with count=3, and the CONFIRM tag makes the next tap send them.
                if (selectedAdapterRef.get().getItemCount() > 0) {
                    viewsHolderRef.get().selectedLayout.setVisibility(View.VISIBLE);
                    String rightText = UIHelper.formatString(fragmentRef.get().getContext(), R.string.Doc_At_Confirm,
                            "count", String.valueOf(selectedAdapterRef.get().getItemCount()));
                    viewsHolderRef.get().titleBar.setRightText(rightText);
                    viewsHolderRef.get().titleBar.setTag(TAG_ACTION_CONFIRM);
                } else {
                    // With none left, a runnable posted to the fragment's view hides the strip and
                    // sets the SINGLE_SELECT tag with the single-select label. The list's item
                    // type is left unchanged.
                    fragmentRef.get().getView().post(new Runnable() {

                        @Override
                        public void run() {
                            if (viewsHolderRef.get() != null) {
                                viewsHolderRef.get().selectedLayout.setVisibility(View.GONE);
                                viewsHolderRef.get().titleBar.setRightText(fragmentRef.get().getResources()
                                        .getString(R.string.Doc_At_SingleSelect));
                                viewsHolderRef.get().titleBar.setTag(TAG_ACTION_SINGLE_SELECT);
                            } else {
                                Log.d("SelectedChatterListener", "onItemClick run: viewHolder is null");
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                Log.d("SelectedChatterListener", "SelectedChatterListener onItemClick: ", e);
            }
        }
    }

    /**
     * Handles taps in the result list. A single tap sends one object and closes the screen. A
     * multi-select toggle adds the object to or removes it from the selection and updates the
     * strip and title bar.
     */
    static class ListAdapterListener implements AtFinderListAdapter.OnItemClickListener {

        WeakReference<AtFinderSelectedChatterAdapter> selectedAdapterRef;
        WeakReference<ViewsHolder> viewsHolderRef;
        WeakReference<AtFinderFragment> fragmentRef;

        public ListAdapterListener(AtFinderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            if (fragmentRef.get() != null) {
                selectedAdapterRef = new WeakReference<>(fragmentRef.get().getAtSelectChatterAdapter());
                viewsHolderRef = new WeakReference<>(fragmentRef.get().getViewsHolder());
            }
        }

        @Override
        public void onItemClick(AtObject item) {
            // Uses the same result type 1024 and JSON shape as confirm, with a one-element list.
            ICallback.Result result = new ICallback.Result(1024,
                    JSON.toJSONString(toResultList(item)));
            Log.d(TAG, "onItemClick: JSON.toJSONString(item)=" + JSON.toJSONString(toResultList(item)));
            if (fragmentRef.get() != null) {
                fragmentRef.get().sendResult(result);

                // Only goes back when the fragment is still attached to an activity; the result
                // has already been sent.
                if (fragmentRef.get().getActivity() != null) {
                    fragmentRef.get().getActivity().onBackPressed();
                }
            }
        }

        @Override
        public void onItemMultiSelect(AtFinderListItem item) {
            Log.d(TAG, "AtFinderFragment.onItemMultiSelect:278 enter");
            if (fragmentRef.get() == null || selectedAdapterRef.get() == null) {
                Log.d(TAG, "onItemMultiSelect: mContext/selectorAdapter is null");
                return;
            }
            try {
                if (item.isSelected()) {
                    Log.d(TAG, "AtFinderFragment.onItemMultiSelect:300 add item=" + item.getAtObject().getContent());
                    selectedAdapterRef.get().add(item.getAtObject());
                } else {
                    Log.d(TAG, "AtFinderFragment.onItemMultiSelect:303 remove item=" + item.getAtObject().getContent());
                    selectedAdapterRef.get().remove(item.getAtObject());
                }
                // Scrolls the strip to its last chip so the newest addition is in view.
                viewsHolderRef.get().selectedRecyclerView.getLayoutManager().scrollToPosition(selectedAdapterRef.get().getItemCount() - 1);
                // Mirrors SelectedChatterListener: a positive count shows the confirm label with
                // the number, and zero posts the reset to single-select.
                if (selectedAdapterRef.get().getItemCount() > 0) {
                    viewsHolderRef.get().selectedLayout.setVisibility(View.VISIBLE);
                    String rightText = UIHelper.formatString(fragmentRef.get().getContext(), R.string.Doc_At_Confirm,
                            "count", String.valueOf(selectedAdapterRef.get().getItemCount()));
                    viewsHolderRef.get().titleBar.setRightText(rightText);
                    viewsHolderRef.get().titleBar.setTag(TAG_ACTION_CONFIRM);
                } else {
                    fragmentRef.get().getView().post(new Runnable() {

                        @Override
                        public void run() {
                            if (viewsHolderRef.get() != null) {
                                viewsHolderRef.get().selectedLayout.setVisibility(View.GONE);
                                viewsHolderRef.get().titleBar.setRightText(fragmentRef.get().getResources()
                                        .getString(R.string.Doc_At_SingleSelect));
                                viewsHolderRef.get().titleBar.setTag(TAG_ACTION_SINGLE_SELECT);
                            } else {
                                Log.d(TAG, "onItemMultiSelect run: viewHolder is null");
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                Log.d(TAG, "run: ", e);
            }
        }

        /**
         * Same wrapper as changeResultFormat, built around a new list holding just this item.
         */
        private AtFinderResultList toResultList(AtObject item) {
            AtFinderResultList resultList = new AtFinderResultList();
            AtFinderResultList.DATA data = new AtFinderResultList.DATA();
            List<AtObject> list = new ArrayList<>();
            list.add(item);
            data.setResult_list(list);
            resultList.setData(data);
            return resultList;
        }
    }

}
