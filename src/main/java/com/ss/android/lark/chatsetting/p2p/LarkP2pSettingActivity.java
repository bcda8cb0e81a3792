/*
 * Builds the one-to-one settings page as a model, view and presenter from the intent's chatter and
 * chat, and ties the presenter's create and destroy to the activity's own. It gives the view and
 * the presenter small dependencies through which they reach back into the activity to open other
 * pages, bind views or close it.
 */
package com.ss.android.lark.chatsetting.p2p;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chatsetting.P2pSettingLauncher;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructureLauncher;
import com.ss.android.lark.module.R;
import com.ss.android.lark.profile.ContactsProfileLauncher;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The one-to-one chat's settings (route /chat/p2p/setting), for the chatter and chat the launcher
 * gives. Closes when the data cannot be had; a left chat is reported to the caller with RESULT_OK.
 */
@Route("/chat/p2p/setting")
public class LarkP2pSettingActivity extends BaseFragmentActivity {

    private static final int REQUEST_CREATE_GROUP = 1;

    private P2pSettingPresenter mPresenter;
    private Chatter mChatter;
    private Chat mChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_chat_setting);
        // Either extra may be missing, and the model's create() then reports a failed load.
        mChatter = (Chatter) getIntent().getSerializableExtra(P2pSettingLauncher.KEY_CHATTER);
        mChat = (Chat) getIntent().getSerializableExtra(P2pSettingLauncher.KEY_CHAT);
        P2pSettingModel model = new P2pSettingModel(mChatter, mChat);
        P2pSettingView view = new P2pSettingView(mViewDependency, this);
        mPresenter = new P2pSettingPresenter(model, view, mDependency);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned only at the end of onCreate, so this check covers a destroy that
        // follows an onCreate which never reached that point.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private final P2pSettingView.ViewDependency mViewDependency = new P2pSettingView.ViewDependency() {
        @Override
        public void onProfileClick() {
            if (mChatter != null) {
                ContactsProfileLauncher.launch(LarkP2pSettingActivity.this, mChatter);
            }
        }

        @Override
        public void attachView(P2pSettingView view) {
            // This binds the view's annotated fields from the activity's content view, so
            // setContentView must have run first.
            ButterKnife.bind(view, LarkP2pSettingActivity.this);
        }

        /**
         * Making a group from this chat: the group picker opens with the other chatter chosen.
         */
        @Override
        public void onCloseRequested() {
            // The picker gets a mutable list holding only the other chatter's id as the ones
            // already chosen, and REQUEST_CREATE_GROUP as its request code.
            GroupChatStructureLauncher.launch(LarkP2pSettingActivity.this, mChat,
                    new ArrayList<>(Collections.singletonList(mChatter.getId())), null, REQUEST_CREATE_GROUP);
        }
    };

    private final P2pSettingPresenter.Dependency mDependency = new P2pSettingPresenter.Dependency() {
        @Override
        public void onDataUnavailable() {
            finish();
        }

        @Override
        public void onChatLeft() {
            // RESULT_OK tells the caller the chat was left; simply finishing would leave the
            // result as RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
            finish();
        }
    };
}
