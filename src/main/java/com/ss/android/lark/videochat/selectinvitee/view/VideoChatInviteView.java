/*
 * Drives the invitee picker screen for a video chat: init wires the bound widgets to a
 * presenter-side Delegate and a host ViewDependency, and the presenter's show and set callbacks
 * then update them. setDelegate must come before init, because every init step queries delegate
 * modes such as isSearchMode and isAllSelected. Member rows go from showInviteList into
 * LocationLetterParser, whose letters fill the quick sidebar and whose position map drives its
 * scroll jumps. Search text goes out through a watcher to the delegate and results come back
 * through showSearchResult and setTitle, while searchResultShown and loadingShown track the search
 * panel and the delayed full-page loading overlay.
 */
package com.ss.android.lark.videochat.selectinvitee.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.ui.LoadingView;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersDecoration;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.SimpleTextWatcher;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.videochat.selectinvitee.IVideoChatInviteContract;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.selectinvitee.view.adapter.InviteMemberAdapter;
import com.ss.android.lark.videochat.selectinvitee.view.adapter.InviteSearchAdapter;
import com.ss.android.lark.videochat.selectinvitee.view.adapter.OnInviteSelectChangeListener;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.videochat.service.impl.R2;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.lark.widget.ExtendedEditText;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarTipsView;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarView;
import com.ss.android.lark.widget.quick_sidebar.listener.OnQuickSideBarTouchListener;
import com.ss.android.util.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoChatInviteView implements IVideoChatInviteContract.IView {
    private Activity activity;
    /**
     * Presenter-side callbacks, consulted by nearly every init step, so this must be set before
     * init.
     */
    private IVideoChatInviteContract.IView.Delegate delegate;
    /**
     * Host-side callbacks for focus, search-bar taps, user-action completion and exit.
     */
    private ViewDependency dependency;

    /**
     * Set by showSearchResult once a query is showing, and cleared by showLoading. It decides
     * whether selection changes refresh the search adapter and how closeView leaves the screen.
     */
    private boolean searchResultShown;
    /**
     * Kept as a field so the search-result listener can re-attach the same watcher after resetting
     * the text.
     */
    protected TextWatcher searchTextWatcher;
    /**
     * True from refreshView until clearList. The delayed runnable rechecks it, so a clearList
     * inside the 300 ms delay keeps the overlay hidden.
     */
    private boolean loadingShown;

    public interface ViewDependency {
        void attachView(IVideoChatInviteContract.IView view);
        void onListChanged(List<InviteSelectBean> items);
        void onSelectionRestored(ArrayList<InviteSelectBean> items);
        void onInitialized();
        void onSearchFocusChanged(boolean hasFocus, View view);
        void onSearchBarClicked();
        void onUserActionDone();
        void onLettersChanged(List<String> letters, String lastSelectedLetter, boolean isSelectAll);
    }

    @BindView(R2.id.fl_loading_page_layout)
    public FrameLayout loadingLayout;

    @BindView(R2.id.gif_loading)
    public LoadingView gifLoading;

    @BindView(R2.id.title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R2.id.iv_version_support_warn)
    View mVersionSupportTip;

    /**
     * 搜索相关
     */
    @BindView(R2.id.ll_bar)
    LinearLayout mSearchBar;
    @BindView(R2.id.edit_text)
    ExtendedEditText mSearchEt;
    @BindView(R2.id.ll_search_empty)
    LinearLayout mSearchEmpty;
    @BindView(R2.id.tv_search_empty_hint)
    TextView mSearchEmptyHint;
    @BindView(R2.id.rv_search_list)
    RecyclerView mSearchResultRV;

    @BindView(R2.id.btn_select)
    Button mConfirmBT; // 确认 按钮
    @BindView(R2.id.ll_share_group)
    LinearLayout mShareGroupLayout;
    @BindView(R2.id.cb_share_group)
    CheckBox mShareGroupBox;

    @BindView(R2.id.tv_select_count)
    TextView mSelectCountTV; // 已选数量
    @BindView(R2.id.ll_confirm_loading)
    LinearLayout mConfirmLoadingLayout;
    // 点击确认按钮后的 loading 状态
    @BindView(R2.id.iv_confirm_loading)
    ImageView mConfirmLoadingImage;

    @BindView(R2.id.rv_invitee_list)
    RecyclerView mMemberRV; // 展示成员
    @BindView(R2.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * 侧边栏
     */
    @BindView(R2.id.quick_sidebar_view)
    QuickSideBarView mQuickSideBarView;
    @BindView(R2.id.quick_sidebar_tips_view)
    QuickSideBarTipsView mQuickSideBarTipView;
    @BindView(R2.id.quick_sidebar_cover)
    View mQuickSideBarCover;

    private InviteMemberAdapter memberAdapter;
    private InviteSearchAdapter searchAdapter;

    public VideoChatInviteView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void setDelegate(IVideoChatInviteContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void init() {
        // The host is attached before any widget is configured.
        dependency.attachView(this);
        initViews();
    }

    /**
     * memberAdapter and searchAdapter are created here, so showInviteList and showSearchResult
     * only work after init.
     */
    private void initViews() {
        initTitleBar();
        initVersionSupportTip();
        initSearchBar();
        initConfirmButton();
        initSelectCount();
        initShareGroup();
        initMemberList();
        initQuickSideBar();
        initPtrFrame();
        initSearchResultList();
    }

    /**
     * The icon depends on the mode: a back arrow in search mode, otherwise a close icon. The
     * single text action is labelled with the cancel string and calls delegate.onConfirmClick, and
     * it starts hidden.
     */
    private void initTitleBar() {
        if (delegate.isSearchMode()) {
            mTitleBar.setLeftImageResource(R.drawable.titlebar_back_bg_selector);
        } else {
            mTitleBar.setLeftImageResource(R.drawable.titlebar_close_bg_selector);
        }
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onBackClick();
            }
        });
        mTitleBar.addAction(new IActionTitlebar.TextAction(
                activity.getResources().getString(R.string.Lark_Legacy_Cancel)) {
            @Override
            public void performAction(View view) {
                delegate.onConfirmClick();
            }
        });
        mTitleBar.setTitle(R.string.Lark_VideoChat_Invite);
        setTitleBarButtonsVisibility(View.GONE);
    }

    private void initVersionSupportTip() {
        // The tip is made visible only in search mode or when all are selected, and a tap hides
        // it.
        if (delegate.isSearchMode() || delegate.isAllSelected()) {
            mVersionSupportTip.setVisibility(View.VISIBLE);
        }
        mVersionSupportTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVersionSupportTip.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showInviteList(List<InviteSelectBean> list) {
        // Letters are built from the same list the adapter receives, so the sidebar positions
        // match the rows.
        showLetters(list);
        showMemberList(list);
    }

    private void showLetters(List<InviteSelectBean> list) {
        List<String> letters = LocationLetterParser.buildLetterList(list);
        mQuickSideBarView.setLetters(letters);
        mQuickSideBarView.setVisibility(View.VISIBLE);
        mQuickSideBarCover.setVisibility(View.GONE);
        mQuickSideBarTipView.setVisibility(View.GONE);
    }

    private void showMemberList(List<InviteSelectBean> list) {
        mMemberRV.setVisibility(View.VISIBLE);
        memberAdapter.setItems(list);
        // The member list replaces the pull-to-refresh frame, the empty hint and the search
        // results.
        mPtrFrame.setVisibility(View.GONE);
        mSearchEmpty.setVisibility(View.GONE);
        mSearchResultRV.setVisibility(View.GONE);
    }

    /**
     * The action at index 0 takes the given visibility, while index 1 is always hidden whatever is
     * passed. Both lookups are null-checked, because an action slot may have no view.
     */
    public void setTitleBarButtonsVisibility(int visibility) {
        View searchButton = mTitleBar.getActionView(0);
        if (searchButton != null) {
            searchButton.setVisibility(visibility);
        }
        View cancelButton = mTitleBar.getActionView(1);
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the bar makes the box focusable and focuses it, which fires the focus listener below
     * before the host hears of the tap.
     */
    private void initSearchBar() {
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchEt.setFocusable(true);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.requestFocus();
                dependency.onSearchBarClicked();
            }
        });
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 进入搜索状态
                if (hasFocus) {
                    dependency.onSearchFocusChanged(true, mSearchEt);
                } else {
                    // Losing focus with text still typed keeps the search state, and only an empty
                    // box exits it.
                    if (TextUtils.isEmpty(mSearchEt.getText())) {
                        // 退出搜索状态
                        dependency.onSearchFocusChanged(false, mSearchEt);
                    }
                }
            }
        });

        // 输入搜索关键字
        searchTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including programmatic setText, reaches the delegate while this
                // watcher is attached.
                delegate.onSearchTextChanged(s);
            }
        };
        mSearchEt.addTextChangedListener(searchTextWatcher);
    }

    // '确认'按钮逻辑
    private void initConfirmButton() {
        mConfirmBT.setClickable(true);
        mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
        mConfirmBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The button is disabled to block repeat taps until setSelectedCount or
                // setTitleCount re-enables it.
                mConfirmBT.setEnabled(false);
                dependency.onUserActionDone();
                delegate.onClearSelection();
            }
        });
    }

    /**
     * Search mode and all-selected show a selected-out-of-max text, for example selected=0 and
     * max=50 from getMaxCount, while other modes show a plain count of 0. Tapping the count calls
     * onLoadMore.
     */
    private void initSelectCount() {
        Map<String, String> params = new HashMap<>();
        params.put("selected", "0");
        if (delegate.isSearchMode()) {
            params.put("max", String.valueOf(delegate.getMaxCount()));
            mSelectCountTV.setText(UIHelper.mustacheFormat(R.string.Lark_VideoChat_InviteText_Percent, params));
        } else if (delegate.isAllSelected()) {
            params.put("max", String.valueOf(delegate.getMaxCount()));
            mSelectCountTV.setText(UIHelper.mustacheFormat(R.string.Lark_VideoChat_InviteText_Percent, params));
        } else {
            mSelectCountTV.setText(UIHelper.mustacheFormat(
                    R.string.Lark_VideoChat_InviteText, "select_count", Integer.toString(0)));
        }
        mSelectCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onLoadMore();
            }
        });
    }

    private void initShareGroup() {
        // The share row is hidden in search or all-selected mode; setViewState may change it
        // later.
        if (delegate.isSearchMode() || delegate.isAllSelected()) {
            mShareGroupLayout.setVisibility(View.GONE);
        }
        mShareGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox flips first, so the delegate receives the new checked state.
                mShareGroupBox.setChecked(!mShareGroupBox.isChecked());
                delegate.onSearchFocusChanged(mShareGroupBox.isChecked());
            }
        });
    }

    private void initMemberList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        mMemberRV.setLayoutManager(layoutManager);

        memberAdapter = new InviteMemberAdapter(activity);
        // Adapter modes come from the delegate once, at init.
        memberAdapter.setInMeetingMode(delegate.isSearchMode());
        memberAdapter.setEditMeetingMode(delegate.isAllSelected());

        memberAdapter.setOnInviteSelectChangeListener(new OnInviteSelectChangeListener() {
            @Override
            public boolean isReachMaxCount() {
                // The adapter's limit check is answered by delegate.isMultiSelectMode.
                return delegate.isMultiSelectMode();
            }

            @Override
            public void onSelectChanged(InviteSelectBean bean, boolean selectedFlag) {
                if (selectedFlag) {
                    delegate.onSelectItem(bean);
                } else {
                    delegate.onDeselectItem(bean);
                }
            }
        });

        mMemberRV.setAdapter(memberAdapter);

        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(memberAdapter);
        // An existing decoration is removed first, so re-running this does not stack header
        // decorations.
        if (mMemberRV.getItemDecorationCount() > 0) {
            mMemberRV.removeItemDecorationAt(0);
        }
        mMemberRV.addItemDecoration(headersDecoration);
    }

    private void initQuickSideBar() {
        mQuickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterTouching(boolean isTouched) {
                mQuickSideBarTipView.setVisibility(isTouched ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onLetterChanged(String letterText, int touchY, float middleTextY) {
                // The tip is drawn 40 dp above the touched letter's middle.
                mQuickSideBarTipView.setText(letterText, touchY, middleTextY - UIUtils.dp2px(activity, 40f));
                // Only letters in the map scroll. For example, A→1 brings row 1 to the top with
                // zero offset. The cast relies on the LinearLayoutManager set in initMemberList.
                if (LocationLetterParser.getLetterPositions().containsKey(letterText)) {
                    ((LinearLayoutManager) (mMemberRV.getLayoutManager())).scrollToPositionWithOffset(LocationLetterParser.getLetterPositions().get(letterText), 0);
                }
            }
        });
    }


    private void initPtrFrame() {
        ChatWindowPtrLoadingHeader header = new ChatWindowPtrLoadingHeader(activity);
        // The header stays up while refreshing and snaps back when refreshComplete is called, and
        // horizontal drags are ignored.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setForceBackWhenComplete(true);
        // The refresh check also requires delegate.canSubmit(), so a pull does nothing while
        // it is false. The load-more check always refuses.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return delegate.canSubmit() && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A completed pull hands control to the delegate, and the outcome callbacks end
                // the refresh.
                delegate.onRefresh();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
    }

    private void initSearchResultList() {
        // Default item animations are turned off for the search list.
        RecyclerViewUtil.closeDefaultAnimator(mSearchResultRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        mSearchResultRV.setLayoutManager(layoutManager);
        mSearchResultRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the start of a drag, is reported to the host.
                dependency.onUserActionDone();
            }
        });

        searchAdapter = new InviteSearchAdapter(activity);
        searchAdapter.setInMeetingMode(delegate.isSearchMode());
        searchAdapter.setEditMeetingMode(delegate.isAllSelected());

        searchAdapter.setOnInviteSelectChangeListener(new OnInviteSelectChangeListener() {
            @Override
            public boolean isReachMaxCount() {
                return delegate.isMultiSelectMode();
            }

            @Override
            public void onSelectChanged(InviteSelectBean bean, boolean selectedFlag) {
                if (selectedFlag) {
                    delegate.onSelectItem(bean);
                } else {
                    delegate.onDeselectItem(bean);
                }
                // The box is reset with watchers cleared and only searchTextWatcher re-added
                // afterwards, so emptying it after a pick is not sent as a new search.
                mSearchEt.clearTextWatchers();
                mSearchEt.setText("");
                mSearchEt.addTextChangedListener(searchTextWatcher);
            }
        });

        mSearchResultRV.setAdapter(searchAdapter);
    }

    public void stopGifLoading() {
        gifLoading.stopLoading();
        // Stops both the page loader and the confirm spinner.
        mConfirmLoadingImage.clearAnimation();
    }

    @Override
    public void showLoading() {
        // Acts only while search results are shown: it leaves the search panel and clears the
        // query. Because the watcher is still attached, setText("") also sends an empty search
        // text to the delegate.
        if (searchResultShown) {
            searchResultShown = false;
            mSearchEt.setText("");
            mPtrFrame.setVisibility(View.GONE);
            mSearchEmpty.setVisibility(View.GONE);
            setTitleBarButtonsVisibility(View.GONE);
            dependency.onUserActionDone();
        }
    }

    @Override
    public void hideLoading() {
        // Every outcome path completes the frame's refresh first: hideLoading, setTitle, showSearchResult
        // and showError.
        mPtrFrame.refreshComplete();
        mPtrFrame.setVisibility(View.VISIBLE);
        mSearchResultRV.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the empty hint keeps its layout space.
        mSearchEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast(String text) {

    }


    @Override
    public void setTitle(String title) {
        mPtrFrame.refreshComplete();
        // Shows the no-result hint only when the title equals the current trimmed query, so a late
        // reply for an older query is ignored.
        if (!TextUtils.isEmpty(mSearchEt.getText()) && title.equals(mSearchEt.getText().toString().trim())) {
            mPtrFrame.setVisibility(View.GONE);
            mSearchEmpty.setVisibility(View.VISIBLE);
            String result = UIHelper.mustacheFormat(R.string.Lark_Legacy_Noresult, "search_key", title);
            // The first and last single-quote positions in the formatted text bound the span
            // highColorFirst colours with the query.
            int firstQuo = result.indexOf("\'");
            int secondQuo = result.lastIndexOf("\'");
            mSearchEmptyHint.setText(TextUtil.highColorFirst(result, firstQuo, secondQuo, title,
                    UIHelper.getColor(R.color.lkui_blue_6)));
        }
    }

    @Override
    public void showSearchResult(String query, List<InviteSelectBean> items) {
        mPtrFrame.refreshComplete();
        // Results that arrive after the box was emptied are dropped.
        if (TextUtils.isEmpty(mSearchEt.getText())) {
            return;
        }

        searchResultShown = true;
        setTitleBarButtonsVisibility(View.VISIBLE);

        // An empty list still sets the flag and shows the buttons, but leaves the panels as they
        // were.
        if (items.size() > 0) {
            mSearchEmpty.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
            mSearchResultRV.setVisibility(View.VISIBLE);
            searchAdapter.setItems(items);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSelectedItemsWithCount(Map<String, InviteSelectBean> items, int maxCount) {
        // Uses the same formats as initSelectCount. For example, 3 selected with max 10 gives
        // selected=3 and max=10.
        if (delegate.isSearchMode() || delegate.isAllSelected()) {
            Map<String, String> params = new HashMap<>();
            params.put("selected", String.valueOf(items.size()));
            params.put("max", String.valueOf(maxCount));
            mSelectCountTV.setText(UIHelper.mustacheFormat(R.string.Lark_VideoChat_InviteText_Percent, params));
        } else {
            mSelectCountTV.setText(UIHelper.mustacheFormat(R.string.Lark_VideoChat_InviteText,
                    "select_count", Integer.toString(items.size())));
        }
    }

    @Override
    public void showSelectedItems(Map<String, InviteSelectBean> items) {
        // Adapters redraw to reflect the new selection, and the search list only while it is
        // shown.
        if (searchResultShown) {
            searchAdapter.notifyDataSetChanged();
        }
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(ErrorResult errorResult) {
        mPtrFrame.refreshComplete();
    }

    @Override
    public void setSelectedCount(int resId) {
        // A resId of 0 means no toast, and the confirm button is re-enabled either way.
        if (resId != 0) {
            UIToast.showToastRes(activity, resId);
        }
        mConfirmBT.setEnabled(true);
    }

    @Override
    public void setTitleCount(int limit) {
        // Reports the limit as max_num and re-enables the confirm button.
        UIToast.showToast(activity, UIHelper.mustacheFormat(R.string.Lark_VideoChat_InviteLimit, "max_num", String.valueOf(limit)));
        mConfirmBT.setEnabled(true);
    }

    @Override
    public void setViewState(boolean showShareGroup, boolean isOpen, boolean showTextBar) {
        // The share row shows only when all three flags are false.
        if (!showShareGroup && !isOpen && !showTextBar) {
            mShareGroupLayout.setVisibility(View.VISIBLE);
        } else {
            mShareGroupLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshView() {
        // Repeat calls are ignored while the overlay is pending or showing. The old callback is
        // removed before posting, so at most one runnable waits out the 300 ms.
        if(!loadingShown) {
            gifLoading.removeCallbacks(showLoadingRunnable);
            gifLoading.postDelayed(showLoadingRunnable, 300);
            loadingShown = true;
        }
    }

    @Override
    public void clearList() {
        // Clearing the flag first makes any runnable already running or queued bail out.
        loadingShown = false;
        loadingLayout.setVisibility(View.GONE);
        gifLoading.removeCallbacks(showLoadingRunnable);
        gifLoading.stopLoading();
    }

    @Override
    public void showSearchView() {
        //确认按钮点击后，显示spinning状态
        mConfirmLoadingLayout.setVisibility(View.VISIBLE);
        // The spinner rotates about its own centre, one turn per 1200 ms at constant speed, and a
        // repeat count of -1 makes it spin until dismissLoadingDialog clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(-1);
        rotate.setDuration(1200);
        mConfirmLoadingImage.startAnimation(rotate);
    }

    @Override
    public void dismissLoadingDialog() {
        mConfirmLoadingImage.clearAnimation();
        mConfirmLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeView() {
        // Inside search results this only backs out of search; otherwise the host is told via
        // onInitialized.
        if (searchResultShown) {
            showLoading();
        } else {
            dependency.onInitialized();
        }
    }

    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            // Bails out if clearList ran during the delay. Errors from startLoading are printed,
            // not thrown, so the overlay stays visible.
            if (!loadingShown) {
                return;
            }
            loadingLayout.setVisibility(View.VISIBLE);
            try {
                gifLoading.startLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
