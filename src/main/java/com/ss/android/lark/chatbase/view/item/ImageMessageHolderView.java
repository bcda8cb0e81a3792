/*
 * Shows a picture message's thumbnail and passes taps to an ImageClickListener. Binding picks an
 * image from the content's image set and loads its first url, with a placeholder while loading and
 * an error drawable on failure. When there is nothing to load, ChatImageUtil puts the placeholder
 * in instead. A tap converts the image set to PhotoItems and hands the first one, with the tapped
 * view, to the listener.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.chatbase.view.item.listener.ImageClickListener;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.widget.ChatImageGroup;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

import java.util.Collections;
import java.util.List;

/**
 * Row content of a picture message: the thumbnail (the placeholder while there is none); a tap
 * hands the picture to the click listener.
 */
public class ImageMessageHolderView extends MultiTypeItemHolderView<MessageInfo, ImageMessageHolderView.ViewHolder> {
    /**
     * May be null, in which case taps are ignored.
     */
    private final ImageClickListener clickListener;

    public ImageMessageHolderView(Context context, ImageClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.image_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        MessageInfo info = (MessageInfo) item;
        ImageContent content = (ImageContent) info.getMessage().getMessageContent();
        final ImageSet imageSet = content != null ? content.getImageSet() : null;
        // The thumbnail is preferred; the original image is used when the set has no thumbnail.
        Image thumbnail = imageSet == null ? null : (imageSet.getThumbnail() != null ? imageSet.getThumbnail() : imageSet.getOrigin());
        // No image, or an image whose url list is null or empty, gets the placeholder. Only the
        // first url is ever loaded.
        if (thumbnail == null || thumbnail.getUrls() == null || thumbnail.getUrls().isEmpty()) {
            ChatImageUtil.loadImagePlaceholder(context, viewHolder.imageGroup.image);
        } else {
            ImageLoader.createRequestCreator(context).load(thumbnail.getUrls().get(0))
                    .placeholderRes(R.drawable.chat_window_image_item_holder)
                    .errorRes(R.drawable.failed_chat_picture)
                    .into(viewHolder.imageGroup.image);
        }
        // The listener is set on every bind, replacing the one left by whatever message the reused
        // row showed before.
        viewHolder.imageGroup.image.setOnClickListener(v -> {
            if (clickListener == null || imageSet == null) {
                return;
            }
            // The conversion takes a list, so the single set is wrapped. An empty result leaves
            // the tap without effect.
            List<PhotoItem> items = PhotoUtils.toPhotoItems(Collections.singletonList(imageSet));
            if (!items.isEmpty()) {
                clickListener.onPhotoClick(v, items.get(0));
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ChatImageGroup imageGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            imageGroup = itemView.findViewById(R.id.image);
        }
    }
}
