/*
 * Hosts a message thread opened through the "/chat/thread" route. onCreate reads the chat, root
 * message and related extras from the intent into a ThreadInitData, and finishes if they are
 * absent. It then wires ChatThreadModel, ChatThreadView and ThreadPresenter and starts the
 * presenter. Results from launched screens come back through onActivityResult and go to the view
 * or presenter by request code. ViewDependence gives the view activity-level actions, and the
 * sequence audio player is stopped on stop and released on destroy.
 */
package com.ss.android.lark.chatthread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.audio.SequnceAudioPlayer;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatUtils;
import com.ss.android.lark.chatthread.view.ChatThreadView;
import com.ss.android.lark.ding.service.UrgentType;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.reactionpopup.ReactionPopupFacade;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

@Route(value = {"/chat/thread"})
public class ChatThreadActivity extends BaseFragmentActivity {
    public static final int CHAT_MODE = 1;
    // Request code whose successful result carries the chosen chatters under "chatters_info",
    // which the view then shows.
    private static final int REQUEST_REPLY_AT = 1;
    // Request code whose result carries a message, the chosen users and a send type under the
    // "extra.ding" keys.
    public static final int REQUEST_DING = 2;
    private ThreadInitData mThreadInitData;
    private IThreadContract.IThreadView mChatThreadView;

    private ThreadPresenter mThreadPresenter;
    // Same value as the literal 3 checked in onActivityResult, whose result list under "data" goes
    // to sendImages.
    public static final int REQUEST_DOC_SELECTOR = 3;

    private IOldAppModule mOldAppModule = LarkModuleManager.get(IOldAppModule.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread);
        initData();
        // initData leaves the field null when extras are missing or lack the chat or message.
        // Returning here keeps initMvp from dereferencing it.
        if (this.mThreadInitData == null) {
            finish();
            return;
        }
        initMvp();
    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            Chat threadChat = (Chat) data.getSerializable("extra.chat");
            MessageInfo messageInfo = (MessageInfo) data.getSerializable("extra.message");
            if (threadChat == null || messageInfo == null) {
                finish();
                return;
            }
            // Deleted root messages are passed through ChatUtils.setRecalledContent before the
            // thread data is built.
            if (messageInfo.getMessage().getStatus() == Message.Status.DELETED) {
                ChatUtils.setRecalledContent(messageInfo);
            }
            String scrollToMessageId = data.getString("extra.scrollTo_messageid");
            String postTitle = data.getString("extra.post.title");
            String postText = data.getString("extra.post.text");
            Chatter senderChatter = (Chatter) data.getSerializable("extra.selfChatter");
            Chatter p2pSelfChatter = (Chatter) data.getSerializable("extra.p2p.selfChatter");
            // Only the chat and message are required. The scroll target, post title, post text and
            // both chatters may be null here.
            this.mThreadInitData = ThreadInitData.newBuilder().chat(threadChat).message(messageInfo).selfChatter(senderChatter).p2pSelfChatter(p2pSelfChatter).postTitle(postTitle).scrollToMessageId(scrollToMessageId).postText(postText).build();
        }
    }

    private void initMvp() {
        ChatThreadModel threadModel = new ChatThreadModel(this.mThreadInitData);
        // The view is created first because the presenter takes it as a constructor argument. The
        // title is taken from the init data's thread id.
        this.mChatThreadView = new ChatThreadView(new ViewDependence(), this);
        this.mChatThreadView.setTitle(this.mThreadInitData.threadId);
        this.mThreadPresenter = new ThreadPresenter(this.mChatThreadView, threadModel);
        this.mThreadPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SequnceAudioPlayer.getInstance(this).stop();
    }

    @Override
    protected void onDestroy() {
        ThreadPresenter threadPresenter = this.mThreadPresenter;
        // The presenter stays null when onCreate finished early, so it is destroyed only if
        // initMvp ran.
        if (threadPresenter != null) {
            threadPresenter.onDestroy();
        }
        SequnceAudioPlayer.getInstance(this).release();
        super.onDestroy();
    }

    // Back leaves the screen only when the view reports it cannot load more. Otherwise the press
    // is consumed here.
    @Override
    public void onBackPressed() {
        if (!this.mChatThreadView.canLoadMore()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled results are ignored.
        if (resultCode == -1) {
            if (requestCode != 233) {
                if (requestCode != REQUEST_REPLY_AT) {
                    if (requestCode == REQUEST_DING) {
                        Message selectMessage = (Message) data.getSerializableExtra("extra.ding.message");
                        // The returned message must exist and be sent by the current user.
                        // Otherwise an error is logged and nothing is sent.
                        if (selectMessage == null || !selectMessage.isFromMe()) {
                            Log.e("加急消息时消息异常");
                            return;
                        }
                        // The send type falls back to UrgentType.APP's number when the extra is
                        // absent.
                        this.mThreadPresenter.sendPhotos(selectMessage.getId(), (ArrayList) data.getSerializableExtra("extra.ding.users"), data.getIntExtra("extra.ding.sendtype", UrgentType.APP.getNumber()));
                    } else if (requestCode == 911) {
                        this.mChatThreadView.handleSelectResult(requestCode, resultCode, data);
                    } else if (requestCode == 3) {
                        this.mThreadPresenter.sendImages((ArrayList) data.getSerializableExtra("data"));
                    }
                } else if (data != null) {
                    // Reply-at results are shown only when an intent came back.
                    this.mChatThreadView.showChatters((List) data.getSerializableExtra("chatters_info"));
                }
            } else if (data != null) {
                // Results for code 233 are handed to the view together with the original request
                // and result codes.
                this.mChatThreadView.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // Callbacks the thread view uses to reach the activity, such as its fragment manager, photo
    // preview, ButterKnife binding and other modules.
    class ViewDependence implements IThreadContract.IThreadView.Dependency {
        private ViewDependence() {
        }

        @Override
        public void initialize() {
            DocHitPoint.INSTANCE.sendDocTabClick();
            LarkModuleManager.get(IDocModule.class).openDocTab(ChatThreadActivity.this, 3);
        }

        @Override
        public void bindView(IThreadContract.IThreadView view) {
            ButterKnife.bind(view, ChatThreadActivity.this);
        }

        @Override
        public void showReactions(List<ReactionInfo> reactionInfoList, String messageId) {
            // The reaction list is copied into a new ArrayList before it is handed to the popup.
            ReactionPopupFacade.newInstance(new ArrayList<>(reactionInfoList), messageId).show(ChatThreadActivity.this.getSupportFragmentManager(), "ReactionPopupFacade");
        }

        @Override
        public void prepare() {
        }

        @Override
        public void openLink(String url) {
            ChatThreadActivity.this.mOldAppModule.showAtSelector(ChatThreadActivity.this, url, 1, 1);
        }

        @Override
        public void showPhotoPreview(int currentPosition, List<PhotoItem> photoItemList, View animateView, boolean supportEdit) {
            // The flag before supportEdit is the inverse of the chat's secret status, so secret
            // chats open the preview with it off.
            PhotoPreview.show(ChatThreadActivity.this, photoItemList, currentPosition, animateView, BaseData.AnimationType.TRANSLATE_ANIMATION, !ChatThreadActivity.this.mThreadInitData.chat.isSecret(), supportEdit);
        }

        @Override
        public Activity getActivity() {
            return ChatThreadActivity.this;
        }
    }
}
