/*
 * Shared view layer for the chat-history search screens. It wires a search box, a clear button, a
 * pull-up load-more list and empty or failure placeholders, and forwards user actions to the
 * delegate given by setDelegate. Typing is debounced through SearchHandler: each text change
 * restarts a 200 ms MSG_SEARCH timer. When that fires, blank text goes to the subclass's
 * showEmpty; otherwise the view schedules the loading overlay and asks the delegate to search.
 * init configures the bound views, so the bound fields must be filled before it runs, and release
 * cancels pending messages. Subclasses decide how a tapped item opens and what an empty query
 * shows.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chatsetting.search.fragment.ChatHistoryAdapter;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.mvp.IChatHistoryFragmentContract;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.R2;
import com.ss.android.lark.statistics.chathistory.ChatHistoryHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.KeyboardUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 搜索界面的基类
 */
public abstract class ChatHistoryFragmentBaseView implements IChatHistoryFragmentContract.IView {
    protected Context context;

    /**
     * Host callbacks for attach and jump requests; set in the constructor and cleared by release.
     */
    private ViewDependency dependency;
    /**
     * Receives search, refresh, load-more and doc-click events. The listeners call it without a
     * null check, so setDelegate must run before the user types, scrolls or taps.
     */
    protected IChatHistoryFragmentContract.IView.Delegate delegate;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread. It
     * carries the debounced search and the delayed loading messages.
     */
    private Handler searchHandler;
    protected ChatHistoryAdapter adapter;
    @BindView(R2.id.et_search)
    public EditText mSearchEt;
    @BindView(R2.id.iv_search_delete)
    public ImageView mDeleteIV;
    @BindView(R2.id.rv_content)
    public RecyclerView mContentRV;
    @BindView(R2.id.iv_empty_mark)
    public ImageView mEmptyMarkIV;
    @BindView(R2.id.tv_empty_mark)
    public TextView mEmptyMarkTV;
    @BindView(R2.id.inbox_ptr_layout)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R2.id.layout_content_wrapper)
    View mContentWrapper;
    @BindView(R2.id.search_loading)
    View mLoadingView;
    /**
     * True only while setSearchText writes to the box, so the TextWatcher does not schedule a
     * search for text the presenter supplied.
     */
    private boolean isSettingText = false;


    public ChatHistoryFragmentBaseView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;

        searchHandler = new SearchHandler(this);
    }

    @Override
    public void init() {
        // The host is notified first, before any listener or adapter is installed.
        this.dependency.onViewAttached(this);

        initViews();
    }

    private void initViews() {
        // 初始化搜索输入框
        setupSearchInput();
        // 初始化删除按钮
        setupDeleteButton();

        // 设置列表
        setupRecyclerView();

        setupPtrFrame();
    }

    private void setupPtrFrame() {
        ChatWindowPtrLoadingHeader loadingHeader = new ChatWindowPtrLoadingHeader(context);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The loading header is used as the footer, so it shows during a pull-up load-more.
        // Registering it as a UI handler lets it follow the pull state.
        mPtrFrame.setFooterView(loadingHeader);
        mPtrFrame.addPtrUIHandler(loadingHeader);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the library's own check passes and the delegate
                // reports more results.
                boolean b = super.checkCanDoLoadMore(frame, content, header);
                return delegate.hasMoreItems() && b;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more passes the current box text to the delegate's onSearchTextChanged; the
                // view keeps no page state of its own.
                delegate.onSearchTextChanged(mSearchEt.getText().toString());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
    }

    private void setupDeleteButton() {
        mDeleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, so the debounced search sees empty text
                // and calls showEmpty.
                mSearchEt.setText("");
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mContentRV.setLayoutManager(layoutManager);
        // 关闭条目变更动画
        ((SimpleItemAnimator) mContentRV.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ChatHistoryAdapter(context, new ChatHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChatHistoryItem item) {
                KeyboardUtils.hideSoftInput(context);
                showItem(item);
            }

            @Override
            public void onDocItemClick(ChatHistoryDocItem docItem) {
                KeyboardUtils.hideSoftInput(context);
                delegate.onDocClick(docItem);
                // Analytics flag: "y" when the tap came while a query is typed, "n" for the
                // unfiltered list.
                String space = "n";
                if(!TextUtils.isEmpty(mSearchEt.getText().toString())){
                    space = "y";
                }
                ChatHistoryHitPoint.Companion.sendActionEvent("docs", space, "view_in_chat");
            }
        });
        mContentRV.setAdapter(adapter);
        mContentRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change, including the start of a drag, hides the keyboard.
                KeyboardUtils.hideSoftInput(context);
            }
        });
    }

    private void setupSearchInput() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text written by setSearchText, so a presenter-driven update does not start
                // another search.
                if (isSettingText) {
                    return;
                }
                if (searchHandler.hasMessages(SearchHandler.MSG_SEARCH)) {
                    searchHandler.removeMessages(SearchHandler.MSG_SEARCH);
                }
                // Each change cancels the pending MSG_SEARCH and restarts the timer. Typing "abc"
                // quickly therefore gives one search for "abc", 200 ms after the last key.
                searchHandler.sendEmptyMessageDelayed(SearchHandler.MSG_SEARCH, 200);
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed, and it just hides the keyboard, because
                // the search already runs from the watcher. Other actions return false so the
                // default handling applies.
                boolean handled = true;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtils.hideSoftInputFromView(context, mSearchEt);
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    public void release() {
        // Drops queued search and loading messages so neither fires after teardown.
        searchHandler.removeCallbacksAndMessages(null);
        dependency = null;
    }

    @Override
    public void setDelegate(IChatHistoryFragmentContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showItems(List<ChatHistoryItem> items, boolean append) {
        // A null or empty list, in either mode, clears the adapter and shows the empty
        // placeholder.
        if (CollectionUtils.isEmpty(items)) {
            adapter.clear();

            mContentRV.setVisibility(View.GONE);

            showEmptyResult();
        } else {
            // append adds rows after the existing ones; otherwise the whole list is replaced.
            if (append) {
                adapter.addAll(items);
            } else {
                adapter.setItems(items);
            }

            mContentRV.setVisibility(View.VISIBLE);

            mEmptyMarkIV.setVisibility(View.GONE);
            mEmptyMarkTV.setVisibility(View.GONE);
        }
    }

    public void showSearchHint() {
        mContentRV.setVisibility(View.GONE);

        mEmptyMarkTV.setText(UIHelper.getString(R.string.Lark_Legacy_SearchMarkTips));
        mEmptyMarkIV.setImageResource(R.drawable.icon_search_chat_history_mark_hint);
        mEmptyMarkIV.setVisibility(View.VISIBLE);
        mEmptyMarkTV.setVisibility(View.VISIBLE);
    }

    public void showEmptyResult() {
        mContentRV.setVisibility(View.GONE);
        // Blank box text selects the pull-empty text and icon; non-blank text selects the
        // search-empty pair.
        if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
            mEmptyMarkTV.setText(UIHelper.getString(R.string.Lark_Legacy_PullEmptyResult));
            mEmptyMarkIV.setImageResource(R.drawable.icon_pull_chat_history_empty_result);
        } else {
            mEmptyMarkTV.setText(UIHelper.getString(R.string.Lark_Legacy_SearchEmptyResult));
            mEmptyMarkIV.setImageResource(R.drawable.icon_search_chat_history_empty_result);
        }
        mEmptyMarkIV.setVisibility(View.VISIBLE);
        mEmptyMarkTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean isSearch) {
        // Builds a message from the search-failed tip followed by the retry text. When isSearch is
        // true it shows that as a toast and keeps the list visible; otherwise it hides the list
        // and shows the message as the placeholder.
        String failedStr = UIHelper.getString(R.string.Lark_Legacy_SearchFailedTip);
        String retryStr = UIHelper.getString(R.string.Lark_Legacy_ImageDownloadFailedRetry);
        if (isSearch) {
            UIToast.showToast(context,  failedStr+ retryStr);
            mContentRV.setVisibility(View.VISIBLE);
        } else {
            mContentRV.setVisibility(View.GONE);


            SpannableStringBuilder builder = new SpannableStringBuilder(failedStr + retryStr);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(UIHelper.getColor(R.color.lkui_blue_6));
            // Colours only the retry part. With a tip of length 10 and retry text of length 4, the
            // span covers characters 10 to 14.
            builder.setSpan(redSpan, failedStr.length(), failedStr.length() + retryStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mEmptyMarkTV.setText(builder);
            mEmptyMarkIV.setImageResource(R.drawable.icon_search_chat_history_failed_result);
            mEmptyMarkTV.setVisibility(View.VISIBLE);
            mEmptyMarkIV.setVisibility(View.VISIBLE);
            // Tapping the placeholder calls showEmpty. In the doc and file views that reloads from
            // scratch; in the message view it returns to the search hint.
            mEmptyMarkTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmpty();
                }
            });
        }
    }
    public void showLoadingDelayed(){
        // The overlay appears only if hideLoading does not cancel it within 200 ms, so fast
        // responses never flash it.
        searchHandler.sendEmptyMessageDelayed(SearchHandler.MSG_LOADING, 200);
    }

    @Override
    public void hideLoading() {
        if (searchHandler.hasMessages(SearchHandler.MSG_LOADING)) {
            searchHandler.removeMessages(SearchHandler.MSG_LOADING);
        }
        mLoadingView.setVisibility(View.GONE);
        mContentWrapper.setVisibility(View.VISIBLE);
        // Ends the load-more footer if a pull is still in progress.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void showDocPosition(String docId, int position) {
        // Passes the id and position straight to the host; the message view calls this with a chat
        // id.
        dependency.onJumpRequested(docId, position);
    }


    @Override
    public void showSearchResults(String searchText, List<ChatHistoryItem> items) {
        // Writes the text without triggering the watcher. The delete button is shown only for
        // non-empty text, and the list is then replaced.
        setSearchText(searchText);
        mDeleteIV.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);

        showItems(items, false);
    }

    private void setSearchText(String text) {
        // The flag brackets setText because the TextWatcher runs inside that call. text must not
        // be null, since its length sets the cursor at the end.
        isSettingText = true;
        mSearchEt.setText(text);
        mSearchEt.setSelection(text.length());
        isSettingText = false;
    }

    @Override
    public void showFile(FileContent fileContent) {
        //不显示
    }

    /**
     * A static class holding a weak reference, so queued messages do not keep the view alive.
     * Messages that arrive after the view is collected are ignored.
     */
    static class SearchHandler extends Handler {
        private WeakReference<ChatHistoryFragmentBaseView> viewRef;
        public static final int MSG_SEARCH = 1;
        public static final int MSG_LOADING = 2;

        public SearchHandler(ChatHistoryFragmentBaseView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatHistoryFragmentBaseView view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case MSG_LOADING:
                    // MSG_LOADING swaps the content wrapper for the loading view.
                    view.mLoadingView.setVisibility(View.VISIBLE);
                    view.mContentWrapper.setVisibility(View.GONE);
                    break;
                case MSG_SEARCH:
                    // The delete button is hidden first and shown again only for non-empty text.
                    view.mDeleteIV.setVisibility(View.GONE);
                    String text = view.mSearchEt.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        view.showEmpty();
                    } else {
                        view.mDeleteIV.setVisibility(View.VISIBLE);
                        // The overlay is queued before the search call, so a hideLoading triggered
                        // by a quick result can still cancel it.
                        view.showLoadingDelayed();
                        view.delegate.onSearch(text);
                    }
                    break;
            }
        }
    }

    /**
     * onViewAttached runs at the start of init, and onJumpRequested runs from showDocPosition.
     */
    public interface ViewDependency {
        void onViewAttached(ChatHistoryFragmentBaseView view);

        void onJumpRequested(String chatId, int position);
    }

}
