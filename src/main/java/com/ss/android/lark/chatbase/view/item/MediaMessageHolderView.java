/*
 * Renders a media message row in a recycler list: bindViewHolder casts the message content to
 * MediaContent, then bindImage sizes the image container and loads a thumbnail, and bindActions
 * chooses which status overlay is visible and wires the click handlers. The box size is scaled
 * from the original image's dimensions against 70% of the screen width and 60% of the screen
 * height, with 120dp passed for both remaining size arguments. Every overlay is hidden at the
 * start of bindActions so that a recycled holder starts from a blank state. When the message's
 * source file has been deleted, the row shows an invalid-video icon, and tapping it opens a hint
 * dialog instead of a preview.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.media.MediaImageSet;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.chatbase.view.holder.MediaMessageViewHolder;
import com.ss.android.lark.chatbase.view.item.listener.MediaClickListener;
import com.ss.android.lark.chatwindow.view.binder.ChatWindowMessageBinder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;

import java.util.Collections;
import java.util.List;

public class MediaMessageHolderView extends MultiTypeItemHolderView<MessageInfo, MediaMessageViewHolder> {
    /**
     * Supplied by the constructor and may be null; each click handler checks it before calling.
     */
    private MediaClickListener clickListener;

    public MediaMessageHolderView(Context context, MediaClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public MediaMessageViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return MediaMessageViewHolder.Factory.create(inflater, parent);
    }

    @Override
    public void bindViewHolder(@NonNull final MediaMessageViewHolder holder, int position, final MessageInfo info) {
        // The cast assumes this holder view is only bound to messages whose content is a
        // MediaContent; any other content type throws ClassCastException here.
        final MediaContent media = (MediaContent) info.getMessage().getMessageContent();
        bindImage(holder, info, media);
        bindActions(clickListener, holder, info, media);
    }

    private void bindActions(final MediaClickListener listener, final MediaMessageViewHolder holder, final MessageInfo info, MediaContent media) {
        // Holders are recycled, so all five overlays are hidden first and each branch below turns
        // on only the ones it needs.
        holder.compressingView.setVisibility(View.GONE);
        holder.playView.setVisibility(View.GONE);
        holder.failView.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.GONE);
        holder.sendingView.setVisibility(View.GONE);

        // A deleted source file overrides the send status: the early return skips the status
        // switch and the preview listeners, and bindInvalidVideo installs its own click handlers
        // instead.
        if (info.getMessage().isSourceFileDelete()) {
            bindInvalidVideo(holder);
            return;
        }


        // The play icon is reset because an earlier bind of this recycled holder may have swapped
        // in video_invalid.
        holder.playView.setImageResource(R.drawable.media_play);
        // FAIL shows the fail icon, and SENDING shows the sending indicator plus either the
        // compressing view or the progress bar. Any other status shows only the play button.
        switch (info.getMessage().getSendStatus()) {
            case FAIL:
                holder.failView.setVisibility(View.VISIBLE);
                break;
            case SENDING:
                holder.sendingView.setVisibility(View.VISIBLE);
                //消息为视频并且在压缩中
                if (media.getFileState() == FileState.COMPRESSING) {
                    holder.compressingView.setVisibility(View.VISIBLE);
                } else {
                    holder.progressView.setVisibility(View.VISIBLE);
                    // The progress bar is filled from media.getProgress() only while the file is
                    // not compressing.
                    holder.progressView.setProgress(media.getProgress());
                }
                break;
            default:
                holder.playView.setVisibility(View.VISIBLE);
                break;
        }

        // The preview wraps this one message in a single MediaImageSet, converts it to PhotoItems
        // and passes the first item together with the image view as the anchor. The image and the
        // play button share this handler.
        final View.OnClickListener previewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    List<PhotoItem> list = PhotoUtils.mediaToPhotoItems(Collections.<MediaImageSet>singletonList(new MediaImageSet(info.getMessage())));
                    listener.onMediaClick(holder.imageView, list.get(0));
                }
            }
        };
        holder.imageView.setOnClickListener(previewListener);
        holder.playView.setOnClickListener(previewListener);
        // Taps on the fail icon and the progress bar only forward the view and the MessageInfo;
        // what happens next is left to the listener.
        holder.failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFailedClick(v, info);
                }
            }
        });
        holder.progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProgressClick(v, info);
                }
            }
        });
    }

    /**
     * 源文件被删除，视频不可预览
     */
    private void bindInvalidVideo(final MediaMessageViewHolder holder) {
        // The play view doubles as the invalid marker, so the video_invalid icon sits where the
        // play button would be.
        holder.playView.setVisibility(View.VISIBLE);
        holder.failView.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.GONE);
        holder.playView.setImageResource(R.drawable.video_invalid);

        // Each tap builds a new dialog on the holder view's context, with a title, centered
        // content text and a confirm label.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle(UIHelper.getString(R.string.Lark_Legacy_Hint));
                dialog.setContentGravity(Gravity.CENTER);
                dialog.setContentText(UIHelper.getString(R.string.Lark_Legacy_VideoMessagePreviewInvalid));
                dialog.setConfirmText(UIHelper.getString(R.string.Lark_Legacy_ConfirmTip));
                dialog.show();
            }
        };
        holder.imageView.setOnClickListener(clickListener);
        holder.playView.setOnClickListener(clickListener);
    }

    private void bindImage(MediaMessageViewHolder holder, MessageInfo info, MediaContent media) {
        // A null display image takes the else branch, which loads a generic placeholder and does
        // not touch the container's layout params, so the container keeps whatever size an earlier
        // bind gave it.
        final Image displayImage = ChatImageUtil.getDisplayImage(media);
        final IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
        if (displayImage != null) {
            // The size comes from the origin image rather than the display image, so the box
            // follows the real dimensions. This line requires that the image set and its origin
            // are non-null.
            Image originImage = media.getImageSet().getOrigin();
            // Example: on a 1080x1920 screen the bounds passed are 756 (1080 × 0.7) by 1152 (1920
            // × 0.6).
            int[] result = ImageUtils.resizeImageSizeFitXY(
                    originImage.getWidth(),
                    originImage.getHeight(),
                    getMaxImageWidth(),
                    getMaxImageHeight(),
                    UIHelper.dp2px(120), UIHelper.dp2px(120));
            final int width = result[0];
            final int height = result[1];

            // The container is resized before the load starts, so the row already has its final
            // size while the image is loading.
            ViewGroup.LayoutParams layoutParams = holder.imageContainer.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            holder.imageContainer.setLayoutParams(layoutParams);

            Drawable placeHolderImage = UIHelper.getDrawable(R.drawable.failed_chat_picture);
            // The loading placeholder is a rounded drawable of exactly width × height, using the
            // image view's corner radius. failed_chat_picture is shown only if the load fails.
            GradientDrawable gradientDrawable = ChatImageUtil.createCornerDrawable(
                    CommonConstants.getAppContext(), width, height, (int) holder.imageView.getCornerRadius());
            // A non-empty local media path takes precedence over the image module and is loaded
            // center-cropped at exactly the computed size.
            if (!TextUtils.isEmpty(media.getMediaPath())) {
                ImageLoader.createRequestCreator(holder.imageContainer.getContext())
                        .load(media.getMediaPath())
                        .centerCrop()
                        .override(width, height)
                        .placeholder(gradientDrawable)
                        .error(placeHolderImage)
                        .into(holder.imageView);
            } else {
                // The first URL becomes the load key. If the image has no URLs, the key stays null
                // and the image module receives only displayImage.
                String displayKey = null;
                if (CollectionUtils.isNotEmpty(displayImage.getUrls())) {
                    displayKey = displayImage.getUrls().get(0);
                }
                imageModule.loadImage(context, holder.imageView, displayImage, new LoadParams()
                        .setWidth(width)
                        .setHeight(height)
                        .setUrl(displayKey)
                        .setPlaceholder(gradientDrawable)
                        .setErrorDrawable(placeHolderImage)
                        .setCrossFade(true)
                        .setFadeIn(true));
            }
        } else {
            ChatImageUtil.loadImagePlaceholder(context, holder.imageView);
        }
        // All four corners are rounded to 10dp only when the message has no root id and no
        // reactions; otherwise the corners are square.
        if (TextUtils.isEmpty(info.getMessage().getRootId()) && !ChatWindowMessageBinder.hasReactions(info)) {
            holder.imageView.setCornerRadiiDP(10, 10, 10, 10);
        } else {
            holder.imageView.setCornerRadiiDP(0, 0, 0, 0);
        }

        // The duration is truncated to int before formatting; the unit is whatever
        // media.getDuration() returns.
        holder.durationView.setText(DateTimeUtils.formatDuration((int) media.getDuration()));
    }

    /**
     * 70% of the screen width, truncated toward zero.
     */
    private int getMaxImageWidth() {
        return (int) (DeviceUtils.getScreenWidth(context) * 0.7);
    }

    /**
     * 60% of the screen height, truncated toward zero.
     */
    private int getMaxImageHeight() {
        return (int) (DeviceUtils.getScreenHeight(context) * 0.6);
    }
}
