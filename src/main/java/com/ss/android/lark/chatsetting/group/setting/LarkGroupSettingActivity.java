/*
 * onCreate wires each row to the page it opens, and every row reads mChat when it is tapped, so
 * each page gets the chat as it was last loaded. onResume fetches the chat, and show() stores it
 * in mChat and fills the name row, the mute switch and the rows that depend on being the owner.
 * The mute switch's listener is detached around each set made from code, so only the user's
 * toggles reach the server. A toggle the server refuses is undone by showing the kept chat again.
 */
package com.ss.android.lark.chatsetting.group.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chatsetting.group.info.LarkGroupInfoActivity;
import com.ss.android.lark.chatsetting.group.ownership.QuitGroupActivity;
import com.ss.android.lark.groupchat.selectstructure.FuncType;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;

/**
 * The group chat's settings (route /chat/group/setting), opened from the chat window's title with the
 * chat's id under "chatID": the group's info page, its members, adding members (the owner, or anyone
 * unless only the owner may), the chat history, mute, group management (the owner's) and leaving the
 * group (/chat/group/quit). The chat is loaded from the server each time the page shows, so what the
 * pages it opens changed is seen; a chat that cannot be loaded closes the page.
 */
@Route("/chat/group/setting")
public class LarkGroupSettingActivity extends BaseFragmentActivity {

    /**
     * These are request codes for the pages opened for a result; onActivityResult tells their
     * answers apart by them.
     */
    private static final int REQUEST_QUIT = 1;
    private static final int REQUEST_MEMBERS = 2;
    private static final int REQUEST_ADD_MEMBERS = 3;

    private IChatService mChatService;
    private String mChatId;
    /**
     * This stays null until the first load succeeds, and each load in onResume replaces it.
     */
    private Chat mChat;
    private CompoundButton mMuteSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_activity_group_setting);
        mChatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        // Only the id comes in with the intent; the chat itself is fetched in onResume.
        mChatId = getIntent().getStringExtra(ChatBundle.KEY_CHAT_ID);
        ((CommonTitleBar) findViewById(R.id.group_setting_title_bar)).setTitle(R.string.groups_setting_title);
        // The switch is kept in a field because show() and the listener's failure path both set
        // it.
        mMuteSwitch = findViewById(R.id.group_setting_mute_switch);
        findViewById(R.id.group_setting_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info page gets the chat object itself, under its own key, rather than the
                // id.
                EasyRouter.build("/chat/group/info")
                        .withSerializable(LarkGroupInfoActivity.GROUP_CURR_CHAT, mChat)
                        .open(LarkGroupSettingActivity.this);
            }
        });
        findViewById(R.id.group_setting_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind 2: the members, which the owner can take out.
                LarkModuleManager.getModule(IOldAppModule.class).selectGroupMember(LarkGroupSettingActivity.this,
                        mChat, null, 2, REQUEST_MEMBERS);
            }
        });
        findViewById(R.id.group_setting_add_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The structure picker opens in its add-member mode
                // (FuncType.TYPE_INCREASE_MEMBER) with the chat whose members are being added.
                EasyRouter.build("/group/structure/select")
                        .withInt("ui_style", FuncType.TYPE_INCREASE_MEMBER)
                        .withSerializable("chat", mChat)
                        .openForResult(LarkGroupSettingActivity.this, REQUEST_ADD_MEMBERS);
            }
        });
        findViewById(R.id.group_setting_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history page needs only the chat id, which is known before any load.
                LarkModuleManager.getModule(IOldAppModule.class).openChatHistory(LarkGroupSettingActivity.this, mChatId);
            }
        });
        findViewById(R.id.group_setting_management).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyRouter.build("/chat/group/ownership")
                        .withSerializable("key_group_management_chat", mChat)
                        .open(LarkGroupSettingActivity.this);
            }
        });
        findViewById(R.id.group_setting_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is opened for a result, so a successful leave (RESULT_OK from
                // QuitGroupActivity) comes back under REQUEST_QUIT.
                EasyRouter.build("/chat/group/quit")
                        .withSerializable(QuitGroupActivity.KEY_CHAT, mChat)
                        .openForResult(LarkGroupSettingActivity.this, REQUEST_QUIT);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, so this is also the first load of the chat.
        mChatService.loadChatInfo(mChatId, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                // A chat the server does not return closes the page, just as an error does.
                if (chat == null) {
                    finish();
                    return;
                }
                show(chat);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                finish();
            }
        }));
    }

    private void show(Chat chat) {
        mChat = chat;
        ((TextView) findViewById(R.id.group_setting_info)).setText(chat.getName());
        // Detaching first keeps setChecked from calling mMuteListener, which would otherwise send
        // the shown value straight back to the server.
        mMuteSwitch.setOnCheckedChangeListener(null);
        // The switch shows muted, the inverse of remind: a chat with remind true shows the switch
        // off.
        mMuteSwitch.setChecked(!chat.isRemind());
        mMuteSwitch.setOnCheckedChangeListener(mMuteListener);
        boolean owner = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isCurrentUser(chat.getOwnerId());
        // Group management belongs to the owner alone, so the row is hidden for everyone else.
        findViewById(R.id.group_setting_management).setVisibility(owner ? View.VISIBLE : View.GONE);
        // Example: a non-owner sees the add row unless the permission is ONLY_OWNER, while the
        // owner sees it whatever the permission is.
        boolean mayAdd = owner || chat.getAddMemberPermission() != Chat.AddMemberPermission.ONLY_OWNER;
        findViewById(R.id.group_setting_add_members).setVisibility(mayAdd ? View.VISIBLE : View.GONE);
    }

    /** Muting is the chat not reminding of new messages; a change the server refuses is turned back. */
    private final CompoundButton.OnCheckedChangeListener mMuteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean muted) {
            // The server takes the remind value, the inverse of the switch: switching it on sends
            // false.
            mChatService.updateChatSetting(mChatId, !muted, new UIGetDataCallback<>(new IGetDataCallback<ChatSetting>() {
                @Override
                public void onSuccess(ChatSetting setting) {
                    // Keeping mChat in step matters because a later failure restores the switch
                    // from it.
                    mChat.setRemind(!muted);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    UIToast.showToast(LarkGroupSettingActivity.this, getString(R.string.groups_setting_failed));
                    // mChat still holds the last state the server accepted, so show() puts the
                    // switch back without firing this listener again.
                    show(mChat);
                }
            }));
        }
    };

    /** A left group closes its settings too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QUIT && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
