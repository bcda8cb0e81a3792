/*
 * Renders the selected groups and people in a vertical RecyclerView and shows their counts in the
 * title bar. Its fields are injected when create asks the dependency to bind it, and only then are
 * the list and title bar set up. Deletions and the save action go to the delegate, and the back
 * action goes to the dependency.
 */
package com.ss.android.lark.groupchat.selected;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.R2;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatSelectedView implements IGroupChatSelectedContract.IView {

    protected ViewDelegate delegate;
    protected Activity activity;
    @BindView(R2.id.title_view)
    CommonTitleBar mTitleBar;
    @BindView(R2.id.showSelected)
    RecyclerView showSelectedRV;

    protected ViewDependency dependency;

    public GroupChatSelectedView(GroupChatSelectedActivity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        // Binding must come first, because setupViews uses the injected title bar and
        // RecyclerView.
        dependency.bindView(this);
        setupViews();
    }

    private void setupViews() {
        setupRecyclerView();
        setupTitleBar();
    }

    private void setupTitleBar() {
        mTitleBar.setLeftText(UIHelper.getString(R.string.Lark_Legacy_LarkBack));

        mTitleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null intent is enough here, since the activity's cancel path sets no result
                // data.
                dependency.onResult(Activity.RESULT_CANCELED, null);
            }
        });

        mTitleBar.setLeftImageResource(R.drawable.titlebar_back_bg_selector);
        mTitleBar.createView(new IActionTitlebar.TextAction(activity.getResources().getString(R.string.Lark_Legacy_Save)) {

            @Override
            public void bindView(View actionView) {
                super.bindView(actionView);
                delegate.onSaveClick();
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        showSelectedRV.setLayoutManager(manager1);
        // The adapter is created here or in showMembers, whichever runs first, so either call
        // order ends with one shared adapter.
        if (adapter == null) {
            adapter = new GroupChatAndChatterAdapter();
        }
        showSelectedRV.setAdapter(adapter);
        adapter.setOnDeleteButtonClickedListener(new GroupChatAndChatterAdapter.OnDeleteButtonClickedListener() {
            @Override
            public void onDeleteButtonClicked(int position) {
                // The position goes straight to the model's removeMember, so it must index the
                // same list the adapter was given.
                delegate.onDeleteClick(position);
            }
        });
    }

    private GroupChatAndChatterAdapter adapter;

    @Override
    public void showMembers(List<BaseSelectBean> selectedMembers) {
        if (adapter == null) {
            adapter = new GroupChatAndChatterAdapter();
        }
        adapter.setData(selectedMembers);
        // A full refresh fits how deletions arrive: the model hands back the whole list rather
        // than the changed position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCounts(List<String> chatIds, List<String> chatterIds) {
        // With at least one group selected, the title shows both counts; for example, chats [A]
        // and chatters [B, C] give chat_number 1 and chatter_number 2. Otherwise only the people
        // count fills "number", for example 3.
        if (CollectionUtils.isNotEmpty(chatIds)) {
            Map<String, String> map = new HashMap<>();
            map.put("chatter_number", Integer.toString(chatterIds.size()));
            map.put("chat_number", Integer.toString(chatIds.size()));
            mTitleBar.setTitle(UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectedChatterChat, map));
        } else {
            mTitleBar.setTitle(UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumber, "number", Integer.toString(chatterIds.size())));
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setViewDelegate(ViewDelegate delegate) {
        this.delegate = delegate;
    }
}
