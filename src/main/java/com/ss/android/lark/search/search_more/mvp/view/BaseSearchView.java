/*
 * Runs a "search more" screen for one result category. It wires the search box, the result list
 * and the pull-to-load frame, and forwards user input to a Delegate that runs the actual search.
 * initView must run first: it reports attachment to the ViewDependency, plays an enter animation
 * chosen by useCancelButton, then sets up the buttons, the pull frame and the RecyclerView. The
 * presenter then calls updateSearchData, which fills the box and the list and only afterwards
 * attaches the text listeners. From then on, edits clear the list and call delegate.search, and
 * pulling up at the end calls searchCurrentQuery to append a page. Cancelling plays the matching
 * exit animation and ends with onExitAnimationEnd.
 */
package com.ss.android.lark.search.search_more.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.animation.SearchAnimationController;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.hitpoint.SearchHitPointManager;
import com.ss.android.lark.search.search_more.mvp.SearchMoreAdapter;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchChatDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchChatterDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchDocsDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchMessageDelegate;
import com.ss.android.lark.search.search_more.mvp.view_delegate.SearchOnCallDelegate;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersDecoration;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.KeyboardUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块名：more search view基类
 */

public abstract class BaseSearchView implements SearchAnimationController.AnimationDependency, ISearchViewContract.IBaseSearchView {
    /**
     * Maps a Scene.Type number to the FromType used in render-time reports; reportHitPoint looks
     * it up with the search type of the first row of each batch.
     */
    private static final Map<Integer, SearchHitPointManager.FromType> sceneFromTypeMap = new HashMap<>();
    static {
        sceneFromTypeMap.put(Scene.Type.SEARCH_CHATTERS.getNumber(), SearchHitPointManager.FromType.SEARCH_CONTACT);
        sceneFromTypeMap.put(Scene.Type.SEARCH_CHATS.getNumber(), SearchHitPointManager.FromType.SEARCH_GROUP);
        sceneFromTypeMap.put(Scene.Type.SEARCH_ONCALL.getNumber(), SearchHitPointManager.FromType.SEARCH_ONCALL);
        sceneFromTypeMap.put(Scene.Type.SEARCH_MESSAGES.getNumber(), SearchHitPointManager.FromType.SEARCH_MESSAGE);
        sceneFromTypeMap.put(Scene.Type.SEARCH_DOC.getNumber(), SearchHitPointManager.FromType.SEARCH_DOCS);
    }

    /**
     * Serves as the Context for keyboard, toast, animation and layout calls, and is returned by
     * getContext.
     */
    protected Activity activity;
    /**
     * Must be set through setUseCancelButton before initView. True gives a cancel button with
     * controller-driven animations, false gives a back arrow with slide animations. It must keep
     * the same value between enter and exit, because animationController is only created on the
     * true path and playExitAnimation only uses it there.
     */
    protected boolean useCancelButton;
    /**
     * Handed to the animation controller through getTitleBitmap; it is only stored here, never
     * produced.
     */
    protected Bitmap snapshotBitmap;
    /**
     * Zero means not set, and getTitleHeight then falls back to the layout height of the title
     * view.
     */
    protected int titleHeight;

