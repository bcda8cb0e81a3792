/*
 * Plain data holder for one notification: top-level fields carry the displayed text, time, chat
 * and read or recall state, while the nested Extra object carries sender, chat and push-specific
 * details. The Type, State and ChannelType annotations group int constants with source retention,
 * so they only guide tooling and the stored values stay plain ints. All fields are public and
 * mutable, and no constructor or setter validates them.
 */
package com.ss.android.lark.chat.service.entity;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chat.Chat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知的实体类。
 */
public class Notice {
    /**
     * Values 1 to 6 are contiguous and CALENDAR_REMINDER sits apart at 10001; a new type needs
     * both a constant and an entry in the IntDef list for lint to accept it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.NORMAL, Type.AT, Type.URGENT, Type.REACTION, Type.URGENT_ACK, Type.CHAT_APPLICATION, Type.CALENDAR_REMINDER})
    public @interface Type {
        int NORMAL = 1;
        int AT = 2;
        int URGENT = 3;
        int REACTION = 4;
        int URGENT_ACK = 5;
        int CHAT_APPLICATION = 6;
        int CALENDAR_REMINDER = 10001;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({State.NEW, State.RECALL, State.DELETE, State.FAILED})
    public @interface State {
        int NEW = 1;
        int RECALL = 2;
        int DELETE = 3;
        int FAILED = 4;
    }

    public String id;
    public String title;  // 标题
    @Nullable
    public String subtitle;  // 次级标题
    public String content;  // 内容
    public int type;  // 类型
    public long timestamp;  // 时间戳
    public String chatId;  // 群聊的id

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ChannelType.UNKNOWN, ChannelType.CHAT, ChannelType.EMAIL, ChannelType.DOC})
    public @interface ChannelType {
        int UNKNOWN = 0;
        int CHAT = 1;
        int EMAIL = 2;
        int DOC = 3;
    }

    /**
     * Most strings default to the empty string so readers can use them without null checks;
     * senderName and extraValue have no initializer and start as null, as do the chatType, channel
     * and chatMode references.
     */
    public static class Extra {
        public String senderId = "";  // 发送者ID
        public String senderName;  // 发送者名字
        public String senderAvatar = "";  // 发送者头像
        public String senderAlias = "";  // 发送者在群里面的别名

        public Chat.Type chatType = null;  // 群聊类型
        public String chatName = "";  // 群聊名字

        @Deprecated
        public List<String> mentionedUserIds = new ArrayList<>();  // 被@人的ID列表
        public Channel channel = null;
        public Chat.ChatMode chatMode = null;  // 群聊模式
        public String extraText = "";  // 预览内容
        public boolean isFlagged = false;  // 消息标记

        public String extraUrl = "";
        public int extraCount = 0;
        public int unreadCount;
        public boolean isMuted = false;  // 是否免打扰

        // The fields below are read by the push notifications and set by ModelParserNotice.
        public String chatId = "";  // 会话ID
        public String rootId = "";
        public String threadId = "";
        public String urgentId = "";  // 加急ID
        public String fromChatterId = "";
        public String recallerId = "";
        public String avatarKey = "";
        public String imageKey = "";  // 消息图片
        public List<String> imageUrls = new ArrayList<>();
        /**
         * Defaults to 0, which equals ChannelType.UNKNOWN when nothing assigns it.
         */
        public int channelType;  // ChannelType
        public int newMessageCount;
        public boolean isCrypto = false;
        public boolean isEncrypted = false;
        public boolean meRead = false;
        public boolean pushFlag = false;
        public String extraValue;
    }

    /**
     * Has no initializer, so it starts as null and readers must handle that until something
     * assigns an Extra.
     */
    public Extra extra;
    public int state;
    public boolean isRead = false;

    // The fields below are read by the push notifications and set by ModelParserNotice.
    public String key;
    public boolean offlinePush = false;
    public com.bytedance.lark.pb.ChatApplication chatApplication;
}
