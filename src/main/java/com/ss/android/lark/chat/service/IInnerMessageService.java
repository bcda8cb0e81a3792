/*
 * Declares the chat module's internal message operations on top of IMessageService. These cover
 * position-based fetching of chat and card messages, sending with a caller-typed monitor callback,
 * id-based lookups, link previews, pinned messages, read positions and messages still sending.
 * Some calls return their result directly; others deliver it through an IGetDataCallback.
 * Positions are the common unit: fetches start from a position, mergers span a start and an end
 * position, and read reports pass lists of positions. The nested FetchScene names the reason for a
 * fetch and converts to and from an int code.
 */
package com.ss.android.lark.chat.service;

import android.support.annotation.NonNull;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.service.dto.message.CardMessageResponse;
import com.ss.android.lark.chat.service.dto.message.ChatMessageResponse;
import com.ss.android.lark.chat.service.dto.message.FetchParams;
import com.ss.android.lark.chat.service.impl.MonitorMessageSendCallback;

import java.util.List;
import java.util.Map;

/**
 * Extends IMessageService, so an implementation must also supply every method of that interface.
 */
public interface IInnerMessageService extends IMessageService {

    /**
     * 补拉一批消息，以记录positionStart为开始的position
     */
    IMessageMerger createMessageMerger(List<MessageInfo> messageList, String chatId, int positionStart, int positionEnd);

    /**
     * 拉取会话消息
     *
     * @param scene 见{@link FetchScene}
     */
    ChatMessageResponse fetchChatMessages(String chatId, FetchScene scene, int position,
                                          int size, int previousCount, String locatedPosition);

    /**
     * 设置频道最后，首行的位置
     *
     * @param channel         　原始频道
     * @param bottomPosition  　最后一行的位置
     * @param lastHeaderPoint 　首行的位置
     */
    void setChannelPosition(Channel channel, int bottomPosition, int lastHeaderPoint);


    /**
     * 同步方式拉取卡片，会话使用
     */
    CardMessageResponse fetchCardMessages(String chatId, FetchParams params, int count,
                                          boolean force);

    /**
     * 同步方式拉取卡片，会话使用，带扩展字段
     */
    CardMessageResponse fetchCardMessagesWithExtra(String chatId, FetchParams params, int count,
                                                   boolean force, String extraJson);

    /**
     * 把messageIds对应的消息，全部更新为status状态
     */
    void updateSendStatus(String messageIds, SendStatus status);

    /**
     * 支持子类自定义messageSendCallback
     */
    <T extends MessageParams, C extends MonitorMessageSendCallback> void sendMessage(T params, @NonNull C callback);

    /**
     * 通过消息ids从local获取消息entity
     */
    void getMessagesByIds(List<String> msgIds, final IGetDataCallback<Map<String, Message>> callback);

    /**
     * 获取链接预览信息
     */
    void getUrlPreviews(List<UrlPreview> urlPreviews, final IGetDataCallback<List<UrlPreview>>
            callback);


    /**
     * 获取转发消息提取文本
     */
    void fetchMessageText(String Id, final IGetDataCallback<String> callback);

    /**
     * 拉取会话场景
     */
    /**
     * Hides the link previews (url: the message id, order: the preview's sequence id) under their
     * messages; the callback gets the previews that were hidden.
     */
    void deleteUrlPreviews(List<UrlPreview> urlPreviews, IGetDataCallback<List<UrlPreview>> callback);

    /**
     * The messages pinned in the chat.
     */
    void getPinnedMessages(String chatId, IGetDataCallback<List<Message>> callback);

    /**
     * The messages of the chat at these positions have been read.
     */
    void reportReadPositions(String chatId, List<Integer> positions);

    /**
     * The chat's messages still on their way out (sending), in position order.
     */
    List<Message> getSendingMessages(String chatId, String extraJson);

    /**
     * Passed as the scene of fetchChatMessages; each constant pairs an int code from 1 to 4, in
     * declaration order, with a text label.
     */
    enum FetchScene {
        /**
         * 第一屏
         */
        FIRST_SCREEN(1, "首屏"),
        /**
         * 指定的position位置
         */
        SPECIFIED_POSITION(2, "指定位置"),
        /**
         * 上一页
         */
        PREVIOUS_PAGE(3, "上一页"),
        /**
         * 下一页
         */
        NEXT_PAGE(4, "下一页");

        /**
         * The code getNumber returns and fromValue maps back from.
         */
        private final int value;
        /**
         * Label text returned by getDesc; assigned only in the constructor.
         */
        private String desc;

        private FetchScene(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Inverse of getNumber for codes 1 to 4. Any other code, such as 0 or 5, falls back to
         * FIRST_SCREEN instead of failing, so fromValue(5).getNumber() gives 1, not 5.
         */
        public static FetchScene fromValue(int value) {
            switch (value) {
                case 1:
                    return FIRST_SCREEN;
                case 2:
                    return SPECIFIED_POSITION;
                case 3:
                    return PREVIOUS_PAGE;
                case 4:
                    return NEXT_PAGE;
                default:
                    return FIRST_SCREEN;
            }
        }

        /**
         * For example, PREVIOUS_PAGE returns 3.
         */
        public int getNumber() {
            return this.value;
        }

        public String getDesc() {
            return desc;
        }
    }
}