    @BindView(R.id.search_titlebar_left)
    AppCompatImageView mSearchBackBtn;
    @BindView(R.id.search_cancel)
    TextView mCancelBtn;
    @BindView(R.id.search_txt)
    EditText mSearchTxt;
    @BindView(R.id.search_del)
    View mDeleteBtn;
    @BindView(R.id.search_result_more_rv)
    RecyclerView mSearchResultMoreRV;
    @BindView(R.id.inbox_ptr_layout)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.search_more_empty)
    LinearLayout mSearchEmptyLayout;
    @BindView(R.id.search_empty_hint)
    TextView mSearchEmptyTV;

    @BindView(R.id.title_layout)
    ImageView mTitleLayout;
    @BindView(R.id.search_layout)
    ViewGroup mSearchLayout;
    @BindView(R.id.tv_search_bg)
    TextView mSearchBg;
    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;

    private TextView.OnEditorActionListener editorActionListener;
    private TextWatcher textWatcher;

    /**
     * Created only in initAnimationController, so it stays null when useCancelButton is false.
     */
    private SearchAnimationController animationController;
    private ViewDependency dependency;
    private ISearchViewContract.IBaseSearchView.Delegate delegate;
    private SearchMoreAdapter adapter;
    /**
     * Holds the delayed keyboard task posted by updateSearchData when no query is given.
     */
    private KeyboardRunnable keyboardRunnable;

    /**
     * Callbacks to the host: onAttach is the first step of initView, and onExitAnimationEnd fires
     * after whichever exit animation ran.
     */
    public interface ViewDependency {
        void onAttach(BaseSearchView baseSearchView);
        void onExitAnimationEnd();
    }

    public BaseSearchView(Activity activity, ViewDependency dependency) {
        this.dependency = dependency;
        this.activity = activity;
    }

    @Override
    public void setDelegate(ISearchViewContract.IBaseSearchView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void initView() {
        // Every later step dereferences the bound view fields, so they must already be assigned
        // when initView runs. setSearchHint inside initButtons is the subclass hook.
        dependency.onAttach(this);
        playEnterAnimation();
        initButtons();
        initPtrFrame();
        initRecyclerView();
    }

    private void playEnterAnimation() {
        if (useCancelButton) {
            initAnimationController();
        } else {
            playSlideInAnimation();
        }
    }

    private void initAnimationController() {
        animationController = new SearchAnimationController(this);
        // The keyboard opens only once the enter animation finishes. On the slide path,
        // updateSearchData opens it instead.
        animationController.startEnterAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                KeyboardUtils.showKeyboard(activity);
            }
        });
    }

    @Override
    public ImageView getTitleLayout() {
        return mTitleLayout;
    }

    @Override
    public View getSearchLayout() {
        return mSearchLayout;
    }

    @Override
    public View getSearchContent() {
        return mPtrFrame;
    }

    @Override
    public View getSearchBg() {
        return mSearchBg;
    }

    @Override
    public View getSearchCancelBtn() {
        return mCancelBtn;
    }

    @Override
    public Bitmap getTitleBitmap() {
        return snapshotBitmap;
    }

    @Override
    public View getSearchDeleteBtn() {
        return mDeleteBtn;
    }

    @Override
    public int getTitleHeight() {
        // Example: if setTitleHeight was never called, titleHeight is 0 and the title view's
        // layout height is returned. Any nonzero value set earlier wins.
        return titleHeight == 0 ? mTitleLayout.getLayoutParams().height : titleHeight;
    }

    @Override
    public EditText getSearchTxt() {
        return mSearchTxt;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mSearchResultMoreRV.setLayoutManager(layoutManager);
        adapter = new SearchMoreAdapter();
        // The decoration takes its sticky headers from the same adapter instance that the list
        // shows, so both must stay paired.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        mSearchResultMoreRV.addItemDecoration(decoration);
        mSearchResultMoreRV.setAdapter(adapter);
        // Any change of scroll state, including the start of a drag, hides the soft keyboard.
        mSearchResultMoreRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideKeyboard((Context) activity);
            }
        });
        initItemListeners();
    }

    /**
     * Each item callback acts only when the delegate is the matching delegate type; for any other
     * delegate the event is ignored. A long press goes to searchChat, and a "search more" tap goes
     * to doSearch only for the on-call delegate.
     */
    private void initItemListeners() {
        adapter.setOnItemClickListener(new SearchMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String chatterId, int index) {
                if (delegate instanceof SearchChatterDelegate) {
                    ((SearchChatterDelegate) delegate).searchChatter(chatterId, index);
                }
            }

            @Override
            public void onItemLongClick(String chatId, int index) {
                if (delegate instanceof SearchChatDelegate) {
                    ((SearchChatDelegate) delegate).searchChat(chatId, index);
                }
            }

            @Override
            public void onItemAvatarClick(String messageId, int index) {
                if (delegate instanceof SearchMessageDelegate) {
                    ((SearchMessageDelegate) delegate).searchMessage(messageId, index);
                }
            }

            @Override
            public void onDocClick(String url, String token, DocType docType) {
                if (delegate instanceof SearchDocsDelegate) {
                    ((SearchDocsDelegate) delegate).searchDocs(url, token, docType);
                }
            }

            @Override
            public void onSearchMoreClick(String scene) {
                if (delegate instanceof SearchOnCallDelegate) {
                    ((SearchOnCallDelegate) delegate).doSearch(scene);
                }
            }
        });
    }

    private void initTextListeners() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the old rows first matters because showResults appends rather than
                // replaces, so results of the new query would otherwise follow those of the
                // previous one.
                adapter.clear();
                adapter.notifyDataSetChanged();
                // An empty box still triggers a search, with "", and hides the delete button.
                if (TextUtils.isEmpty(s)) {
                    mDeleteBtn.setVisibility(View.GONE);
                    delegate.search("");
                } else {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    String queryStr = s.toString();
                    if (!TextUtils.isEmpty(queryStr)) {
                        delegate.search(queryStr);
                    }
                }
            }
        };
        editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String queryStr = mSearchTxt.getText().toString();
                    // Whitespace-only input is not searched and leaves the keyboard open; other
                    // input is passed on untrimmed.
                    if (!TextUtils.isEmpty(queryStr.trim())) {
                        delegate.search(queryStr);
                        KeyboardUtils.hideKeyboard((Context) activity);
                    }
                }
                // Returning true consumes every editor action, not just IME_ACTION_SEARCH.
                return true;
            }
        };
        mSearchTxt.addTextChangedListener(textWatcher);
        mSearchTxt.setOnEditorActionListener(editorActionListener);
    }


    abstract void setSearchHint();

    private void initButtons() {
        // The subclass hint is set before the buttons are laid out, for both the cancel and the
        // back-arrow layout.
        setSearchHint();
        if (useCancelButton) {
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard((Context) activity);
                    onCancel();
                }
            });
            // In cancel-button mode the back arrow is hidden and the cancel button keeps its
            // layout visibility.
            mSearchBackBtn.setVisibility(View.GONE);
            } else {
                mSearchBackBtn.setImageResource(R.drawable.ic_svg_titlebar_back_black);
                mSearchBackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboard((Context) activity);
                        onCancel();
                    }
                });
                mSearchBackBtn.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.GONE);
                // Example: on a 1080px-wide screen at density 3, 130dp is 390px, so the box gets
                // 690px.
                mSearchTxt.setWidth(DeviceUtils.getScreenWidth(activity) - UIHelper.dp2px(130.0F));

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mDeleteBtn.getLayoutParams();
                layoutParams.setMargins(0, 0, UIHelper.dp2px(10.0F), 0);
                mDeleteBtn.setLayoutParams(layoutParams);
            }

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged once the watcher is attached, which
                // empties the list and searches with "".
                mSearchTxt.setText("");
                KeyboardUtils.showKeyboard(activity);
            }
        });
    }

    private void playExitAnimation() {
        if (useCancelButton) {
            // animationController is non-null here only because initView took the same
            // useCancelButton branch.
            animationController.startExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dependency.onExitAnimationEnd();
                }
            });
        } else {
            playSlideOutAnimation();
        }
    }

    private void initPtrFrame() {
        ChatWindowPtrLoadingHeader headerView = new ChatWindowPtrLoadingHeader(activity);
        // The header stays visible while loading, is registered as a UI handler to follow pull
        // progress, and the frame snaps back when loading completes. Horizontal drags do not start
        // a pull.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setForceBackWhenComplete(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Pull-up to load more is allowed only when the frame's default check passes and
                // the delegate reports further results.
                return super.checkCanDoLoadMore(frame, content, header) && delegate.hasMoreResults();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Fetches the next page of the current query; the rows arrive through showResults,
                // which appends them and calls stopRefresh.
                delegate.searchCurrentQuery();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
    }

    @Override
    public void release() {
        // The listeners set up above call through delegate and dependency, so release belongs
        // after the screen stops taking input and animations.
        delegate = null;
        dependency = null;
    }

    @Override
    public void updateSearchData(String query, List<BaseSearchViewData> dataList) {
        // A preset query is written into the box with the cursor at its end. This runs before
        // initTextListeners, so it does not start a search.
        if (!TextUtils.isEmpty(query)) {
            mSearchTxt.setText(query);
            mSearchTxt.setSelection(query.length());
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            keyboardRunnable = new KeyboardRunnable(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(activity);
                }
            });
            if (!useCancelButton) {
                // Only on the slide path is the keyboard opened after a 100 ms delay. On the
                // cancel path the enter animation's end opens it.
                mSearchTxt.postDelayed(keyboardRunnable, 100L);
            }
            mDeleteBtn.setVisibility(View.GONE);
        }
        showResults(dataList);
        // Listeners go on last so the setText above does not trigger afterTextChanged.
        initTextListeners();
    }

    @Override
    public void showResults(List<BaseSearchViewData> dataList) {
        // Ends any running load-more before the new rows are shown.
        stopRefresh();
        mSearchEmptyLayout.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.VISIBLE);
        // Registered before addAll so the timing covers the layout pass that the new rows cause.
        reportHitPoint(dataList); // 埋点：渲染时长
        // Appends to the current rows; only afterTextChanged clears them.
        adapter.addAll(dataList);
    }

    private void reportHitPoint(List<BaseSearchViewData> dataList) {
        // An empty or null batch is not timed.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        final Scene.Type sceneType = dataList.get(0).getSearchType();
        final String query = mSearchTxt.getEditableText().toString();
        // The start time is taken when the batch arrives; the elapsed milliseconds until the next
        // global layout become the reported render time.
        final long startTime = System.currentTimeMillis();
        mSearchResultMoreRV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the listener report once per batch, not on every
                // later layout.
                mSearchResultMoreRV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int end = (int) (System.currentTimeMillis() - startTime);
                SearchHitPointManager.getInstance().reportRenderTime(query, sceneFromTypeMap.get(sceneType.getNumber()), end);
            }
        });
    }

    @Override
    public void showNoResult(String query) {
        mSearchEmptyLayout.setVisibility(View.VISIBLE);
        mPtrFrame.setVisibility(View.GONE);

        String s = UIHelper.mustacheFormat(R.string.Lark_Legacy_Noresult, "search_key", query);
        // The highlight range runs from the first to the last double quote in the formatted
        // message, and indexOf gives -1 for each when there is none.
        int start = s.indexOf("\"");
        int end = s.lastIndexOf("\"");
        mSearchEmptyTV.setText(TextUtil.highColorFirst(s, start, end, query, UIHelper.getColor(R.color.lkui_blue_6)));
    }

    @Override
    public void showSearchFailed() {
        stopRefresh();
        showToast(UIHelper.getString(R.string.Lark_Legacy_SearchFail));
    }

    @Override
    public void showToast(String msg) {
        UIToast.showToast(activity, msg);
    }

    @Override
    public void stopRefresh() {
        // refreshComplete is called only while the frame is busy, so calling stopRefresh when idle
        // is harmless.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * The frame stops taking pulls, so no further page is asked for.
     */
    @Override
    public void disableLoadMore() {
        mPtrFrame.setEnabled(false);
    }

    @Override
    public void setUseCancelButton(boolean useCancelButton) {
        this.useCancelButton = useCancelButton;
    }

    @Override
    public void setSnapshotBitmap(Bitmap snapshotBitmap) {
        this.snapshotBitmap = snapshotBitmap;
    }

    @Override
    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    /**
     * Runs the wrapped command when posted. updateSearchData keeps a reference to it in
     * keyboardRunnable.
     */
    static class KeyboardRunnable implements Runnable {
        private Runnable command;

        public KeyboardRunnable(Runnable command) {
            this.command = command;
        }

        @Override
        public void run() {
            command.run();
        }
    }

    @Override
    public void onCancel() {
        // The delete button is hidden before the exit animation starts; onExitAnimationEnd follows
        // once the animation ends.
        mDeleteBtn.setVisibility(View.GONE);
        playExitAnimation();
    }

    private void playSlideInAnimation() {
        // Slides the content layout in; on this path no keyboard is opened here.
        Animation slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
        mContentLayout.startAnimation(slideInAnimation);
    }

    private void playSlideOutAnimation() {
        Animation slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
        // Only the end callback matters: it hands control back to the host through
        // onExitAnimationEnd.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dependency.onExitAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentLayout.startAnimation(slideOutAnimation);
    }

}
