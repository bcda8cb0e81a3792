/*
 * Shows a chat's pinned messages. onCreate reads the chat and owner ids from the intent, inflates
 * the layout and hands both to a ChatPinPresenter along with the dependency below. Through that
 * dependency the pin list reaches navigation in other modules (opening a message, a file or a
 * merged forward, and forwarding) and closes the screen. The presenter lives from onCreate to
 * onDestroy.
 */
package com.ss.android.lark.pin.impl;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chatpin.statistics.ChatPinHitPoint;
import com.ss.android.lark.mergeforward.MergeForwardLauncher;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.oldapp.api.constants.OldAppConstants;
import com.ss.android.lark.pin.impl.entity.PinInfo;

/**
 * A chat's pinned messages (route /chat/pin, the chat under "key_chat_id", its owner under
 * "key_chat_owner_id", as PinModule.openPinPage sends them). A pin opens where it belongs: its
 * message in the chat, a file's detail, a merged forward's items.
 */
@Route("/chat/pin")
public class ChatPinActivity extends BaseFragmentActivity {
    private ChatPinPresenter presenter;

    private final ChatPinView.Dependency dependency = new ChatPinView.Dependency() {
        @Override
        public void attachView(ChatPinView view) {
            // Binds the view's annotated fields against this activity's layout, so it relies on
            // setContentView having run.
            ButterKnife.bind(view, ChatPinActivity.this);
        }

        @Override
        public void onBackClick() {
            finish();
        }

        @Override
        public void forwardPin(PinInfo pin) {
            LarkModuleManager.getModule(IOldAppModule.class).forwardMessage(ChatPinActivity.this, pin.getMessage());
        }

        @Override
        public void openMergeForward(PinInfo pin) {
            // The cast assumes the pin's message holds merged-forward content; any other content
            // throws ClassCastException.
            MergeForwardLauncher.launchDetail(ChatPinActivity.this, (MergeForwardContent) pin.getMessage().getMessageContent());
        }

        @Override
        public void openPinDetail(PinInfo pin) {
            LarkModuleManager.getModule(IChatModule.class).openMessage(ChatPinActivity.this, pin.getMessage());
        }

        @Override
        public void openFile(PinInfo pin) {
            LarkModuleManager.getModule(IOldAppModule.class).openFileDetail(ChatPinActivity.this, pin.getMessage(),
                    OldAppConstants.FileDetailFrom.PIN);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String chatId = getIntent().getStringExtra("key_chat_id");
        // Without a chat id the screen closes before any layout or presenter exists, which is why
        // onDestroy checks the presenter for null.
        if (chatId == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_pin);
        // The owner id is null when the intent lacks it.
        presenter = new ChatPinPresenter(this, chatId, getIntent().getStringExtra("key_chat_owner_id"), dependency);
        presenter.create();
        // The hit point is reported once for each screen that got a chat id.
        ChatPinHitPoint.INSTANCE.reportHitPoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
