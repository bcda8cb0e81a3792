package com.ss.android.lark.groupchat.selectmember.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.groupchat.selectmember.view.adapter.SelectMemberAdapter;
import com.ss.android.lark.groupchat.selectmember.view.adapter.SelectPreviewAdapter;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.IFuncBinder;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersDecoration;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarTipsView;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The page all select-member modes share: title bar, search field, the members (with letter
 * headers and side bar), the search results, and at the bottom the chosen members' avatars, their
 * count and the confirm button. The mode's view fills in the title, the action and what the
 * bottom shows (initModeView, onSelectionChanged); the views are bound by the activity
 * (ViewDependency.bindView). Rows report to the view delegate: a selection change through
 * onMemberToggled, a plain row click through onMemberClicked; a tapped avatar through
 * onMemberRemoved; the confirm button through onViewReady, the title bar action through onCancel.
 */
public abstract class BaseSelectMemberView implements ISelectMemberViewContract.IBaseView {

    CommonTitleBar mTitleBar;
    View mSearchBar;
    EditText mSearchEt;
    RecyclerView mMemberRV;
    RecyclerView mSearchResultRV;
    TextView mSearchHintTV;
    QuickSideBarView mQuickSideBarView;
    QuickSideBarTipsView mQuickSideBarTipView;
    View mQuickSideBarCover;
    View mBottomDetailRL;
    RecyclerView mSelectAvatarsView;
    TextView mSelectCountTV;
    Button mConfirmBT;

    View mActionView;
    SelectMemberAdapter mMemberAdapter;
    SelectMemberAdapter mSearchAdapter;
    SelectPreviewAdapter mPreviewAdapter;
    Map<String, SelectBean> mSelectedMembers = new LinkedHashMap<>();
    Map<String, Chatter> mChatters = new LinkedHashMap<>();

    final Chat mChat;
    final ViewDependency mViewDependency;
    ISelectMemberViewContract.IBaseView.Delegate mViewDelegate;
    private final Activity mActivity;

    public BaseSelectMemberView(Activity activity, Chat chat, ViewDependency viewDependency) {
        mActivity = activity;
        mChat = chat;
        mViewDependency = viewDependency;
    }

    /** The mode's title, action button and bottom bar. */
    protected abstract void initModeView();

    /** What the mode shows when the chosen members change. */
    protected abstract void onSelectionChanged(Map<String, SelectBean> selectedItems);

    /** The row binder type of the mode (see FuncBinderFactory). */
    protected abstract int getSelectType();

    protected Activity getActivity() {
        return mActivity;
    }

    @Override
    public void setViewDelegate(ISelectMemberViewContract.IBaseView.Delegate delegate) {
        mViewDelegate = delegate;
    }

    @Override
    public void create() {
        mViewDependency.bindView(this);
        initViews();
        initListeners();
        initModeView();
    }

