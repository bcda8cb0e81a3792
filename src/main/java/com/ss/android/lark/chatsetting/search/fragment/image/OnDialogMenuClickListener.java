/*
 * Handles the image preview's menu actions for one chat. Jump-to-chat logs an event, looks up the
 * message by id on an IO thread, and then opens the chat at that message's position. Decoding a QR
 * code hands the data and the activity straight to the QR code module.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.chathistory.ChatHistoryHitPoint;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.Map;

public class OnDialogMenuClickListener implements ImagePagerFragment.OnDialogMenuClickListener {

    private String mChatId; // 聊天ID
    private static int GROUP_QRCODE_EXPIRE = 5015;// 二维码过期
    private static int GROUP_DISSOLVE_OR_SHARER_LEAVE = 5016;// 群已经解散/该群分享者已离开无法跳转聊天

    public OnDialogMenuClickListener(@NonNull String chatId) {
        mChatId = chatId;
    }

    @Override
    public void onJumpToChatClicked(String messageId) {
        // The event is sent before the lookup, so it is logged even when no message is found.
        ChatHistoryHitPoint.INSTANCE.sendJumpToChatEvent();
        // The service is fetched on the calling thread and captured by the producer that runs on
        // IO.
        final IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {

            @Override
            public Object produce() {
                return loadMessage();
            }

            public Message loadMessage() {

                Map<String, Message> messages = messageService.getMessageMap(Collections.singletonList(messageId));
                // An empty map, or one without this id, yields null, which handleMessage treats as
                // nothing to open.
                return CollectionUtils.isEmpty(messages) ? null : messages.get(messageId);
            }
        }, new RxScheduledExecutor.Consumer() {

            @Override
            public void consume(Object result) {
                // result is whatever produce returned, cast back to Message.
                handleMessage((Message) result);
            }

            public void handleMessage(Message message) {

                if (message == null) {
                    return;
                }

                // The chat opens with the application context, the chat id from the constructor,
                // this fragment's class name as fromPage, and the message's position.
                LarkModuleManager.getModule(IChatModule.class).openChat(CommonConstants.getAppContext(),
                        ChatBundle.newBuilder().chatId(mChatId).fromPage(ChatHistoryImageFragment.class.getName()).position(message.getPosition()).build());
            }
        });
    }

    @Override
    public void onDecodeQRCodeClicked(String data, Activity activity) {
        LarkModuleManager.getModule(IQRCodeModule.class).parseQRCode(data, activity);
    }
}
