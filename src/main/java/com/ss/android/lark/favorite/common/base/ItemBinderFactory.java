/*
 * Routes the binding of one favorite row. bind first applies the common-layout strategy for the
 * show type through ItemCommonBinder, then looks up the binder registered for the source message's
 * type and falls back to the unknown binder. bindHeader skips both steps and uses only the header
 * binder. All binders are built once in the constructor with the same context and reused for every
 * row.
 */
package com.ss.android.lark.favorite.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.favorite.common.audio.AudioMessageBinder;
import com.ss.android.lark.favorite.common.file.FileMessageBinder;
import com.ss.android.lark.favorite.common.header.DetailHeaderBinder;
import com.ss.android.lark.favorite.common.image.ImageMessageBinder;
import com.ss.android.lark.favorite.common.media.image.MediaMessageBinder;
import com.ss.android.lark.favorite.common.mergeforward.MergeForwardMessageBinder;
import com.ss.android.lark.favorite.common.post.PostMessageBinder;
import com.ss.android.lark.favorite.common.sticker.StickerMessageBinder;
import com.ss.android.lark.favorite.common.text.TextMessageBinder;
import com.ss.android.lark.favorite.common.unknown.UnknownMessageBinder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 各item需要处理item共性的分发器
 */
public class ItemBinderFactory {
    private Context context;
    private DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> headerBinder;
    /**
     * Keyed by message type. Any type without an entry here falls to unknownBinder.
     */
    private Map<Message.Type, DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo>> binders;
    private DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> unknownBinder;

    public ItemBinderFactory(Context context) {
        this.context = context;
        binders = new HashMap<>();
        binders.put(Message.Type.TEXT, new TextMessageBinder(this.context));
        binders.put(Message.Type.IMAGE, new ImageMessageBinder(this.context));
        binders.put(Message.Type.STICKER, new StickerMessageBinder(this.context));
        binders.put(Message.Type.POST, new PostMessageBinder(this.context));
        binders.put(Message.Type.AUDIO, new AudioMessageBinder(this.context));
        binders.put(Message.Type.MERGE_FORWARD, new MergeForwardMessageBinder(this.context));
        binders.put(Message.Type.FILE, new FileMessageBinder(this.context));
        binders.put(Message.Type.MEDIA, new MediaMessageBinder(this.context));
        headerBinder = new DetailHeaderBinder(this.context);
        unknownBinder = new UnknownMessageBinder(this.context);
    }

    public void bind(RecyclerView.ViewHolder holder, FavoriteMessageInfo messageInfo, int showType) {
        // The strategy runs first, so frame-level fields such as time, source and visibility are
        // set before the type-specific content is bound.
        ItemCommonBinder.bindStrategy(context, holder, messageInfo, showType);
        DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> dataBinder = binders.get(messageInfo.getSourceMessage().getType());
        if (dataBinder == null) {
            dataBinder = unknownBinder;
        }
        // A ClassCastException, for example when a holder class does not match its binder, is
        // printed and swallowed, so the row is left partly bound instead of crashing the list.
        try {
            dataBinder.bind(holder, messageInfo, showType);
        } catch (ClassCastException ce) {
            ce.printStackTrace();
        }
    }

    public void bindHeader(RecyclerView.ViewHolder holder, FavoriteMessageInfo messageInfo, int showType) {
        headerBinder.bind(holder, messageInfo, showType);
    }

}
