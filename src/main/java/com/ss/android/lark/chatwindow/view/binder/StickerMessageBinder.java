/*
 * Shows a sticker message. The sticker's stored size is scaled into the app's image size bounds,
 * the view is sized to match, and the sticker is loaded by key through the sticker module. A
 * placeholder is shown when the message has no sticker content. The frame gets rounded corners and
 * a border only when the message has no root id and no reactions. Taps go to the adapter's sticker
 * listener and long presses to the shared long-click handler.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.StickerMessageContentHolder;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

public class StickerMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    private final Context context;

    public StickerMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        StickerMessageContentHolder stickerMessageContentHolder = (StickerMessageContentHolder) holder.getReplyHolder();
        final MessageInfo messageInfo = item.getMessageInfo();
        StickerContent stickerContent = (StickerContent) messageInfo.getMessage().getMessageContent();
        if (stickerContent != null) {
            String key = stickerContent.getKey();
            int originWidth = stickerContent.getWidth();
            int originHeight = stickerContent.getHeight();
            // The resize helper takes the original size plus the maximum and minimum image sizes
            // and returns a two-element array, with width first and height second.
            int[] wh = ImageUtils.resizeImageSize(this.context, originWidth, originHeight, ImageUtils.getImageMaxSize(this.context), ImageUtils.getImageMinSize(this.context));
            int width = wh[0];
            int height = wh[1];
            // The view is sized before loading starts, so the cell already has its final size
            // while the sticker is still loading.
            ChatImageUtil.setViewSize(this.context, width, height, stickerMessageContentHolder.gifImage);
            IStickerModule stickerManager = LarkModuleManager.getModule(IStickerModule.class);
            // The two drawables are the loading placeholder and the picture shown when loading
            // fails.
            stickerManager.getStickerApp().loadSticker(this.context, false, width, height, key, stickerMessageContentHolder.gifImage, R.drawable.chat_window_image_item_holder, R.drawable.failed_chat_picture);
        } else {
            ChatImageUtil.loadImagePlaceholder(this.context, stickerMessageContentHolder.gifImage);
        }

        if (TextUtils.isEmpty(messageInfo.getMessage().getRootId())
                && !ChatWindowMessageBinder.hasReactions(messageInfo)) {
            //没有回复和reaction，表情显示圆角边框
            stickerMessageContentHolder.roundContainer.setRadius(10);
            stickerMessageContentHolder.roundContainer.setBorderWidth(1);
        } else {
            //回复和reaction情况下，表情显示长方形，不带边框
            stickerMessageContentHolder.roundContainer.setRadius(0);
            stickerMessageContentHolder.roundContainer.setBorderWidth(0);
        }

        // The listener is read from the adapter at tap time, not at bind time, so it may be set
        // after binding. When none is set, the tap does nothing.
        stickerMessageContentHolder.imageGroup.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                OnStickerClickListener stickerClickListener = holder.msgListAdapter.stickerClickListener;
                if (stickerClickListener != null) {
                    stickerClickListener.onStickerClick(view, messageInfo);
                }
            }
        });
        stickerMessageContentHolder.imageGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return ChatWindowMessageBinder.handleLongClick(view, holder);
            }
        });
    }

    /**
     * Callback held by the list adapter as stickerClickListener. It receives the tapped view and
     * the full message info.
     */
    public interface OnStickerClickListener {
        void onStickerClick(View view, MessageInfo messageInfo);
    }
}
