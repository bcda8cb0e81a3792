/*
 * Image pin row: takes its preview from the image content, hides the video length, and sends taps
 * on the picture to the content listener.
 */
package com.ss.android.lark.pin.impl.binder.holderview;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.binder.viewholder.ImageAndMediaViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.utils.ImageUtil;

/**
 * An image pin: its picture, a tap opens the photo preview.
 */
public class ImageHolderView extends BaseImageAndMediaHolderView {

    public ImageHolderView(Context context, PinMessageAdapter.OnContentViewClickListener listener) {
        super(context, listener);
    }

    /**
     * Overrides the default rather than extending it. As a result, the content layout itself gets
     * no long-press listener; the media layout and the picture get one instead.
     */
    @Override
    protected void bindListeners(ImageAndMediaViewHolder holder, final PinInfo info) {
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(v, info);
                }
            }
        });
        // Once the picture has a tap listener it is clickable and consumes presses on itself. It
        // therefore needs its own long-press listener, while the layout covers presses around it.
        holder.mLayout.setOnLongClickListener(getLongClickListener(info));
        holder.mImageView.setOnLongClickListener(getLongClickListener(info));
    }

    @Override
    public void bind(ImageAndMediaViewHolder holder, int position, PinInfo pinInfo) {
        super.bind(holder, position, pinInfo);
        // The shared media layout also carries the video length text, which an image row must
        // hide.
        holder.mDurationTV.setVisibility(View.GONE);
    }

    @Override
    protected Image getOriginImage(PinInfo pinInfo) {
        return ((ImageContent) pinInfo.getMessage().getMessageContent()).getImageSet().getOrigin();
    }

    @Override
    protected Image getPreviewImage(PinInfo pinInfo) {
        return ImageUtil.INSTANCE.getPreviewImage((ImageContent) pinInfo.getMessage().getMessageContent());
    }
}
