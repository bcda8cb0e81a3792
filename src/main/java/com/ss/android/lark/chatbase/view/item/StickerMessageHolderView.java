/*
 * Renders a sticker message as one list row. onCreateViewHolder inflates the image item layout,
 * and the ViewHolder takes the GIF view out of its ChatImageGroup. onBindViewHolder casts the item
 * to MessageInfo and passes it to bindMessage. That method sizes the GIF view from the sticker
 * content, has the sticker module load the sticker by key, picks a bubble background by sender and
 * sets a click listener that forwards to the UICallback. Each bind overwrites the two public view
 * fields, so between binds they hold the views of the row bound last.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.widget.ChatImageGroup;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Row renderer for sticker messages. bindMessage first points the stickerView and imageGroup fields
 * at the views of the holder passed to it, then draws into those fields.
 */
public class StickerMessageHolderView extends MultiTypeItemHolderView {
    public GifImageView stickerView;
    public ChatImageGroup imageGroup;

    /**
     * May be null; the click handler checks it before forwarding, so a null callback just makes
     * clicks do nothing.
     */
    private UICallback uiCallback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        // The casts assume the holder came from onCreateViewHolder and the item is a MessageInfo;
        // anything else throws ClassCastException.
        bindMessage((ViewHolder) holder, position, (MessageInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public StickerMessageHolderView(Context context,
                                    UICallback uiCallback) {
        super(context);
        this.uiCallback = uiCallback;
    }

    public StickerMessageHolderView.ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.image_content_item, parent, false);
        return new StickerMessageHolderView.ViewHolder(view);
    }

    public void bindMessage(@NonNull StickerMessageHolderView.ViewHolder viewHolder, int position, final MessageInfo info) {
        imageGroup = viewHolder.imageGroup;
        stickerView = viewHolder.stickerView;
        // The message is assumed non-null here: it is dereferenced below without a check.
        final Message message = info.getMessage();
        // Content of another type throws ClassCastException on this cast; only a null content
        // reaches the placeholder branch.
        final StickerContent stickerContent = ((StickerContent) message.getMessageContent());
        if (stickerContent != null) {
            String stickerKey = stickerContent.getKey();
            String url = AppUrls.getStickerUrl(stickerKey);
            int width = stickerContent.getWidth();
            int height = stickerContent.getHeight();
            // These two values bound the resized dimensions that resizeImageSize returns as
            // {width, height}.
            int maxSizeOfImageBorder = ImageUtils.getImageMaxSize(context);
            int minSizeOfImageBorder = ImageUtils.getImageMinSize(context);
            //通过消息实体拿到后端给的尺寸，然后规整
            int[] sizes = ImageUtils.resizeImageSize(context, width, height, maxSizeOfImageBorder, minSizeOfImageBorder);

            //更新stickerView的宽高
            int viewWidth = sizes[0];
            int viewHeight = sizes[1];
            // The view is sized before the load starts, and the loader receives these same
            // dimensions.
            ChatImageUtil.setViewSize(context, viewWidth, viewHeight, stickerView);
            // The built URL is only logged; the load below is driven by the sticker key.
            Log.w("size = " + "w" + viewWidth + " h = " + viewHeight + " url = " + url);

            LarkModuleManager.getModule(IStickerModule.class).getStickerApp()
                    .loadSticker(context,
                    false,
                    viewWidth, viewHeight,
                    stickerKey,
                    stickerView,
                    R.drawable.chat_window_image_item_holder,
                    R.drawable.failed_chat_picture);
        } else {
            // Loading the placeholder means a recycled row does not keep showing the sticker from
            // its previous message.
            ChatImageUtil.loadImagePlaceholder(context, stickerView);
        }

        // Both branches set a background, so a recycled row never keeps the other sender's bubble.
        if (message.isFromMe()) {
            imageGroup.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
        } else {
            imageGroup.setBackgroundResource(R.drawable.chat_bubble_other_bg_selector);
        }

        // The listener is replaced on every bind and captures this bind's info, so a click reports
        // the message currently shown in the row.
        stickerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (uiCallback != null) {
                    uiCallback.onMessageClick(v, info);
                }
            }
        });
    }

    public interface UICallback {
        void onMessageClick(View view, MessageInfo messageInfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ChatImageGroup imageGroup;
        GifImageView stickerView;

        public ViewHolder(View itemView) {
            super(itemView);
            // This row's own views, which bindMessage points the outer fields at.
            imageGroup = (ChatImageGroup) itemView.findViewById(R.id.image);
            // showGifImageView is called before gifImageView is read, so the held view is the one
            // the group displays.
            imageGroup.showGifImageView();
            stickerView = imageGroup.gifImageView;
        }
    }
}
