/*
 * Binds a pinned media message into an image-and-media holder: after the base bind it makes the
 * layout, image and duration label visible, writes the formatted duration and sizes the image to a
 * 40dp square. The origin and preview images come from the message's MediaContent through the two
 * image overrides. A tap on the image goes to the content-click listener, and a long press on
 * either the layout or the image uses the base long-click listener for the same pin.
 */
package com.ss.android.lark.pin.impl.binder.holderview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.binder.viewholder.ImageAndMediaViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.utils.ImageUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;

/**
 * 类描述： 媒体消息
 */
public class MediaHolderView extends BaseImageAndMediaHolderView {

    /**
     * @param context  Context
     * @param listener 点击事件
     */
    public MediaHolderView(Context context, PinMessageAdapter.OnContentViewClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void bindListeners(ImageAndMediaViewHolder holder, PinInfo info) {
        // The click is forwarded only when a listener was supplied, passing the clicked view and
        // this pin to onContentClick.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(v, info);
                }
            }
        });
        // Both the outer layout and the image take a long press, so pressing either one gives the
        // same pin's long-click behaviour.
        holder.mLayout.setOnLongClickListener(getLongClickListener(info));
        holder.mImageView.setOnLongClickListener(getLongClickListener(info));
    }

    @Override
    public void bind(@NonNull ImageAndMediaViewHolder holder, int position, PinInfo pinInfo) {
        super.bind(holder, position, pinInfo);
        // Visibility is set after the base bind on every call, so these three views end up visible
        // for every media item.
        holder.mLayout.setVisibility(View.VISIBLE);
        holder.mImageView.setVisibility(View.VISIBLE);
        holder.mDurationTV.setVisibility(View.VISIBLE);
        holder.mDurationTV.setText(getDurationText(pinInfo));
        //设置image的长宽
        setViewSize(holder.mImageView, 40);
    }

    @Override
    protected Image getOriginImage(PinInfo pinInfo) {
        // Casts the content to MediaContent without a type check, so this relies on the pin
        // holding a media message.
        return ((MediaContent) pinInfo.getMessage().getMessageContent()).getImageSet().getOrigin();
    }

    @Override
    protected Image getPreviewImage(PinInfo pinInfo) {
        return ImageUtil.INSTANCE.getPreviewImage((MediaContent) pinInfo.getMessage().getMessageContent());
    }

    private void setViewSize(ImageView image, int size) {
        // With size 40, width and height both become dp2px(40) pixels, and setLayoutParams writes
        // the changed params back to the view.
        int iconSize = UIHelper.dp2px(size);
        ViewGroup.LayoutParams imageViewParams2 = image.getLayoutParams();
        imageViewParams2.width = iconSize;
        imageViewParams2.height = iconSize;
        image.setLayoutParams(imageViewParams2);
    }

    private String getDurationText(PinInfo pinInfo) {
        Message message = pinInfo.getMessage();
        // The cast only happens for a non-null MEDIA message; any other case yields an empty
        // duration label.
        if (message != null && message.getType() == Message.Type.MEDIA) {
            MediaContent mediaContent = (MediaContent) message.getMessageContent();
            return DateTimeUtils.formatDuration(mediaContent.getDuration());
        }
        return "";
    }
}
