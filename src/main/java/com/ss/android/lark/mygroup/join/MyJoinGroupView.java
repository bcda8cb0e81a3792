/*
 * Shows joined groups in a RecyclerView, with an empty-state image and text. create binds the
 * widgets through the injected dependency, takes the context from the list and builds the adapter,
 * so showJoinedGroups works only after create has run. Clicking a row opens that chat through the
 * chat module, tagged as coming from the contact home. showJoinedGroups switches between the list
 * and the empty hint depending on whether the groups are empty.
 */
package com.ss.android.lark.mygroup.join;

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
import com.ss.android.lark.contact.impl.R2;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.mygroup.ContactsMyGroupAdapter;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class MyJoinGroupView implements IMyJoinGroupContract.IView {

    /**
     * These fields are filled by the binding that viewDependency triggers in create and are null
     * before then.
     */
    @BindView(R2.id.my_group_rv)
    RecyclerView mMyJoinGroupRV;
    @BindView(R2.id.my_group_empty_img)
    ImageView mEmptyHintImage;
    @BindView(R2.id.my_group_empty_text)
    TextView mEmptyHintText;
    private Context context;
    private ContactsMyGroupAdapter adapter;

    private ViewDependency viewDependency;

    public MyJoinGroupView(ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
    }

    /**
     * The host supplies this so the view can bind its annotated fields against a root view that it
     * does not own.
     */
    interface ViewDependency {
        void bindView(MyJoinGroupView instance);
    }

    @Override
    public void create() {
        viewDependency.bindView(this);
        context = mMyJoinGroupRV.getContext();
        setupAdapter();
    }

    private void setupAdapter() {
        RecyclerViewUtil.setup(mMyJoinGroupRV);
        mMyJoinGroupRV.setLayoutManager(new LinearLayoutManager(context));
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // The adapter is built with the account's tenant-id-zero flag, which is read once here.
        adapter = new ContactsMyGroupAdapter(accountManager.isTenantIdZero());
        adapter.setOnItemClickListener(new ContactsMyGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String chatId) {
                LarkModuleManager.getModule(IChatModule.class).openChat(
                        context,
                        ChatBundle.builder()
                                .chatId(chatId)
                                .fromWhere("contact_home")
                                .perfSourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE)
                                .build());
            }
        });
        mMyJoinGroupRV.setAdapter(adapter);
    }

    @Override
    public void destroy() {
        // Only the dependency reference is dropped; the widgets and the adapter stay referenced.
        viewDependency = null;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
    }

    @Override
    public void showJoinedGroups(List<Chat> groups) {
        // An empty list hides the list and shows the hint without changing the adapter; a
        // non-empty list is diffed into the adapter through setItemsWithDiff.
        if (CollectionUtils.isEmpty(groups)) {
            mMyJoinGroupRV.setVisibility(View.GONE);
            mEmptyHintImage.setVisibility(View.VISIBLE);
            mEmptyHintText.setVisibility(View.VISIBLE);
        } else {
            mMyJoinGroupRV.setVisibility(View.VISIBLE);
            mEmptyHintImage.setVisibility(View.GONE);
            mEmptyHintText.setVisibility(View.GONE);
            adapter.setItemsWithDiff(groups);
        }

    }
}
