/*
 * Shared screen logic for picking forward targets: a title bar, a search box, a load-more frame
 * around a result list, and a floating strip of picked items. create asks the dependency to bind
 * the views, then sets up the title bar, list, load-more frame and listeners in that order.
 * Subclasses supply initTitleBar and showPickBeans. User actions go out through the delegate, and
 * results come back through the show methods. Two shared fields steer the behaviour: displayMode
 * (search or recent) decides which incoming lists are applied, and selectType (single or multi)
 * sets the adapter's selection mode.
 */
package com.ss.android.lark.forward.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.FuncBean;
import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardViewContract;
import com.ss.android.lark.forward.forwarder.IForwarder;
import com.ss.android.lark.forward.view.adapter.ForwardAdapter;
import com.ss.android.lark.forward.view.selected.ForwardSelectedView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.hitpoint.SearchHitPointManager;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersDecoration;
import com.ss.android.lark.utils.SimpleTextWatcher;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

abstract public class BaseForwardView implements IForwardViewContract.IBaseView {
    /**
     * The annotated view fields are filled by BaseForwardView_ViewBinding and stay null until
     * dependency.bindView runs inside create.
     */
    @BindView(R.id.rv_group)
    LinearLayout mRvGroup;
    @BindView(R.id.forward_pick_ptr_layout)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.forward_pick_result)
    RecyclerView mResultRV;
    @BindView(R.id.select_view_float)
    ForwardSelectedView mSelectedFloatView;
    @BindView(R.id.forward_pick_search_empty_tv)
    TextView mSearchEmptyTip;
    @BindView(R.id.forward_pick_search_et)
    EditText mSearchEditText;
    @BindView(R.id.forward_search_del)
    View mSearchDel;

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    /**
     * adapter and layoutManager are created in initRecyclerView, so they are null until create has
     * run.
     */
    protected ForwardAdapter adapter;
    protected IForwarder forwarder;
    protected LinearLayoutManager layoutManager;

    /**
     * Must be set through setDelegate before any input or result arrives, because every listener
     * here calls it without a null check.
     */
    IForwardViewContract.IBaseView.Delegate delegate;
    ViewDependency dependency;
    Activity activity;
    int forwardType;


    /**
     * The search text watcher flips this between SEARCH and SHOW_RECENT. updateResultList and the
     * subclasses' recent-list methods apply a list only when it matches the current mode.
     */
    int displayMode = DIS_MODE.SHOW_RECENT;

    int selectType = SELECT_TYPE.SINGLE;

    /**
     * The title bar's right-hand text view, assigned in setupTitleBarCommon.
     */
    TextView rightText;


    /**
     * The values selectType takes. showLoading toggles between them, and 0 means single
     * select.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SELECT_TYPE{
        int SINGLE = 0;
        int MULTI = 1;
    }

    /**
     * Values for displayMode. Elsewhere the code compares against the raw numbers 0 and 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DIS_MODE {
        int SEARCH = 0;
        int SHOW_RECENT = 1;
    }

    @Override
    public void setDelegate(IForwardViewContract.IBaseView.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * forwarder must be non-null because its type is read immediately.
     */
    public BaseForwardView(Activity activity, ViewDependency dependency, IForwarder forwarder) {
        this.activity = activity;
        this.dependency = dependency;
        this.forwardType = forwarder.getType();
        this.forwarder = forwarder;
    }

    public interface ViewDependency {
        void bindView(IForwardViewContract.IBaseView iBaseView);

        void onFuncClick();

        void finish();

        void finishWithResult(List<CommonPickBean> list);

    }

    @Override
    public void create() {
        // bindView must fill the annotated fields before initViews touches them.
        dependency.bindView(this);
        initViews();
    }

    abstract protected void initTitleBar();

    @Override
    public void destroy() {

    }

    private void initViews() {
        // initTitleBar runs first so rightText exists before any showPickBeans call.
        // initRecyclerView runs before the scroll listener in initSearchListeners can fire,
        // because that listener reads adapter and layoutManager.
        initTitleBar();
        initRecyclerView();
        initPtrFrame();
        initSearchListeners();
    }

    private void initSearchListeners() {
        mSearchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text switches to search mode and shows the delete button. Empty text
                // returns to recent mode and hides the delete button and the no-result tip. The
                // delegate gets the keyword in both cases, an empty string on clear.
                if (!TextUtils.isEmpty(editable.toString())) {
                    mSearchDel.setVisibility(View.VISIBLE);
                    displayMode = DIS_MODE.SEARCH;
                    delegate.onKeywordChanged(editable.toString());
                } else {
                    displayMode = DIS_MODE.SHOW_RECENT;
                    delegate.onKeywordChanged(editable.toString());
                    mSearchDel.setVisibility(View.GONE);
                    mSearchEmptyTip.setVisibility(View.GONE);
                }
            }
        });

        mSearchDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher above, which performs the switch back to
                // recent mode.
                mSearchEditText.setText("");
            }
        });

        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //点击搜索结果区域，收起键盘
                KeyboardUtils.hideKeyboard((Context )activity);
                mSearchEditText.clearFocus();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles item clicks.
                return false;
            }
        };
        mResultRV.setOnTouchListener(touchListener);

        mResultRV.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reports true once the list has scrolled at least the function bar's height. When
                // item 0 is not a visible function bar the height is 0, so an offset of 0 already
                // reports true.
                int height = getFuncBarHeight();
                if (getScrollOffset() >= height) {
                    delegate.onSelectAllToggled(true);
                } else {
                    delegate.onSelectAllToggled(false);
                }
            }
        });

        mSelectedFloatView.setOnSelectedOperationListener(new ForwardSelectedView.OnSelectedOperationListener() {
            @Override
            public void onItemRemoved(CommonPickBean bean) {
                // Removal from the floating strip always passes mode 0 rather than the current
                // displayMode.
                delegate.onPickBeanChecked(bean, false, 0);
            }

            @Override
            public void onScrollPositionChanged(final Position position) {
                delegate.onPositionSelected(position);
            }
        });
    }

    /**
     * Needs at least one adapter item and casts item 0 to FuncBean when its type is 4. A visible
     * bar counts as 42.5dp, for example 85px at density 2.
     */
    private int getFuncBarHeight() {
        ForwardBean forwardBean = adapter.getItem(0);
        // 4 是功能栏条目的类型
        if (forwardBean.getViewType() == 4 && ((FuncBean) forwardBean).getVisible()) {
            return UIUtils.dp2px(activity, 42.5f);
        }
        return 0;
    }

    /**
     * Computes how far the list has scrolled from the heights the adapter reports for each item
     * above the first visible one, plus how far that item's top sits above the list. Example:
     * heights 100 and 60 for items 0 and 1, with item 2 first visible at top -20, gives 160 -
     * (-20) = 180. An empty list gives position -1, no view, and 0.
     */
    private int getScrollOffset() {
        int firstPosition =  layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstPosition);
        if (view == null) {
            return 0;
        }
        if (adapter != null) {
            int p = 0, temp = 0;
            for (p = 0; p < firstPosition && p < adapter.getItemCount(); p++) {
                temp += adapter.getItemHeight(p);
            }

            // The loop reached the first visible position, so the sum covers every item above it.
            // Otherwise the adapter ran out of items first, and the view at that final position is
            // used instead, if it is laid out.
            if (p == firstPosition) {
                return temp - view.getTop();
            } else if (p == adapter.getItemCount()) {
                View afterView = layoutManager.findViewByPosition(p);
                if (afterView == null) {
                    return 0;
                }

                return temp - afterView.getTop();
            }
        }

        return 0;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mResultRV.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mResultRV.getItemAnimator()).setSupportsChangeAnimations(false);
        mResultRV.getItemAnimator().setChangeDuration(50);
        mResultRV.getItemAnimator().setAddDuration(50);
        mResultRV.getItemAnimator().setMoveDuration(50);
        mResultRV.getItemAnimator().setRemoveDuration(50);


        adapter = new ForwardAdapter(activity,itemSelectListener);
        mResultRV.setAdapter(adapter);
        // The sticky headers are taken from the same adapter, so they follow whatever list
        // setItems last applied.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mResultRV.addItemDecoration(headersDecor);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initRecyclerView passes it to the adapter. Each callback forwards to the delegate or the
     * dependency. Checks carry the current displayMode, and removals from the selected area pass
     * 0.
     */
    private ForwardAdapter.OnItemSelectListener itemSelectListener = new ForwardAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelected(CommonPickBean bean) {
            delegate.onPickBeanChecked(bean, true, displayMode);
        }

        @Override
        public void onItemUnselected(CommonPickBean bean) {
            delegate.onPickBeanChecked(bean, false, displayMode);
        }

        @Override
        public void onItemClicked(CommonPickBean bean) {
            delegate.onPickBeanClicked(bean);
        }

        @Override
        public void onSelectedItemRemoved(CommonPickBean bean) {
            delegate.onPickBeanChecked(bean, false, 0);
        }

        @Override
        public void onCreateChatGroup() {
            dependency.onFuncClick();
        }

        @Override
        public void onExpandChanged(boolean isTerm) {
            delegate.onSearchToggled(isTerm);
        }

        @Override
        public void onPositionSelected(Position position) {
            delegate.onPositionRemoved(position);
        }
    };

    /**
     * Subclasses call this from initTitleBar. rightText stays null until it runs, and
     * showPickBeans writes to it.
     */
    protected void setupTitleBarCommon(){
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard((Context) activity);
                dependency.finish();
            }
        });

        rightText = mTitleBar.getRightText();
        rightText.setPadding(0,0, UIUtils.dp2px(activity,15.0f),0);
    }

    /**
     * Pull-down refresh is disabled because checkCanDoRefresh is always false; only bottom
     * load-more can start. The header is kept visible while loading and forced back once loading
     * completes.
     */
    private void initPtrFrame() {
        ChatWindowPtrLoadingHeader header = new ChatWindowPtrLoadingHeader(activity);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setForceBackWhenComplete(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more requires search text. Because of short-circuiting, the delegate is
                // only asked when the box is non-empty, and the default bottom-edge check runs
                // only if the delegate also agrees.
                return !TextUtils.isEmpty(mSearchEditText.getEditableText().toString())
                        && delegate.handleBackPress()
                        && super.checkCanDoLoadMore(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                delegate.onLoadMore();
            }
        });
    }

    @Override
    public void showToast(String keyword) {
        // Shows the no-result state: stops any load-more spinner and hides both the list and its
        // frame. The keyword is coloured between the first and last single quote of the formatted
        // message.
        mPtrFrame.refreshComplete();
        mSearchEmptyTip.setVisibility(View.VISIBLE);
        mResultRV.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.GONE);

        String originText = UIHelper.mustacheFormat(R.string.Lark_Legacy_Noresult,"search_key",keyword);
        int indexStart = originText.indexOf("'");
        int indexEnd = originText.lastIndexOf("'");

        mSearchEmptyTip.setText(TextUtil.highColorFirst(originText, indexStart,  indexEnd, keyword, UIHelper.getColor(R.color.lkui_blue_6)));
    }

    @Override
    public void showSearchResults(final List<ForwardBean> results, String key) {
        // Results for a key that no longer matches the search box are dropped. The view resets to
        // recent mode, and the delegate is sent an empty keyword.
        if (!TextUtils.equals(mSearchEditText.getText(), key)) {
            displayMode = DIS_MODE.SHOW_RECENT;
            delegate.onKeywordChanged("");
            mSearchDel.setVisibility(View.GONE);
            mSearchEmptyTip.setVisibility(View.GONE);
            return;
        }

        mPtrFrame.refreshComplete();
        mSearchEmptyTip.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.VISIBLE);
        mResultRV.setVisibility(View.VISIBLE);
        reportSearchHitPoint(key);

        adapter.setItems(results);

        // true means single-select, because selectType 0 is SINGLE.
        adapter.setSelectMode(selectType == 0);
    }

    /**
     * Measures the time from this call to the next global layout of the list and records it
     * against the key. The listener removes itself, so each call yields one sample.
     */
    private void reportSearchHitPoint(final String searchKey) {
        final long startTime = System.currentTimeMillis();
        mResultRV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mResultRV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                long endTime = System.currentTimeMillis();
                int renderTime = (int)(endTime - startTime);
                SearchHitPointManager.getInstance().recordRenderTime(searchKey, SearchHitPointManager.FromType.SEARCH_CHOOSE, renderTime);
            }
        });
    }

    @Override
    public void showSearchKeyword(String key) {
        // Only ends any running load-more; nothing else changes.
        mPtrFrame.refreshComplete();
    }

    /**
     * 单选模式和多选模式的切换
     */
    @Override
    public void showLoading() {
        // Alternates selectType 0, 1, 0 and so on. Before create, the adapter is null and only the
        // field changes.
        selectType = (selectType + 1) % 2;
        if (adapter != null) {
            adapter.setSelectMode(selectType == 0);
        }
    }

    @Override
    public void showPickAndForward(List<CommonPickBean> choosedItem, List<ForwardBean> results) {
        // The list is applied before the title text is updated from the picked beans.
        updateResultList(results);
        showPickBeans(choosedItem);
    }

    @Override
    abstract public void showPickBeans(List<CommonPickBean> choosedItem);

    private void updateResultList(List<ForwardBean> list) {
        // 0 is SEARCH. In recent mode, lists arrive through the subclasses' appendRecentList
        // instead.
        if (displayMode == 0) {
            adapter.setItems(list);
            scrollToTopIfNeeded();
        }
    }

    protected void scrollToTopIfNeeded() {
        // The offset is compared with the bar height; once the bar is fully hidden, nothing
        // happens.
        if (getScrollOffset() >= getFuncBarHeight()) {
            //如果当前options已完全隐藏，则不滚动
            return;
        }
        // When item 0 is still the first visible item, the list snaps back so the function bar is
        // fully shown.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void setFuncBeanVisible(FuncBean forwardBean,boolean isSelect) {
        // When isSelect is true and there are picked items, the floating strip shows them and
        // restores their horizontal scroll. With no items it becomes INVISIBLE, which keeps its
        // layout space. When isSelect is false, the items are still updated but the strip stays
        // hidden.
        if (isSelect) {
            if (forwardBean.getItems().size() > 0) {
                mSelectedFloatView.setVisibility(View.VISIBLE);
                mSelectedFloatView.setPickedItems(forwardBean.getItems());
                mSelectedFloatView.setScrollXPosition(forwardBean.getPosition());
            } else {
                mSelectedFloatView.setVisibility(View.INVISIBLE);
            }
        } else {
            mSelectedFloatView.setPickedItems(forwardBean.getItems());
            mSelectedFloatView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showFuncBean(FuncBean forwardBean) {
        // Returns when item 0 is not laid out. Otherwise its view must contain a selected_view,
        // whose horizontal scroll is restored.
        View view = layoutManager.findViewByPosition(0);
        if (view == null) {
            return;
        }
        ForwardSelectedView selectedView = (ForwardSelectedView) (view.findViewById(R.id.selected_view));
        selectedView.setScrollXPosition(forwardBean.getPosition());
    }

    @Override
    public boolean isSearching() {
        int height = getFuncBarHeight();
        // Uses a strict comparison, so an offset exactly equal to the bar height gives false here
        // but true in the scroll listener.
        if (getScrollOffset() > height) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showSelectedBeans(List<CommonPickBean> list) {
        // Picking and capability checks are both answered by the forwarder passed in at
        // construction.
        forwarder.forwardToPickedTargets(list);
    }

    @Override
    public boolean canPick(int type) {
        return forwarder.isSupportedType(type);
    }
}
