/*
 * Maps an integer forward type to a creator that reads the extras a caller put into an Intent and
 * builds the matching IForwarder for the given Activity. The constructor fills the map with keys 0
 * through 11, and createForwarder looks up the key and delegates to that creator. Each creator
 * knows only its own extra keys and target forwarder class. The creators are inner classes with
 * protected constructors, so they are built here and bound to this factory instance.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.share.ShareTextInfo;
import com.ss.android.lark.share.entity.ShareData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardFactory {
    /**
     * Keyed by forward type. Where the forwarder is shown, the key matches what it returns from
     * getType: 0 normal, 6 merge, 10 image preview.
     */
    Map<Integer, IForwardCreator> forwardCreators;

    public ForwardFactory() {
        // The supported types are exactly the keys put below, 0 to 11, with one creator each.
        forwardCreators = new HashMap<>();
        forwardCreators.put(1, new ShareGroupChatForwardCreator());
        forwardCreators.put(0, new NormalForwardCreator());
        forwardCreators.put(3, new ShareForwardCreator());
        forwardCreators.put(2, new ShareTextForwardCreator());
        forwardCreators.put(4, new SystemShareForwardCreator());
        forwardCreators.put(5, new CalendarForwardCreator());
        forwardCreators.put(6, new MergeForwardCreator());
        forwardCreators.put(7, new FavoriteForwardCreator());
        forwardCreators.put(8,
                new ShareCalendarEventForwardCreator());
        forwardCreators.put(9, new PinForwardCreator());
        forwardCreators.put(10, new ImagePreviewForwardCreator());
        forwardCreators.put(11, new FileDetailForwardCreator());
    }

    /**
     * Precondition: forwardType must be one of the mapped keys. For any other value, get returns
     * null and the delegating call throws NullPointerException. Example: type 6 resolves to
     * MergeForwardCreator, which reads a chat and a list of message ids from the intent.
     */
    public IForwarder createForwarder(int forwardType, Activity activity, Intent intent) {
        return forwardCreators.get(forwardType).createForwarder(activity, intent);
    }

    /**
     * 转文件
     */
    public class FileDetailForwardCreator implements IForwardCreator {
        protected FileDetailForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            Message message = (Message) intent.getSerializableExtra("serializable_message");
            return new FileDetailForwarder(activity, message);
        }
    }

    /**
     * 转图片
     */
    public class ImagePreviewForwardCreator implements IForwardCreator {
        protected ImagePreviewForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            // This uses the same key as the message-based creators but casts to ImageContent. For
            // type 10 the caller must store an ImageContent under it; a Message there would throw
            // ClassCastException.
            ImageContent imageContent = (ImageContent) intent.getSerializableExtra("serializable_message");
            return new ImagePreviewForwarder(activity, imageContent);
        }
    }

    /**
     * 转Pin
     */
    public class PinForwardCreator implements IForwardCreator {
        protected PinForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            Message message = (Message) intent.getSerializableExtra("serializable_message");
            return new PinForwarder(activity, message);
        }
    }

    /**
     * 分享日程事件
     */
    public class ShareCalendarEventForwardCreator implements IForwardCreator {
        protected ShareCalendarEventForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            CalendarEvent event = (CalendarEvent) intent.getSerializableExtra("serializable_event");
            return new ShareCalendarEventForwarder(activity, event);
        }
    }

    /**
     * 转发收藏消息
     */
    public class FavoriteForwardCreator implements IForwardCreator {
        protected FavoriteForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            FavoriteMessageInfo favoriteInfo = (FavoriteMessageInfo) intent.getSerializableExtra("serializable_favorite");
            return new FavoriteForwarder(activity, favoriteInfo);
        }
    }
    /**
     * 转发合并消息
     */
    public class MergeForwardCreator implements IForwardCreator {

        protected MergeForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            Chat chat = (Chat) intent.getSerializableExtra("serializable_chat");
            // The cast is unchecked. An absent extra gives null, which MergeForwarder.canForward
            // treats as nothing to forward.
            List<String> messageIds = (List<String>) intent.getSerializableExtra("serializable_message_ids");
            return new MergeForwarder(activity, chat, messageIds);
        }
    }

    /**
     * 日历的转发
     */
    public class CalendarForwardCreator implements IForwardCreator {

        protected CalendarForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            // Reads no extras; the forwarder gets only the activity.
            return new CalendarForwarder(activity);
        }
    }

    /**
     * 系统的转发
     */
    public class SystemShareForwardCreator implements IForwardCreator {

        protected SystemShareForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            ShareData shareData = (ShareData) intent.getSerializableExtra("serializable_outside_share");
            // Fallback when no ShareData was passed: the single path from share_photo_path is
            // wrapped as the only image. If that extra is also absent, the list holds one null
            // entry.
            if (shareData == null) {
                String path = intent.getStringExtra("share_photo_path");
                shareData = new ShareData();
                shareData.setImages(Collections.singletonList(path));
            }
            return new SystemShareForwarder(activity, shareData);
        }
    }

    /**
     * 分享文本
     */
    public class ShareTextForwardCreator implements IForwardCreator {

        protected ShareTextForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            ShareTextInfo shareInfo = (ShareTextInfo) intent.getSerializableExtra("serializable_outside_share");
            return new ShareTextForwarder(activity, shareInfo);
        }
    }

    /**
     * 带分享数据的转发
     */
    public class ShareForwardCreator implements IForwardCreator {

        protected ShareForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            Message message = (Message) intent.getSerializableExtra("serializable_message");
            // Two independent extras under different keys; either may be absent and is passed on
            // as null.
            ShareModel shareModel = (ShareModel) intent.getSerializableExtra("SHARE_DATA");
            return new ShareForwarder(activity, message, shareModel);
        }
    }

    /**
     * 普通的转发。
     */
    public class NormalForwardCreator implements IForwardCreator {

        protected NormalForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            // A missing extra gives null here, and NormalForwarder then reports canForward false
            // instead of failing at construction.
            Message message = (Message) intent.getSerializableExtra("serializable_message");
            return new NormalForwarder(activity, message);
        }
    }

    /**
     * 分享群
     */
    public class ShareGroupChatForwardCreator implements IForwardCreator {

        protected ShareGroupChatForwardCreator() {
        }

        @Override
        public IForwarder createForwarder(Activity activity, Intent intent) {
            Chat chat = (Chat) intent.getSerializableExtra("serializable_chat");
            return new ShareGroupChatForwarder(activity, chat);
        }
    }
}
