/*
 * Sets the action label of a shared group chat card and decides which screen a tap opens.
 * bindShareGroupChat picks one of three states from the chat's availability and isShareExpired.
 * Only the join state calls the chat service, and its error codes can switch the label to expired
 * and clear the join token, so later expiry checks report the share as expired. Branches that
 * cannot enter the chat end in openShareProfile, which passes the message under the key the share
 * profile model reads.
 */
package com.ss.android.lark.share_group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;

public class ShareGroupChatHelper {
    /**
     * Resolved once when the class loads and shared by every static method, so the chat module
     * must be registered before this class is first used.
     */
    private static IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();

    public ShareGroupChatHelper() {
    }

    /**
     * Each call replaces the view's click listener and text, so a reused view can be rebound for
     * another message. The message content must be a ShareGroupChatContent, or the cast fails.
     */
    public static void bindShareGroupChat(final Context context, final TextView view, final Message message, final int fromType) {
        final ShareGroupChatContent content = (ShareGroupChatContent)message.getMessageContent();
        content.getExpireTime();
        final String token = content.getJoinToken();
        final Chat chat = content.getChat();
        // An available chat takes priority over expiry: the label says enter, and a tap opens the
        // chat and reports a feed card click for it.
        if (chatService.isChatAvailable(chat)) {
            view.setText(UIHelper.getString(R.string.Lark_Legacy_EnterGroupChat));
            view.setTextColor(UIHelper.getColor(R.color.lkui_blue_6));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LarkModuleManager.getModule(IChatModule.class).openChat(context, ChatBundle.builder().chatId(chat.getId()).build());
                    LarkModuleManager.getModule(IFeedModule.class).getFeedService().onFeedCardClicked(chat.getId(), FeedCard.Type.CHAT);
                }
            });
        } else if (isShareExpired(message)) {
            showExpiredText(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShareProfile(context, message);
                }
            });
        } else {
            // Join state: the token captured above is sent on tap, and the chat to open comes from
            // the service's result, not from the shared snapshot.
            view.setTextColor(UIHelper.getColor(R.color.lkui_blue_6));
            view.setText(UIHelper.getString(R.string.Lark_Legacy_JoinGroupChat));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGetDataCallback<Chat> callback = new IGetDataCallback<Chat>() {
                        @Override
                        public void onSuccess(final Chat data) {
                            LarkModuleManager.getModule(IChatModule.class).openChat(context, ChatBundle.builder().chatId(data.getId()).build());
                            LarkModuleManager.getModule(IFeedModule.class).getFeedService().onFeedCardClicked(data.getId(), FeedCard.Type.CHAT);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            if (errorResult != null) {
                                switch(errorResult.getErrorCode()) {
                                    // Code 4011 shows the expired label and empties the join token
                                    // on the shared content, so isShareExpired returns true on the
                                    // next bind. The profile screen opens unless fromType is 2.
                                    case 4011:
                                        ShareGroupChatHelper.showExpiredText(view);
                                        content.setJoinToken("");
                                        if (fromType != 2) {
                                            ShareGroupChatHelper.openShareProfile(context, message);
                                        }
                                        break;
                                    // Code 4012 relabels the button to enter and opens the
                                    // snapshot's chat id with the profile source type, both
                                    // through a posted runnable.
                                    case 4012:
                                        UICallbackExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String data1 = UIHelper.getString(R.string.Lark_Legacy_EnterGroupChat);
                                                view.setText(data1);
                                                LarkModuleManager.getModule(IChatModule.class).openChat(context, ChatBundle.builder().chatId(chat.getId()).sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE).build());
                                            }
                                        });
                                        break;
                                    // Code 4013 only shows a toast; any other code leaves the
                                    // label and token unchanged.
                                    case 4013:
                                        UICallbackExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String data1 = UIHelper.getString(R.string.Lark_Legacy_GroupShareFull);
                                                UIToast.showToast(context, data1);
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // A null error is handled like 4011, but it opens the profile
                                // screen regardless of fromType.
                                ShareGroupChatHelper.showExpiredText(view);
                                content.setJoinToken("");
                                ShareGroupChatHelper.openShareProfile(context, message);
                            }

                        }
                    };
                    // Sends the message id with the join token captured at bind time; the outcome
                    // reaches only the callback above.
                    ShareGroupChatHelper.chatService.updateChatTitle(message.getId(), token, callback);
                }
            });
        }

    }

    /**
     * Unlike bindShareGroupChat, this ignores expiry: an available chat opens directly with the
     * profile source type, and anything else opens the share profile screen.
     */
    public static void setupProfileClick(final Context context, View view, final Message message) {
        ShareGroupChatContent content = (ShareGroupChatContent)message.getMessageContent();
        final Chat chat = content.getChat();
        if (chatService.isChatAvailable(chat)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LarkModuleManager.getModule(IChatModule.class).openChat(context, ChatBundle.builder().chatId(chat.getId()).sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE).build());
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShareProfile(context, message);
                }
            });
        }

    }

    public static void openShareProfile(Context context, Message message) {
        // ShareGroupProfileModel reads the message back from the same params_message key, so the
        // two keys must stay equal.
        EasyRouter.build("/chat/group/share_profile").withParam("params_message", message).open(context);
    }

    /**
     * Null content or a missing chat counts as expired. Otherwise the share is expired if the join
     * token is empty or the expire time in seconds is at or before now. For example, expireTime
     * 100 becomes 100000 ms, so the share is expired once currentTimeMillis reaches 100000.
     */
    public static boolean isShareExpired(Message message) {
        ShareGroupChatContent content = (ShareGroupChatContent)message.getMessageContent();
        if (content != null && content.getChat() != null) {
            // Expire time is given in seconds.
            long expireTime = content.getExpireTime();
            return TextUtils.isEmpty(content.getJoinToken()) || expireTime * 1000L <= System.currentTimeMillis();
        } else {
            return true;
        }
    }

    /**
     * The string is read right away, while the text and grey color are applied through
     * UICallbackExecutor, so this can be called from the service callback.
     */
    private static void showExpiredText(final TextView view) {
        String string = UIHelper.getString(R.string.Lark_Legacy_EventShareExpired);
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                view.setText(string);
                view.setTextColor(UIHelper.getColor(R.color.lkui_grey_4));
            }
        });
    }
}
