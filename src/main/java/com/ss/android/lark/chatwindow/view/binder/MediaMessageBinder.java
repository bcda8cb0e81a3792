/*
 * Binds a video message in two steps. bindMediaContent lays out and loads the cover image, sized
 * from the origin image between a square minimum of 120dp and a square maximum of 60% of the
 * screen width. It also sets corner style and shows the duration text. bindMediaActions then
 * resets every overlay, turns on the ones matching the send status and file state, and wires
 * clicks to the adapter's media listener. When the source file is deleted, the second step instead
 * shows an invalid-video icon whose click opens a hint dialog.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.MediaMessageContentHolder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

/**
 * 绑定媒体消息，包含：昵称：样式：视频页面：昵称：样式：视频样式：时间戳
 */
public class MediaMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    private final Context context;

    public MediaMessageBinder(Context context) {
        this.context = context;
    }

    /**
     * Set on the adapter as mediaClickListener. Retry comes from the failed icon, cancel from the
     * progress view, and content from the cover or play button.
     */
    public static interface OnMediaClickListener {
        void onRetryClick(View view, MessageInfo messageInfo);

        void onCancelClick(View view, MessageInfo messageInfo);

        void onContentClick(View view, MessageInfo messageInfo);
    }

    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, final MessageUIItem item) {
        // Assumes the reply holder is a MediaMessageContentHolder. A mismatch throws
        // ClassCastException, which the factory's bind catches and logs.
        MediaMessageContentHolder mediaContentHolder = (MediaMessageContentHolder) holder.getReplyHolder();
        final MessageInfo messageInfo = item.getMessageInfo();
        final MediaContent mediaContent = (MediaContent) messageInfo.getMessage().getMessageContent();
        bindMediaContent(mediaContentHolder, messageInfo, mediaContent);
        bindMediaActions(holder, mediaContentHolder, messageInfo, mediaContent);
    }

    private void bindMediaActions(final ChatWindowCommonHolder holder, final MediaMessageContentHolder mediaContentHolder,
                                  final MessageInfo messageInfo, MediaContent mediaContent) {
        // Captured once per bind, so a listener replaced on the adapter later is only seen after
        // the next bind. A null listener makes every click below a no-op.
        final OnMediaClickListener mediaClickListener = holder.msgListAdapter.mediaClickListener;
        Message message = messageInfo.getMessage();

        boolean sourceFileDelete = message.isSourceFileDelete();

        // All five overlays are hidden first so a recycled holder starts clean. Each branch below
        // turns on only what it needs.
        mediaContentHolder.compressingView.setVisibility(View.GONE);
        mediaContentHolder.playButton.setVisibility(View.GONE);
        mediaContentHolder.failedIcon.setVisibility(View.GONE);
        mediaContentHolder.progressView.setVisibility(View.GONE);
        mediaContentHolder.sendingMask.setVisibility(View.GONE);

        // A deleted source file wins over any send status. The early return also skips the
        // listener setup below, so the cover and play button only get the dialog listener from
        // bindInvalidVideo.
        if (sourceFileDelete) {
            bindInvalidVideo(mediaContentHolder);
            return;
        }

        // Resets the icon, because an earlier bind of this recycled holder may have switched the
        // button to the invalid-video image.
        mediaContentHolder.playButton.setImageResource(R.drawable.media_play);

        // SENDING shows the mask plus either the compressing view or the progress bar. FAIL shows
        // the retry icon. Every other status shows the play button.
        switch (message.getSendStatus()) {
            case SENDING:
                mediaContentHolder.sendingMask.setVisibility(View.VISIBLE);

                // A COMPRESSING file shows the compressing view instead of the progress bar. Any
                // other file state shows the bar filled from getProgress.
                if (mediaContent.getFileState() == FileState.COMPRESSING) {
                    mediaContentHolder.compressingView.setVisibility(View.VISIBLE);
                } else {
                    mediaContentHolder.progressView.setVisibility(View.VISIBLE);
                    mediaContentHolder.progressView.setProgress(mediaContent.getProgress());
                }

                break;
            case FAIL:
                mediaContentHolder.failedIcon.setVisibility(View.VISIBLE);
                break;
            default:
                mediaContentHolder.playButton.setVisibility(View.VISIBLE);
        }

        View.OnLongClickListener longCLickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ChatWindowMessageBinder.handleLongClick(v, holder);
            }
        };

        // Always passes coverView, not the clicked view, so taps on the cover and on the play
        // button report the same view.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaClickListener != null) {
                    mediaClickListener.onContentClick(mediaContentHolder.coverView, messageInfo);
                }
            }
        };

        // The cover and the play button share one long-click listener and one click listener.
        mediaContentHolder.coverView.setOnLongClickListener(longCLickListener);
        mediaContentHolder.playButton.setOnLongClickListener(longCLickListener);

        mediaContentHolder.coverView.setOnClickListener(clickListener);
        mediaContentHolder.playButton.setOnClickListener(clickListener);

        mediaContentHolder.failedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaClickListener != null) {
                    mediaClickListener.onRetryClick(v, messageInfo);
                }
            }
        });

        // The progress bar is only visible while sending, and tapping it asks the listener to
        // cancel.
        mediaContentHolder.progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaClickListener != null) {
                    mediaClickListener.onCancelClick(v, messageInfo);
                }
            }
        });
    }

    /**
     * Shows the play button with the invalid-video image. compressingView and sendingMask stay
     * hidden from the reset in bindMediaActions.
     */
    private void bindInvalidVideo(MediaMessageContentHolder mediaContentHolder) {
        mediaContentHolder.playButton.setVisibility(View.VISIBLE);
        mediaContentHolder.failedIcon.setVisibility(View.GONE);
        mediaContentHolder.progressView.setVisibility(View.GONE);

        mediaContentHolder.playButton.setImageResource(R.drawable.video_invalid);

        // A new dialog is built on each click with a hint title, a centered invalid-preview
        // message and a confirm button.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle(UIHelper.getString(R.string.Lark_Legacy_Hint));
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setMessage(UIHelper.getString(R.string.Lark_Legacy_VideoMessagePreviewInvalid));
                dialog.setConfirmText(UIHelper.getString(R.string.Lark_Legacy_ConfirmTip));
                dialog.show();
            }
        };

        mediaContentHolder.coverView.setOnClickListener(clickListener);
        mediaContentHolder.playButton.setOnClickListener(clickListener);
    }

    /**
     * Handles layout and cover image only. Visibility of overlays and all listeners are left to
     * bindMediaActions.
     */
    private void bindMediaContent(MediaMessageContentHolder mediaContentHolder, MessageInfo messageInfo, MediaContent mediaContent) {
        final Message message = messageInfo.getMessage();
        final Image displayImage = ChatImageUtil.getDisplayImage(mediaContent);

        IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);

        if (displayImage != null) {
            Image originImage = mediaContent.getImageSet().getOrigin();
            // The size comes from the origin image's width and height. For example, on a
            // 1080px-wide screen the max is (int)(0.6*1080) = 648px on each side.
            int[] wh = getResizedSize(displayImage, originImage);

            int imageWidth = wh[0];
            int imageHeight = wh[1];

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            mediaContentHolder.coverContainer.setLayoutParams(layoutParams);

            Drawable failedDrawable = UIHelper.getDrawable(R.drawable.failed_chat_picture);

            // The placeholder is always a fresh corner drawable sized to the box. Unlike the image
            // binder, the previous cover is never reused.
            Drawable holderDrawable = ChatImageUtil.createCornerDrawable(
                    context,
                    imageWidth,
                    imageHeight,
                    (int) mediaContentHolder.coverView.getCornerRadius());

            String browseImageUrl = null;
            if (CollectionUtils.isNotEmpty(displayImage.getUrls())) {
                browseImageUrl = displayImage.getUrls().get(0);
            }

            imageModule.loadImage(
                    context,
                    mediaContentHolder.coverView,
                    displayImage,
                    new LoadParams()
                            .setWidth(imageWidth)
                            .setHeight(imageHeight)
                            .setUrl(browseImageUrl)
                            .setPlaceholder(holderDrawable)
                            .setErrorDrawable(failedDrawable)
                            .setMemoryCache(true)
                            .setDiskCache(true));
        } else {
            // Without a display image only a placeholder is loaded into the cover.
            ChatImageUtil.loadImagePlaceholder(context, mediaContentHolder.coverView);
        }

        // A top-level message without reactions gets 10dp corners and a 1dp border. Otherwise both
        // are set to 0, so a recycled holder doesn't keep rounded corners.
        if (TextUtils.isEmpty(message.getRootId()) && !ChatWindowMessageBinder.hasReactions(messageInfo)) {
            mediaContentHolder.coverView.setCornerRadiiDP(10f, 10f, 10f, 10f);
            mediaContentHolder.coverView.setBorderWidthDP(1f);
        } else {
            mediaContentHolder.coverView.setCornerRadiiDP(0, 0, 0, 0);
            mediaContentHolder.coverView.setBorderWidthDP(0);
        }

        // The duration is cast to int before formatting.
        mediaContentHolder.durationText.setText(DateTimeUtils.formatDuration((int) mediaContent.getDuration()));
    }

    private int[] getResizedSize(Image displayImage, Image originImage) {
        return ImageUtils.resizeImageSize(originImage.getWidth(),
                originImage.getHeight(),
                getMaxMediaWidth(),
                getMaxMediaHeight(),
                getMinMediaWidth(),
                getMinMediaHeight());
    }

    private int getMaxMediaWidth() {
        // The maximum is 60% of the screen width, truncated. The max height returns the same
        // value, so the box is square.
        return (int) (0.6 * DeviceUtils.getScreenWidth(context));
    }

    private int getMaxMediaHeight() {
        return getMaxMediaWidth();
    }

    private int getMinMediaWidth() {
        // The minimum is 120dp in pixels, reused as the minimum height.
        return UIUtils.dp2px(context, 120f);
    }

    private int getMinMediaHeight() {
        return getMinMediaWidth();
    }
}
