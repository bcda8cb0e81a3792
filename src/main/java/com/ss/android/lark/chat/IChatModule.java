/*
 * Entry point of the chat feature as a module. It hands out the chat, chatter, message,
 * merge-forward and post services and the name and display helpers. It also exposes UI actions,
 * such as opening a chat, a message or a merge-forward detail, and showing message action popups
 * or message text. Chat window data can be read directly through getChatWindowPrepareData, which
 * may give null, or through fetchChatWindowData, which delivers it to a callback.
 */
package com.ss.android.lark.chat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.base.frame.IFrame;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.module.api.IModule;

import java.util.List;

public interface IChatModule extends IModule {

    IChatService getChatService();

    IChatterService getChatterService();

    IMessageService getMessageService();

    IMergeForwardService getMergeForwardService();

    IPostService getPostService();

    IMessageHit getMessageHit();

    IFrame getFrame();

    void prepareChat(Context context);

    /**
     * 获取聊天窗口初始化所需数据
     *
     * @param chatId 群id
     * @return ChatWindowPrepareData 聊天窗口初始化所需数据体
     */
    @Nullable
    ChatWindowPrepareData getChatWindowPrepareData(String chatId);

    /**
     * 展示消息动作弹窗
     *
     * @param context 上下文
     * @param anchor  点击发生的item
     * @param message 消息体
     */
    void showMessageActions(Context context, View anchor, Message message);

    /**
     * 展示消息展示文本
     *
     * @param context 上下文
     * @param anchor  点击发生的item
     * @param message 消息体
     */
    void showMessageContent(Context context, TextView anchor, Message message, int viewMaxWidth);

    /**
     * Gives the service that applies IChatterNameService.NameDisplayRule when turning chatter
     * fields into a shown name.
     */
    IChatterNameService getChatterNameService();

    /**
     * Gives the service that turns a Message into display text or a summary string.
     */
    IMessageDisplayService getMessageDisplayService();

    /**
     * 打开会话
     *
     * @param context 上下文
     * @param bundle  传入会话的参数
     */
    void openChat(Context context, ChatBundle bundle);

    /**
     * 打开单条消息详情页
     */
    void openMessage(Context context, Message message);

    /**
     * 打开合并转发消息详情
     *
     * @param context  上下文
     * @param mergeForwardContent 合并转发消息
     */
    void openMergeForwardDetail(Context context, MergeForwardContent mergeForwardContent, FavoriteMessageInfo favoriteMessageInfo, int resourcePos, int from);

    /**
     * 重发消息
     *
     * @param message 重发的消息体
     */
    void resendMessage(Message message);

    /**
     * Delivers the same ChatWindowPrepareData type as getChatWindowPrepareData, but through the
     * callback instead of as a return value.
     */
    void fetchChatWindowData(String chat_id, IGetDataCallback<ChatWindowPrepareData> ResultCallback);

    /**
     * 更新消息FeedMessageInfo
     */
    void updateMessageInfos(List<MessageInfo> feedMessageInfoList);

    boolean isChatPage(Activity activity);

    /**
     * 检查群聊权限
     */
    void checkChatPermission(String msgId, IGetDataCallback<Boolean> resultCallback);
}
