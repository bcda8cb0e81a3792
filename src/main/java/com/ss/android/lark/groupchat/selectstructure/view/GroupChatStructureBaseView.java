/*
 * Drives a structured contact picker screen: a title bar, a search box with a result list, and a
 * content area that swaps between a root contact selector, a department detail page and a contacts
 * home page. User actions flow out to the presenter-side Delegate or to the host's ViewDependency,
 * and the presenter calls back through the IView methods to show search results, selections and
 * errors. attachView runs initViews, which creates the three fragments, so fragment-touching calls
 * such as showEmptyState need it to have run, and the delegate must be set before any wired
 * listener fires. Two pieces of state steer those calls: searchActive, true while search results
 * replace the content, and currentTab, naming the fragment on screen.
 */
package com.ss.android.lark.groupchat.selectstructure.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactHomeController;
import com.ss.android.lark.contact.IContactsSelectorController;
import com.ss.android.lark.contact.IDepartmentDetailController;
import com.ss.android.lark.contacts.LarkContactsHomeFragment;
import com.ss.android.lark.contacts.selector.ContactsSelectorFragment;
import com.ss.android.lark.department.detail.DepartmentDetailFragment;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;
import com.ss.android.lark.groupchat.selectstructure.view.adapter.SelectSearchAdapter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.SimpleTextWatcher;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.lark.widget.ExtendedEditText;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class GroupChatStructureBaseView implements IGroupChatStructureSelectContract.IView {

    /**
     * Reaches the search adapter's checkboxes, the department fragment and the contacts home
     * listener; when false, a contacts home pick goes through delegate.onChatterClick instead of
     * onChatterChecked.
     */
    protected boolean multiSelect = true;
    protected boolean departmentSelectable = false;
    /**
     * Set by showMembers for a non-empty query and cleared only in showSelectedMap; while true,
     * back press goes to delegate.onConfirm and updateUnselectableMembers only redraws the result
     * list.
     */
    boolean searchActive;
    Activity activity;
    ViewDependency dependency;
    IGroupChatStructureSelectContract.IView.Delegate delegate;
    SelectSearchAdapter searchAdapter;
    /**
     * Kept in a field so the result selection handler can attach it again after clearing the box's
     * watchers.
     */
    protected TextWatcher searchTextWatcher;
    private ContactsSelectorFragment contactsSelectorFragment;
    private DepartmentDetailFragment departmentDetailFragment;
    private LarkContactsHomeFragment contactsHomeFragment;
    // 1: root selector, 2: department detail, 3: contacts home
    private int currentTab = 1;
    /**
     * The default 3 is replaced by the constructor argument; createFragments reads it to decide
     * whether the root selector gets a footer.
     */
    protected int entranceType = 3;
    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.search_bar)
    LinearLayout mSearchBar;
    @BindView(R.id.et_base_search)
    ExtendedEditText mSearchEt;
    @BindView(R.id.ll_load_refresh)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.core_view_stub_sync_msg)
    View mSyncMsgLL;
    @BindView(R.id.cb_sync_msg)
    CheckBox mSyncMsgCB;
    @BindView(R.id.tv_group_chat_select_tip)
    TextView mP2pBuildGroupTipTV;
    @BindView(R.id.cl_select_count)
    RelativeLayout mBottomDetailRL;
    @BindView(R.id.tv_select_count)
    TextView mSelectCountTV;
    @BindView(R.id.btn_confirm)
    Button mConfirmBT;
    @BindView(R.id.load_empty)
    LinearLayout loadEmpty;
    @BindView(R.id.tv_common_search_empty_hint)
    TextView textViewSearchEmptyHint;
    @BindView(R.id.tv_common_load_empty)
    TextView textViewLoading;
    @BindView(R.id.rv_search)
    RecyclerView searchResultRV;
    @BindView(R.id.contentView)
    LinearLayout contentView;

    /**
     * Only stores configuration; views and fragments are set up later, in attachView.
     */
    public GroupChatStructureBaseView(Activity activity, boolean multiSelect, ViewDependency viewDependency, int entranceType, boolean departmentSelectable) {
        this.activity = activity;
        this.dependency = viewDependency;
        this.entranceType = entranceType;
        this.multiSelect = multiSelect;
        this.departmentSelectable = departmentSelectable;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void attachView() {
        // The host is notified before initViews, so whatever it does in onViewAttached happens
        // before the views and fragments are set up.
        dependency.onViewAttached(this);
        initViews();
    }

    @Override
    public void onDestroyView() {

    }

    /**
     * Order matters: setupConfirmListener attaches the click handler before the subclass sets the
     * starting button state, and createFragments runs last because setupFragmentListeners inside
     * it needs all three fragments.
     */
    private void initViews() {
        setupTitleBar();
        setupSearchBar();
        setupConfirmListener();
        setupSelectCountView();
        setupPullToRefresh();
        createFragments();
    }

    protected abstract void setupTitle();

    private void setupTitleBar() {
        mTitleBar.setLeftImageResource(R.drawable.titlebar_close_bg_selector);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onNavigationBack();
            }
        });
        // Adds a text action labelled with the cancel string; its bindView override calls
        // delegate.onConfirm.
        mTitleBar.createView(new IActionTitlebar.TextAction(activity.getResources().getString(R.string.Lark_Legacy_Cancel)) {
            @Override
            public void bindView(View view) {
                delegate.onConfirm();
            }
        });
        setupTitle();
        // Both title actions start hidden; showMembers reveals them and showSelectedMap hides them
        // again, and the subclass decides what happens to action 1.
        setFirstActionVisibility(View.GONE);
    }

    @Override
    public void setDepartmentMembers(String departmentId, List<BaseSelectBean> selectedList, List<BaseSelectBean> containedList) {
        // Switches to the department page (tab 2) first; the fragment setters are posted to
        // contentView, so they run on a later UI thread pass instead of inside this call.
        showEmptyState(2, departmentId);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                departmentDetailFragment.setTargetDepartmentId(departmentId);
                departmentDetailFragment.setSelectedChatters(collectChatterIds(selectedList));
                departmentDetailFragment.setContainedChatters(collectChatterIds(containedList));
            }
        });
    }

    /**
     * Keeps only beans whose type is 2, in list order; e.g. beans typed 2, 1, 2 give two ids, and
     * duplicates in the input stay duplicated.
     */
    private List<String> collectChatterIds(List<BaseSelectBean> selectedList) {
        List<String> selectedChatterIds = new ArrayList<>();
        for (BaseSelectBean bean : selectedList) {
            if (bean.getType() == 2) {
                selectedChatterIds.add(bean.getId());
            }
        }
        return selectedChatterIds;
    }

    @Override
    public void updateSelectedMembers(Map<String, BaseSelectBean> selectedMap) {
    }

    /**
     * Action 0 changes only when the title bar has it; the value is always passed on to the
     * subclass hook for action 1, which may ignore it.
     */
    public void setFirstActionVisibility(int visibility) {
        View firstAction;
        if ((firstAction = mTitleBar.getActionView(0)) != null) {
            firstAction.setVisibility(visibility);
        }
        setSecondActionVisibility(visibility);
    }

    protected abstract void setSecondActionVisibility(int visibility);

    private void setupSearchBar() {
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is granted on tap and only then is the host told that search was clicked.
                mSearchEt.setFocusable(true);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.requestFocus();
                dependency.onSearchClicked();
            }
        });
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dependency.onSearchFocusChanged(true, mSearchEt);
                } else {
                    // Losing focus with text still in the box is not reported, so the host keeps
                    // its search state until the box is empty.
                    if (!TextUtils.isEmpty(mSearchEt.getText())) return;
                    dependency.onSearchFocusChanged(false, mSearchEt);
                }
            }
        });
        searchTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including a setText from code, reaches the delegate while this
                // watcher is attached.
                delegate.onSearchTextChanged(editable);
            }
        };
        mSearchEt.addTextChangedListener(searchTextWatcher);
    }

    private void setupConfirmListener() {
        mConfirmBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Disabled before anything else so repeat taps do nothing; setDepartmentName and
                // showKeyboard are the calls here that enable it again. The click then notifies
                // the host and ends in delegate.onCancel.
                mConfirmBT.setEnabled(false);
                dependency.onSelectionChanged();
                delegate.onCancel();
            }
        });
        setupConfirmButton();
    }

    protected abstract void setupConfirmButton();

    protected abstract void setupSelectCountView();

    private void setupPullToRefresh() {
        final ChatWindowPtrLoadingHeader header = new ChatWindowPtrLoadingHeader(activity);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setForceBackWhenComplete(true);
        // Pull-down refresh is never allowed because checkCanDoRefresh returns false; a pull-up
        // starts load-more, which here calls delegate.onSearchCleared.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                delegate.onSearchCleared();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View content, View footer) {
                // delegate.onBackPressed runs first on every check, and only a true result lets
                // the default content-position test decide.
                return delegate.onBackPressed() && super.checkCanDoLoadMore(ptrFrameLayout, content, footer);
            }
        });
    }

    @Override
    public void setSearchEnabled(boolean isIgnoreCrossTenant) {
        // The adapter is created on the first call and reused afterwards, while the checkbox and
        // cross-tenant flags are applied again on every call.
        RecyclerViewUtil.initRecyclerView(searchResultRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        searchResultRV.setLayoutManager(layoutManager);
        searchResultRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, such as starting a drag or settling, notifies the host.
                dependency.onSelectionChanged();
            }
        });
        if (null == searchAdapter) {
            searchAdapter = new SelectSearchAdapter(activity);
        }
        searchAdapter.setCheckboxVisible(multiSelect);
        searchAdapter.setIgnoreCrossTenantTag(isIgnoreCrossTenant);
        searchResultRV.setAdapter(searchAdapter);
        searchAdapter.setOnChatSelectChangeListener(new SelectSearchAdapter.OnChatSelectChangeListener() {
            @Override
            public void onSelectChanged(BaseSelectBean bean, boolean isSelected) {
                // Checking a result goes to delegate.onItemClick and unchecking it goes to
                // delegate.onItemLongClick.
                if (isSelected) {
                    delegate.onItemClick(bean);
                } else {
                    delegate.onItemLongClick(bean);
                }
                // Watchers are cleared around the reset so that emptying the box does not send an
                // empty query through onSearchTextChanged; only searchTextWatcher is attached
                // again afterwards.
                mSearchEt.clearTextWatchers();
                mSearchEt.setText("");
                mSearchEt.addTextChangedListener(searchTextWatcher);
            }
        });
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        // Only the tip text changes; the bottom count bar keeps its visibility.
        mP2pBuildGroupTipTV.setVisibility(visibility);
    }

    @Override
    public void showSelectedMap(Map<String, BaseSelectBean> selectedMembers) {
        // Does nothing unless search results are showing; otherwise it returns to the fragment
        // content and pushes the selection into the visible fragment. This setText is not guarded,
        // so the empty text does reach delegate.onSearchTextChanged.
        if (searchActive) {
            searchActive = false;
            mSearchEt.setText("");
            contentView.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.GONE);
            setFirstActionVisibility(View.GONE);

            // The department page gets only type-2 ids and contacts home gets the ids of every
            // selected bean; the root selector (tab 1) is not updated.
            if (currentTab == 2) {
                departmentDetailFragment.setSelectedChatters(collectChatterIds(new ArrayList<>(selectedMembers.values())));
            } else if (currentTab == 3) {
                List<String> ids = collectIds(selectedMembers.values());
                contactsHomeFragment.updateSelectedView(ids);
            }
            dependency.onSelectionChanged();
        }
    }

    @NonNull
    private List<String> collectIds(Collection<BaseSelectBean> values) {
        List<String> allIds = new ArrayList<>();
        for (BaseSelectBean bean : values) {
            allIds.add(bean.getId());
        }
        return allIds;
    }

    @Override
    public void clearInput() {
        mPtrFrame.setVisibility(View.GONE);
        // INVISIBLE keeps the empty view's space in the layout; contentView is left as it is.
        loadEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTitle(String keyword) {
        // The loading indicator stops even when the result is discarded below.
        mPtrFrame.refreshComplete();
        //用户可能会在上一次等待中改变查询字段，所以做出如下的处理，只在匹配时更新结果列表
        if ((TextUtils.isEmpty(mSearchEt.getText())) || (!keyword.equals(mSearchEt.getText().toString().trim())))
            return;

        contentView.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.GONE);
        loadEmpty.setVisibility(View.VISIBLE);

        String hintText = UIHelper.mustacheFormat(R.string.Lark_Legacy_Noresult, "search_key", keyword);
        // The keyword is highlighted between the first and last apostrophe of the formatted hint;
        // with no apostrophe both indexes are -1 and are passed on unchanged.
        int start = hintText.indexOf("'");
        int end = hintText.lastIndexOf("'");

        textViewSearchEmptyHint.setText(TextUtil.highColorFirst(hintText, start, end, keyword, UIHelper.getColor(R.color.lkui_blue_6)));
    }

    @Override
    public void showMembers(String keyword, List<BaseSelectBean> selectBeans) {
        // Results for an empty box are dropped; unlike showTitle, keyword is not compared with the
        // current text.
        mPtrFrame.refreshComplete();
        if ((TextUtils.isEmpty(mSearchEt.getText())))
            return;

        // Search mode starts even for an empty list, but the views change only when the list is
        // non-empty, so an empty result leaves the previous views on screen.
        searchActive = true;
        setFirstActionVisibility(View.VISIBLE);
        if (selectBeans.size() > 0) {
            contentView.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
            searchAdapter.setSearchKeyword(keyword);
            searchAdapter.setItems(selectBeans);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateUnselectableMembers(Map<String, BaseSelectBean> selectedMap) {
        // In search mode only the result list is redrawn; otherwise the type-2 beans go to
        // whichever fragment is showing, and the root selector (tab 1) gets nothing.
        if (searchActive) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        } else if (getFragmentType() == 2) {
            // The beans are copied into a new list, so the background step reads this list rather
            // than selectedMap.
            final List<BaseSelectBean> chatters = new ArrayList<>();
            for (BaseSelectBean bean : selectedMap.values()) {
                if (bean.getType() == 2) {
                    chatters.add(bean);
                }
            }
            // setSelectedChatters runs in execInIO's producer, and the consumer then asks the
            // department fragment to reset the checked state of its items.
            RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {
                @Override
                public Object produce() {
                    return loadSelectedChatters();
                }

                public Boolean loadSelectedChatters() {
                    departmentDetailFragment.setSelectedChatters(collectChatterIds(chatters));
                    return true;
                }
            }, new RxScheduledExecutor.Consumer() {
                @Override
                public void consume(Object o) {
                    onSelectedChattersUpdated((Boolean) o);
                }

                public void onSelectedChattersUpdated(Boolean arg) {
                    departmentDetailFragment.resetItemsSelectedStatus();
                }
            });
        } else if (getFragmentType() == 3) {
            List<BaseSelectBean> chatters = new ArrayList<>();
            for (BaseSelectBean bean : selectedMap.values()) {
                if (bean.getType() == 2) {
                    chatters.add(bean);
                }
            }
            contactsHomeFragment.updateSelectedView(collectIds(chatters));
        }
    }

    @Override
    public void showSelectedMembers(Collection<BaseSelectBean> values) {
        // Only the contacts home page shows contained members; on other tabs this does nothing.
        if (getFragmentType() == 3) {
            contactsHomeFragment.updateContainsView(collectIds(values));
        }
    }

    @Override
    public void showError(ErrorResult errorResult) {
        // Only ends the pull indicator; no error message is shown here.
        mPtrFrame.refreshComplete();
    }

    @Override
    public void setDepartmentName(String departmentName) {
        // Shows departmentName as a toast and enables the confirm button again after its click
        // handler disabled it.
        UIToast.showToast(activity, departmentName);
        mConfirmBT.setEnabled(true);
    }


    @Override
    public boolean hasSearchText() {
        // Returns the sync-message checkbox state, not anything about the search box.
        return mSyncMsgCB.isChecked();
    }

    @Override
    public void showKeyboard() {
        // Builds the member-limit dialog with a button listener that does nothing, then enables
        // the confirm button again.
        createMemberLimitDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        mConfirmBT.setEnabled(true);
    }

    @Override
    public void setSearchText(String searchText) {
        UIToast.showToast(activity, searchText);
    }

    private void switchToTab(int tab) {
        showEmptyState(tab, null);
    }

    @Override
    public void showEmptyState(int type, String departmentId) {
        // currentTab changes even for a type outside 1 to 3, and then an empty transaction is
        // committed. commitAllowingStateLoss lets the swap happen after the activity state is
        // saved, but such a swap can be lost on restore. departmentId is not used here.
        currentTab = type;
        FragmentTransaction transaction = dependency.getFragmentManager().beginTransaction();
        if (type == 2) {
            transaction.replace(R.id.content_view, departmentDetailFragment);
        } else if (type == 1) {
            transaction.replace(R.id.content_view, contactsSelectorFragment);
        } else if (type == 3) {
            transaction.replace(R.id.content_view, contactsHomeFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getFragmentType() {
        return currentTab;
    }

    @Override
    public void handleBackPress() {
        // Search mode comes first; on the department page the fragment handles back itself, tabs 1
        // and 3 go to the host, and any other tab value ignores the press.
        if (searchActive) {
            delegate.onConfirm();
        } else if (currentTab == 1) {
            dependency.onBack();
        } else if (currentTab == 2) {
            departmentDetailFragment.handleBackPressed();
        } else if (currentTab == 3) {
            dependency.onBack();
        }
    }

    private void setupFragmentListeners() {
        contactsSelectorFragment.setOnViewDataReadyListener(new IContactsSelectorController.IOnViewDataListener() {
            @Override
            public void onViewDataReady() {

            }
        });
        contactsSelectorFragment.setOnEntranceClickListener(new IContactsSelectorController.IOnClickListener() {
            @Override
            public void onNewContactClick() {

            }

            @Override
            public void onDepartmentClick(String title) {
                // Clicking a department entry passes its title to delegate.onSearchQuery.
                delegate.onSearchQuery(title);
            }

            @Override
            public void onGroupClick() {
                dependency.onAddEntranceClicked();
            }

            @Override
            public void onBotClick() {

            }

            @Override
            public void onOncallClick() {

            }

            @Override
            public void onExternalContactClick() {
                // The external contact entry triggers the host's onRefresh.
                dependency.onRefresh();
            }
        });

        departmentDetailFragment.setOrganizationListener(new IDepartmentDetailController.IOnOperationListener() {
            @Override
            public void onOperation() {
                // The department page's operation callback returns to the root selector.
                switchToTab(1);
            }

            @Override
            public void onPermissionRequest(String permission) {
                // The permission string from the department page becomes the title bar text.
                mTitleBar.setTitle(permission);
            }

            @Override
            public void onChatterClicked(Chatter memberBean) {
                delegate.onChatterClick(memberBean);
            }

            @Override
            public void onLoadingChanged(boolean isOwner) {

            }

            @Override
            public void onChatterChecked(Chatter member, boolean isChecked) {
                delegate.onChatterChecked(member, isChecked);
            }
        });

        contactsHomeFragment.setOnItemSelectedListener(new IContactHomeController.IOnItemSelectedListener() {
            @Override
            public void onItemSelected(Chatter memberBean, boolean isCheck) {
                // In single-select mode a check becomes a plain chatter click.
                if (multiSelect) {
                    delegate.onChatterChecked(memberBean, isCheck);
                } else {
                    delegate.onChatterClick(memberBean);
                }
            }
        });
    }

    private void createFragments() {
        boolean noFooter = false;
        // Entrance types 2, 4, 5 and 6 build the root selector without its footer; e.g. the
        // default 3 keeps it, because the second argument is !noFooter.
        if (entranceType == 4 || entranceType == 5
                || entranceType == 2 || entranceType == 6) {
            noFooter = true;
        }
        contactsSelectorFragment = ContactsSelectorFragment.newInstance(false, !noFooter, false,
                false, false, true, UIHelper.getString(R.string.Lark_Legacy_CreateGroupChatSelectGroup));
        departmentDetailFragment = DepartmentDetailFragment.newInstance(multiSelect, true, departmentSelectable);
        contactsHomeFragment = createContactsHomeFragment();
        // Listeners are attached only once all three fragments exist, since setupFragmentListeners
        // uses each one.
        setupFragmentListeners();
        contentView.setVisibility(View.VISIBLE);
        mPtrFrame.setVisibility(View.GONE);
    }

    /**
     * The default contacts home follows multiSelect; subclasses may return a differently built
     * fragment.
     */
    protected LarkContactsHomeFragment createContactsHomeFragment() {
        return LarkContactsHomeFragment.newInstance(true, true, multiSelect, false);
    }

    @Override
    public BaseFragment getFragment(int type) {
        // Type 1 gives the root selector; any other value, including 3, gives the department page.
        if (type == 1) {
            return contactsSelectorFragment;
        } else {
            return departmentDetailFragment;
        }
    }

    /**
     * Casts the generated dialog to CommonDialog so the content can be styled centred, bold, grey
     * and at size 17.
     */
    private static Dialog createMemberLimitDialog(Context context, DialogInterface.OnClickListener listener) {
        CommonDialog dialog = (CommonDialog) DialogUtils.generateSingleButtonDialog(context,
                UIHelper.getString(R.string.Lark_Legacy_ChatGroupAddMembersHadfullTitle),
                UIHelper.getString(R.string.Lark_Legacy_ChatGroupAddMembersHadfullNotice),
                UIHelper.getString(R.string.Lark_Legacy_GroupSettingMemberLimitEnsure),
                listener);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setContentTextStyle(android.graphics.Typeface.BOLD);
        dialog.setContentTextColor(UIHelper.getColor(com.ss.android.lark.utils.R.color.lkui_grey_8));
        dialog.setContentTextSize(17);
        return dialog;
    }

    /**
     * Callbacks supplied by the host screen; this class calls onViewAttached, getFragmentManager,
     * onSearchClicked, onSearchFocusChanged, onSelectionChanged, onAddEntranceClicked, onRefresh
     * and onBack.
     */
    public interface ViewDependency {
        void onViewAttached(IGroupChatStructureSelectContract.IView contract);

        void startIntent(Intent intent);

        void onDepartmentChanged(String nodeIdForNextPage);

        void onSelectedChattersChanged(List<BaseSelectBean> chatters);

        FragmentManager getFragmentManager();

        void onSearchClicked();

        void onAddEntranceClicked();

        void onSearchFocusChanged(boolean hasFocus, View mSearchEt);

        void onRefresh();

        void onBack();

        void onSelectionChanged();
    }
}
