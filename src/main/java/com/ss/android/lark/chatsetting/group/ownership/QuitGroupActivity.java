package com.ss.android.lark.chatsetting.group.ownership;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.event.QuitGroupEvent;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.toast.UIToast;

import java.util.Collections;

/**
 * Leaving a group (route /chat/group/quit, the chat under "chat"). A member confirms and is taken out of
 * the chat on the server; the chat's window is told first (QuitGroupEvent) that the leave is the user's own,
 * so the removal pushed back closes it. The owner cannot leave before handing the group over (group
 * management). A left group finishes the page with RESULT_OK.
 */
@Route("/chat/group/quit")
public class QuitGroupActivity extends BaseFragmentActivity {

    public static final String KEY_CHAT = "chat";

    private Chat mChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChat = (Chat) getIntent().getSerializableExtra(KEY_CHAT);
        if (mChat == null) {
            finish();
            return;
        }
        setContentView(R.layout.groups_activity_quit_group);
        final IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        boolean owner = accountManager.isCurrentUser(mChat.getOwnerId());
        ((TextView) findViewById(R.id.quit_group_message)).setText(owner ? getString(R.string.groups_quit_owner)
                : getString(R.string.groups_quit_confirm, mChat.getName()));
        View confirm = findViewById(R.id.quit_group_confirm);
        confirm.setEnabled(!owner);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit(accountManager.getUserId());
            }
        });
    }

    private void quit(String userId) {
        final String chatId = mChat.getId();
        EventBus.getDefault().trigger(new QuitGroupEvent(chatId, true));
        LarkModuleManager.getModule(IChatModule.class).getChatService().updateChatMembers(chatId, mChat.getName(),
                Collections.singletonList(userId), new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat data) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        EventBus.getDefault().trigger(new QuitGroupEvent(chatId, false));
                        UIToast.showToast(QuitGroupActivity.this, getString(R.string.groups_quit_failed));
                    }
                }));
    }
}
