/*
 * Renders a pinned sticker message. After the base bind, the sticker's width and height are fitted
 * by ImageUtils.resizeImageSize using 68dp for every bound, the image view is made visible and
 * sized to the result, and the sticker module loads the image by its key at that pixel size. A tap
 * on the image view goes to the content-click listener and a long press goes to the base
 * long-click listener.
 */
package com.ss.android.lark.pin.impl.binder.holderview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.pin.impl.binder.viewholder.GifViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.utils.ImageUtil;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;

public class StickerHolderView extends BaseHolderView<GifViewHolder, PinInfo> {

    public StickerHolderView(Context context, PinMessageAdapter.OnContentViewClickListener onContentViewClickListener) {
        super(context, onContentViewClickListener);
    }

    @Override
    protected void bindListeners(final GifViewHolder holder, final PinInfo info) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The holder's image view, which is the view that was clicked, is passed as
                    // the source view.
                    listener.onContentClick(holder.imageView, info);
                }
            }
        });

        holder.imageView.setOnLongClickListener(getLongClickListener(info));
    }

    @Override
    public GifViewHolder inflateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return GifViewHolder.Factory.create(layoutInflater, parent);
    }

    @Override
    public void bind(@NonNull GifViewHolder holder, int position, PinInfo info) {
        super.bind(holder, position, info);
        bindSticker(holder, info);
    }

    private void bindSticker(GifViewHolder holder, PinInfo info) {
        StickerContent stickerContent = (StickerContent) info.getMessage().getMessageContent();
        // With null content nothing is loaded, and the image view's visibility and size are left
        // as they were.
        if (stickerContent != null) {
            String loadUrl = stickerContent.getKey();
            // All four bounds are the same 68dp converted to pixels; entries 0 and 1 of the
            // returned array are used as width and height in pixels.
            int szWithinBounds[] = ImageUtils.resizeImageSize(stickerContent.getWidth(),
                    stickerContent.getHeight(), UIHelper.dp2px(68.0F),
                    UIHelper.dp2px(68.0F),
                    UIHelper.dp2px(68.0F),
                    UIHelper.dp2px(68.0F));
            final int realImageWidth = szWithinBounds[0];
            final int realImageHeight = szWithinBounds[1];
            holder.imageView.setVisibility(View.VISIBLE);
            // setImageViewSize receives the sizes converted back to dp, while loadSticker below
            // receives the pixel values.
            ImageUtil.INSTANCE.setImageViewSize(context, UIHelper.px2dp(realImageWidth), UIHelper
                    .px2dp(realImageHeight), holder.imageView);
            // The sticker key is the load source and the holder's image view the target; the last
            // two arguments are the chat_window_image_item_holder and failed_chat_picture
            // drawables.
            LarkModuleManager
                    .getModule(IStickerModule.class)
                    .getStickerApp()
                    .loadSticker(context, false, realImageWidth, realImageHeight, loadUrl, holder.imageView, R.drawable
                                    .chat_window_image_item_holder,
                            R.drawable
                                    .failed_chat_picture);
        }

    }
}