    private void initViews() {
        IFuncBinder.OnSelectChangeListener listener = new IFuncBinder.OnSelectChangeListener() {
            @Override
            public void onSelected(SelectBean item) {
                mViewDelegate.onMemberToggled(item, true);
            }

            @Override
            public void onDeselected(SelectBean item) {
                mViewDelegate.onMemberToggled(item, false);
            }

            @Override
            public void onItemClicked(SelectBean item) {
                mViewDelegate.onMemberClicked(item);
            }
        };
        mMemberAdapter = new SelectMemberAdapter(mChat, getSelectType());
        mMemberAdapter.setOnSelectChangeListener(listener);
        mMemberRV.setLayoutManager(new LinearLayoutManager(mActivity));
        mMemberRV.setAdapter(mMemberAdapter);
        mMemberRV.addItemDecoration(new StickyRecyclerHeadersDecoration(mMemberAdapter));

        mSearchAdapter = new SelectMemberAdapter(mChat, getSelectType());
        mSearchAdapter.setOnSelectChangeListener(listener);
        mSearchResultRV.setLayoutManager(new LinearLayoutManager(mActivity));
        mSearchResultRV.setAdapter(mSearchAdapter);

        mPreviewAdapter = new SelectPreviewAdapter();
        mPreviewAdapter.setOnItemClickListener(new SelectPreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectBean selectBean) {
                mViewDelegate.onMemberRemoved(selectBean);
            }
        });
        mSelectAvatarsView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mSelectAvatarsView.setAdapter(mPreviewAdapter);
        updateSelectedCount(0);
    }

    protected void initListeners() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mViewDelegate.onSearchText(s.toString().trim());
            }
        });
        mConfirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled again when the mode's answer comes (shown result or error).
                mConfirmBT.setEnabled(false);
                mViewDelegate.onViewReady();
            }
        });
    }

    /**
     * Adds the mode's action to the title bar (mActionView); a colour of -1 keeps the bar's own.
     */
    protected void initActionButton(int textResId, int colorResId) {
        mActionView = mTitleBar.addAction(new CommonTitleBar.TextAction(UIHelper.getString(textResId),
                colorResId == -1 ? 0 : colorResId) {
            @Override
            public void performAction(View view) {
                mViewDelegate.onCancel();
            }
        });
    }

    protected void updateMemberList(List<SelectBean> beanList) {
        mMemberAdapter.setItems(beanList);
        mMemberRV.setVisibility(View.VISIBLE);
        mSearchResultRV.setVisibility(View.GONE);
        mSearchHintTV.setVisibility(View.GONE);
    }

    protected void updateSearchList(List<SelectBean> beanList) {
        mSearchAdapter.setItems(beanList);
        mSearchResultRV.setVisibility(View.VISIBLE);
        mMemberRV.setVisibility(View.GONE);
        mSearchHintTV.setVisibility(View.GONE);
    }

    protected void showSelectedAvatars(Map<String, SelectBean> selectedItems) {
        mPreviewAdapter.setItems(new ArrayList<>(selectedItems.values()));
        mSelectAvatarsView.setVisibility(selectedItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The count of chosen members; the confirm button shows only while someone is chosen.
     */
    protected void updateSelectedCount(int count) {
        mSelectCountTV.setText(String.valueOf(count));
        mConfirmBT.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        mConfirmBT.setEnabled(count > 0);
    }

    @Override
    public void showChatters(List<Chatter> chatters) {
        mChatters.clear();
        for (Chatter chatter : chatters) {
            mChatters.put(chatter.getId(), chatter);
        }
    }

    /** A member whose profile can be shown: open it. */
    @Override
    public void showChatterAdded(Chatter chatter) {
        mViewDependency.openProfile(chatter);
    }

    /** A bot member, which has no profile: open the chat with it. */
    @Override
    public void showChatterRemoved(Chatter chatter) {
        mViewDependency.openChat(chatter);
    }

    @Override
    public void showTitleAndHint(String title, String hint) {
        mTitleBar.setTitle(title);
        mSearchEt.setHint(hint);
    }

    /** The search results for key; results of a text no longer typed are dropped. */
    @Override
    public void showSection(String key, List<SelectBean> value) {
        if (!TextUtils.equals(key, mSearchEt.getText().toString().trim())) {
            return;
        }
        showSearchResults(value);
        if (value.isEmpty()) {
            showHint(UIHelper.getString(R.string.Lark_Legacy_SearchEmptyResult));
        }
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            UIToast.show(mActivity, msg);
        }
    }

    @Override
    public void showHint(String msg) {
        mSearchHintTV.setText(msg);
        mSearchHintTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshSelection(List<SelectBean> members, List<SelectBean> searchResult, Map<String, SelectBean> selectedMap) {
        mSelectedMembers.clear();
        mSelectedMembers.putAll(selectedMap);
        mMemberAdapter.notifyDataSetChanged();
        mSearchAdapter.notifyDataSetChanged();
        onSelectionChanged(mSelectedMembers);
        updateSelectedCount(mSelectedMembers.size());
    }

    /** Back to the members list: the search results and hint go. */
    @Override
    public void clearView() {
        mSearchAdapter.clear();
        mSearchResultRV.setVisibility(View.GONE);
        mSearchHintTV.setVisibility(View.GONE);
        mMemberRV.setVisibility(View.VISIBLE);
    }

    /**
     * What the page asks of the activity that holds it.
     */
    public interface ViewDependency {
        void bindView(ISelectMemberViewContract.IBaseView view);

        void closePage();

        void onNewOwnerSelected(Chatter chatter);

        void openDingPage(List<Chatter> selectedUsers, Message message);

        void openProfile(Chatter chatter);

        void openChat(Chatter chatter);
    }
}
