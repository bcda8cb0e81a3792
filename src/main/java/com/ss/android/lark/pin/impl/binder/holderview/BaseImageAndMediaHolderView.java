/*
 * Binds the picture of image and video pin rows. Subclasses name the message's preview image and
 * its original, and bind loads the preview into the shared media holder after the base row fields
 * are set. A message with no content, or with a null preview, gets the chat placeholder instead.
 */
package com.ss.android.lark.pin.impl.binder.holderview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.pin.impl.binder.viewholder.ImageAndMediaViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.utils.UIHelper;

/**
 * A picture pin (an image, or a video's cover): the list shows its preview picture; the original
 * is what the photo preview opens.
 */
public abstract class BaseImageAndMediaHolderView extends BaseHolderView<ImageAndMediaViewHolder, PinInfo> {

    public BaseImageAndMediaHolderView(Context context, PinMessageAdapter.OnContentViewClickListener listener) {
        super(context, listener);
    }

    protected abstract Image getOriginImage(PinInfo pinInfo);

    protected abstract Image getPreviewImage(PinInfo pinInfo);

    @Override
    public ImageAndMediaViewHolder inflateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return ImageAndMediaViewHolder.Factory.create(layoutInflater, parent);
    }

    @Override
    public void bind(@NonNull ImageAndMediaViewHolder holder, int position, PinInfo pinInfo) {
        super.bind(holder, position, pinInfo);
        // getPreviewImage is only called when the message has content, so subclasses can cast that
        // content without a null check.
        Image preview = pinInfo.getMessage().getMessageContent() == null ? null : getPreviewImage(pinInfo);
        if (preview != null) {
            // The placeholder shows while the preview loads; the error drawable replaces it if
            // loading fails.
            LarkModuleManager.getModule(IImageModule.class).loadImage(context, holder.mImageView, preview, new LoadParams()
                    .setPlaceholder(UIHelper.getDrawable(R.drawable.chat_window_image_item_holder))
                    .setErrorDrawable(UIHelper.getDrawable(R.drawable.failed_chat_picture)));
        } else {
            ChatImageUtil.loadImagePlaceholder(context, holder.mImageView);
        }
    }
}
