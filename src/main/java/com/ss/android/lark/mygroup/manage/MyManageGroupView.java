/*
 * Renders the managed-groups list. Once bound, it sets up a RecyclerView with a group adapter,
 * switches between the list and an empty hint depending on whether any groups arrived, and opens a
 * chat when a row is tapped. The host binds the fields through ViewDependency, and this must
 * happen before any field is used.
 */
package com.ss.android.lark.mygroup.manage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.impl.R;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.mygroup.ContactsMyGroupAdapter;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class MyManageGroupView implements IMyManageGroupContract.IView {
    /**
     * Lets the host bind this view's annotated fields against its own root view.
     */
    interface ViewDependency {
        void onBindView(MyManageGroupView view);
    }

    private ViewDependency viewDependency;
    private Context context;

    @BindView(R.id.my_group_rv)
    RecyclerView mMyManageGroupRV;
    @BindView(R.id.my_group_empty_img)
    ImageView mEmptyHintImage;
    @BindView(R.id.my_group_empty_text)
    TextView mEmptyHintText;
    private ContactsMyGroupAdapter adapter;

    public MyManageGroupView(ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
    }

    /**
     * The delegate is ignored because this view raises no events to the presenter.
     */
    @Override
    public void setViewDelegate(Delegate delegate) {
    }

    @Override
    public void create() {
        // Binding must come first: mMyManageGroupRV stays null until onBindView fills it, and the
        // next line reads its context.
        viewDependency.onBindView(this);
        context = mMyManageGroupRV.getContext();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerViewUtil.setup(mMyManageGroupRV);
        mMyManageGroupRV.setLayoutManager(new LinearLayoutManager(context));
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class)
                .getAccountManager();
        // The adapter is told at construction whether the account's tenant id is zero, so that
        // flag stays fixed for the lifetime of this view.
        adapter = new ContactsMyGroupAdapter(accountManager.isTenantIdZero());
        adapter.setOnItemClickListener(new ContactsMyGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String chatId) {
                // Tapping a row opens that chat, tagged with the contact_home source and the
                // PROFILE performance source type.
                LarkModuleManager.getModule(IChatModule.class)
                        .openChat(context, ChatBundle.builder().chatId(chatId)
                                .source("contact_home")
                                .perfSourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE)
                                .build());
            }
        });
        mMyManageGroupRV.setAdapter(adapter);
    }

    @Override
    public void destroy() {
        this.viewDependency = null;
    }

    @Override
    public void showManagedGroups(List<Chat> groups) {
        // Null and empty lists both show the empty hint, and in that case the adapter keeps its
        // previous items.
        if (CollectionUtils.isEmpty(groups)) {
            mMyManageGroupRV.setVisibility(View.GONE);
            mEmptyHintImage.setVisibility(View.VISIBLE);
            mEmptyHintText.setVisibility(View.VISIBLE);
        } else {
            mMyManageGroupRV.setVisibility(View.VISIBLE);
            mEmptyHintImage.setVisibility(View.GONE);
            mEmptyHintText.setVisibility(View.GONE);
            // Only a non-empty list reaches the adapter, which applies it by diffing it against
            // its current items. The cached list shown first and the refreshed list shown later
            // therefore both go through this diff.
            adapter.setItemsWithDiff(groups);
        }
    }
}
