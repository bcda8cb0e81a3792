/*
 * Shows the picker screen: a search bar and result list above a content area that holds one of
 * three contact fragments. currentPage records which fragment is shown: 1 for the selector, 2 for
 * department detail, 3 for the contact home. showTitle updates currentPage and swaps the fragment.
 * User input goes to the Delegate, while navigation and host services go to ViewDependency. The
 * searching flag separates result mode from browse mode and steers back handling and selection
 * refresh. create() must run first, because it binds the widgets and builds the fragments and
 * controllers.
 */
package com.ss.android.lark.groupchat.inside;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactHomeController;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.IContactsSelectorController;
import com.ss.android.lark.contact.IDepartmentDetailController;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.create.groupchat.impl.R2;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.statistics.group.GroupHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.SimpleTextWatcher;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.lark.widget.ExtendedEditText;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.util.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("AccessCanBeTightened, unused")
public class InsideGroupView implements IInsideGroupContract.IView {

    /**
     * These fields are empty until create() calls dependency.bindView(this), which happens before
     * any listener setup reads them.
     */
    @BindView(R2.id.confirm_bt)
    Button mConfirmBT;

    @BindView(R2.id.ll_search_bar)
    LinearLayout mSearchBar;

    @BindView(R2.id.et_search)
    ExtendedEditText mSearchEt;

    @BindView(R2.id.search_result_list)
    RecyclerView searchResultRV;

    @BindView(R2.id.rl_bottom_detail)
    RelativeLayout mBottomDetailRL;

    @BindView(R2.id.tv_select_count)
    TextView mSelectCountTV;

    //搜索为空，显示文案
    @BindView(R2.id.tv_search_empty)
    TextView textViewSearchEmptyHint;

    //Loading... 提示文案
    @BindView(R2.id.tv_loading)
    TextView textViewLoading;

    //搜索内容为空，展示页
    @BindView(R2.id.load_empty)
    LinearLayout loadEmpty;

    @BindView(R2.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    //通讯录、部门详情页
    @BindView(R2.id.contentView)
    LinearLayout contentView;

    /**
     * Kept in a field so it can be added back after the watchers are cleared around a programmatic
     * text reset in the result list.
     */
    private TextWatcher searchTextWatcher;
    private ViewDependency dependency;
    private boolean selectable;
    private Context context;

    // 搜索结果列表的adapter
    private SelectSearchAdapter searchAdapter;

    /**
     * Set through setDelegate. The listeners call it without null checks, so it must be set before
     * the user can interact.
     */
    private Delegate delegate;

    private BaseFragment homeFragment;
    private IContactHomeController homeController;
    private BaseFragment selectorFragment;
    private IContactsSelectorController selectorController;
    private BaseFragment departmentFragment;
    private IDepartmentDetailController departmentController;

    /**
     * When true, only homeController and homeFragment are built. When false, only the selector and
     * department controllers and fragments are built. Code for the other mode's page would meet
     * null references.
     */
    private boolean useContactHome;
    private IContactModule contactModule;
    /**
     * Becomes true when non-empty results are shown and false only in exitSearch. It routes back
     * presses and selection refreshes to result mode.
     */
    private boolean searching;
    // 1: 选人主页, 2: 部门详情页, 3: 通讯录首页
    private int currentPage = 1;

    /**
     * Host services the view needs: navigation, the fragment manager, the keyboard, and notices
     * about search mode and focus.
     */
    public interface ViewDependency {
        void goBack();

        void setSearchModeVisibility(int visibility);

        void bindView(IInsideGroupContract.IView view);

        void onChatCreated(String chatId);

        void showSelectedChatters(List<ChatterViewData> chatters);

        void onSearchFocusChanged(boolean focused, View view);

        FragmentManager getFragmentManager();

        void onSearchBarClick();

        void hideKeyboard();

        void openMyGroups();

        void openExternalContacts();
    }

    public InsideGroupView(Context context,
                           boolean selectable,
                           ViewDependency dependency,
                           boolean useContactHome) {
        this.dependency = dependency;
        this.selectable = selectable;
        this.context = context;
        this.useContactHome = useContactHome;
        // The contact module is looked up once here and used later by the page initialisers to get
        // the fragment controllers.
        contactModule = LarkModuleManager.getModule(IContactModule.class);
    }

    @Override
    public void showDepartmentDetail(final String department, final List<ChatterViewData> selectedChatters,
                  final List<ChatterViewData> unSelectableChatters) {
        // Switches to page 2 first, then posts the controller update to contentView so it runs on
        // a later UI pass. Contained ids are pushed before selected ids, on an IO thread.
        showTitle(2, department);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                departmentController.setTargetDepartmentId(department);
                RxScheduledExecutor.justInIO(new Runnable() {
                    @Override
                    public void run() {
                        departmentController.setContainedChatters(toIdList(unSelectableChatters));
                        departmentController.setSelectedChatters(toIdList(selectedChatters));
                    }
                });
            }
        });
    }

    /**
     * Keeps the input order and returns an empty list for empty input.
     */
    private List<String> toIdList(List<ChatterViewData> list) {
        List<String> idList = new ArrayList<>();
        for (ChatterViewData data : list) {
            idList.add(data.getId());
        }
        return idList;
    }


    @Override
    //返回到主页面
    public void exitSearch() {
        // Does nothing when not searching. searching is cleared before setText(""), so the
        // resulting watcher call (resetSearch and showSearchLoading) happens first, and the
        // visibility lines after it then restore the content area.
        if (searching) {
            searching = false;
            mSearchEt.setText("");
            contentView.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.GONE);
            // Page 2 resets item checks in the department fragment, and page 3 asks the delegate
            // to push the model's selection to the home page. Page 1 gets no refresh.
            if (currentPage == 2) {
                departmentController.resetItemsSelectedStatus();
            } else if (currentPage == 3) {
                delegate.refreshHomeSelection();
            }
            dependency.hideKeyboard();
            dependency.setSearchModeVisibility(View.GONE);
        }
    }

    @Override
    //显示loading状态
    public void showSearchLoading() {
        // Hides the result list. INVISIBLE keeps the empty-result block's space in the layout,
        // unlike GONE.
        mPtrFrame.setVisibility(View.GONE);
        loadEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSearchEmpty(String msg) {
        mPtrFrame.refreshComplete();
        // Drops stale replies. If the box is empty, or the trimmed text no longer equals the query
        // (for example, a reply for "ab" arriving after "abc" was typed), nothing changes except
        // stopping the refresh indicator.
        if (TextUtils.isEmpty(mSearchEt.getText())
                || !msg.equals(mSearchEt.getText().toString().trim())) {
            return;
        }
        contentView.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.GONE);
        loadEmpty.setVisibility(View.VISIBLE);
        String tipStr = UIHelper.mustacheFormat(
                R.string.Lark_Legacy_Noresult, "search_key", msg);
        // The first and last single quote in the formatted message bound the part passed to
        // highColorFirst along with the query, which colors it.
        int highlightStartIdx = tipStr.indexOf("'");
        int highlightEndIdx = tipStr.lastIndexOf("'");
        textViewSearchEmptyHint.setText(
                TextUtil.highColorFirst(tipStr, highlightStartIdx, highlightEndIdx, msg,
                        UIHelper.getColor(R.color.lkui_blue_6)));
    }

    @Override
    public void showSearchResult(String query, List<ChatterViewData> result) {
        mPtrFrame.refreshComplete();
        //输入框中没有Text，停止搜索
        if (TextUtils.isEmpty(mSearchEt.getText())) {
            return;
        }
        searching = true;
        dependency.setSearchModeVisibility(View.VISIBLE);
        // An empty list still sets searching and shows search mode, but leaves the current panels
        // as they are.
        if (result.size() > 0) {
            contentView.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
            searchAdapter.setKeyword(query);
            searchAdapter.setItems(result);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchError(ErrorResult error) {
        // Errors only stop the load-more indicator; the current result or empty panel stays.
        mPtrFrame.refreshComplete();
    }

    @Override
    public void showCreateFailed(String message) {
        UIToast.showToast(context, message);
        // Undoes the disable done by the confirm click handler so the user can retry.
        mConfirmBT.setEnabled(true);
    }

    @Override
    public Department getCurrentDepartment() {
        return departmentController.getCurDepartment();
    }

    //当前页面
    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void updateSelectedCount(Map<String, ChatterViewData> selectedChatters) {
        String countTip = UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumber,
                "number", Integer.toString(selectedChatters.size()));

        // Only a non-zero count changes the button's background and clickability. A count of zero
        // leaves them as they were, though the text still updates.
        if (selectedChatters.size() != 0) {
            mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
            mConfirmBT.setClickable(true);
        }
        mSelectCountTV.setText(countTip);
    }

    @Override
    public void refreshSelection(Map<String, ChatterViewData> selectedChatters) {
        // Result mode redraws the adapter. Page 3 sends selected ids to the home controller. Pages
        // 1 and 2 push ids to the department controller on an IO thread and then reset its item
        // checks.
        if (searching) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        } else if (currentPage == 3) {
            ArrayList<ChatterViewData> list = new ArrayList<>();
            for (ChatterViewData data : selectedChatters.values()) {
                list.add(data);
            }
            homeController.updateSelectedItems(toIdList(list));
        } else {
            final ArrayList<ChatterViewData> selectedList = new ArrayList<>();
            for (ChatterViewData data : selectedChatters.values()) {
                selectedList.add(data);
            }
            // The produce and consume pair makes the reset run only after setSelectedChatters has
            // returned.
            RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {
                @Override
                public Object produce() {
                    return pushSelection();
                }

                public Boolean pushSelection() {
                    departmentController.setSelectedChatters(toIdList(selectedList));
                    return true;
                }
            }, new RxScheduledExecutor.Consumer() {
                @Override
                public void consume(Object result) {
                    onPushed((Boolean) result);
                }

                public void onPushed(Boolean success) {
                    departmentController.resetItemsSelectedStatus();
                }
            });
        }
    }

    /**
     * Switches the page with a null title.
     */
    private void showPage(int page) {
        showTitle(page, null);
    }

    @Override
    public void showToast(String message) {
        UIToast.showToast(context, message);
    }

    @Override
    public void showTitle(int titleFlag, String title) {
        // currentPage is updated even for an unknown flag, which commits an empty transaction.
        // commitAllowingStateLoss lets the swap go ahead after state has been saved.
        this.currentPage = titleFlag;
        FragmentTransaction transaction = dependency.getFragmentManager().beginTransaction();
        if (titleFlag == 2) {
            transaction.replace(R.id.content_view, departmentFragment);
        } else if (titleFlag == 1) {
            transaction.replace(R.id.content_view, selectorFragment);
        } else if (titleFlag == 3) {
            transaction.replace(R.id.content_view, homeFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void handleBack() {
        // Back leaves search mode first. Otherwise page 1 logs a cancel and leaves, page 2 lets
        // the department fragment handle it (it may go up a level), and page 3 leaves without
        // logging.
        if (searching) {
            exitSearch();
        } else if (currentPage == 1) {
            GroupHitPoint.Companion.groupCreateCancel();
            dependency.goBack();
        } else if (currentPage == 2) {
            departmentController.handleBackPressed();
        } else if (currentPage == 3) {
            dependency.goBack();
        }
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binding must come before initListeners, since every listener setup reads the bound
        // widgets.
        dependency.bindView(this);
        initListeners();
    }

    private void initListeners() {
        bindSearchBar();
        bindConfirmButton();
        bindSelectCount();
        initPullToRefresh();
        // initPages comes last. It builds the fragments and shows the content area with the result
        // list hidden.
        initPages();
    }

    private void bindSearchBar() {
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is made focusable only when the bar is tapped, and then it takes focus
                // right away.
                mSearchEt.setFocusable(true);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.requestFocus();
                dependency.onSearchBarClick();
            }
        });

        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is reported only when the box is empty, so typed text keeps search
                // mode active.
                if(hasFocus) {
                    dependency.onSearchFocusChanged(true, mSearchEt);
                } else if (TextUtils.isEmpty(mSearchEt.getText())) {
                    dependency.onSearchFocusChanged(false, mSearchEt);
                }
            }
        });

        searchTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                delegate.onSearchTextChanged(text);
            }
        };

        mSearchEt.addTextChangedListener(searchTextWatcher);
    }

    private void bindConfirmButton() {
        mConfirmBT.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Disabled before the delegate runs so repeated taps cannot send a second create.
                // Only showCreateFailed re-enables it.
                mConfirmBT.setEnabled(false);
                dependency.hideKeyboard();
                delegate.onConfirmClick();
            }
        });

        mConfirmBT.setClickable(true);
        mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
    }

    private void bindSelectCount() {
        mSelectCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onSelectedCountClick();
            }
        });
    }

    private void initPullToRefresh() {
        ChatWindowPtrLoadingHeader header = new ChatWindowPtrLoadingHeader(context);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setForceBackWhenComplete(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is turned off. Only pull-up load-more is possible, and only
                // while the model reports more results and the list is scrolled to its end.
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return delegate.hasMoreSearchResult()
                        && super.checkCanDoLoadMore(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                delegate.loadMoreSearchResult();
            }
        });
    }

    @Override
    public void initSearchList(boolean showCrossTenantTag) {
        // May run more than once. The adapter is created only once and reused, but each call
        // registers another scroll listener.
        RecyclerViewUtil.closeDefaultAnimator(searchResultRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL
                , false);
        searchResultRV.setLayoutManager(layoutManager);
        searchResultRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                dependency.hideKeyboard();
            }
        });
        if (searchAdapter == null) {
            searchAdapter = new SelectSearchAdapter(context);
        }
        // The presenter passes the model's isAccountActive() here.
        searchAdapter.setShowCrossTenantTag(showCrossTenantTag);
        searchResultRV.setAdapter(searchAdapter);
        searchAdapter.setSelectChangeListener(new SelectSearchAdapter.OnChatSelectChangeListener() {
            @Override
            public void onChatterSelectChanged(ChatterViewData chatter, boolean checked) {
                if (checked) {
                    delegate.selectChatter(chatter);
                } else {
                    delegate.unselectChatter(chatter);
                }

                // Resetting the text between clearing the watchers and adding searchTextWatcher
                // back means this clear is not sent to the delegate as a new search. The box
                // empties after each tick.
                mSearchEt.clearTextWatchers();
                mSearchEt.setText("");
                mSearchEt.addTextChangedListener(searchTextWatcher);
            }
        });
    }

    private void initPages() {
        // The constructor's useContactHome flag decides which fragment set is built.
        if (useContactHome) {
            initContactHome();
        } else {
            initSelectorFragments();
        }
        contentView.setVisibility(View.VISIBLE);
        mPtrFrame.setVisibility(View.GONE);
    }

    private void initContactHome() {
        homeController = contactModule.getContact().getContactHomeController();
        homeFragment = homeController.createFragment(true, true, false
                , new IContactHomeController.IOnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Chatter chatter, boolean checked) {
                        delegate.onHomeChatterChecked(chatter, checked);
                    }
                });
    }

    private void initSelectorFragments() {
        IContactsSelectorController.IOnClickListener onClickListener
                = new IContactsSelectorController.IOnClickListener() {
            @Override
            public void onGroupClick() {
                dependency.openMyGroups();
            }

            @Override
            public void onDepartmentClick(String id) {
                // Goes through the presenter, which calls back showDepartmentDetail with the
                // current selection lists.
                delegate.onDepartmentSelected(id);
            }

            @Override
            public void onNewContactClick() {

            }

            @Override
            public void onBotClick() {

            }

            @Override
            public void onOncallClick() {

            }

            @Override
            public void onExternalContactClick() {
                dependency.openExternalContacts();
            }
        };

        IContactsSelectorController.IOnViewDataListener onViewDataListener
                = new IContactsSelectorController.IOnViewDataListener() {
            @Override
            public void onViewDataReady() {

            }
        };

        selectorController = contactModule.getContact().getContactsSelectorController();
        selectorFragment = selectorController.createSelectorFragment(false
                , selectable
                , false
                , false
                , false
                , true
                , UIUtils.getString(context, R.string.Lark_Legacy_CreateGroupChatSelectGroup)
                , onClickListener
                , onViewDataListener);

        IDepartmentDetailController.IOnOperationListener onOperationListener
                = new IDepartmentDetailController.IOnOperationListener() {
            @Override
            public void onOperation() {
                // The department fragment's operation callback returns the user to the selector
                // page.
                showPage(1);
            }

            @Override
            public void onPermissionRequest(String s) {

            }

            @Override
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onChatterClicked(Chatter chatter) {

            }

            @Override
            public void onChatterChecked(Chatter chatter, boolean isChecked) {
                // Department ticks go to the delegate, which enforces the cap and the unselectable
                // rule.
                delegate.onDepartmentChatterChecked(chatter, isChecked);
            }
        };
        departmentController = contactModule.getContact().getDepartmentDetailController();
        departmentFragment = departmentController.createDetailFragment(true, true, onOperationListener);
    }

    @Override
    public void destroy() {

    }
}
