/*
 * Binds an image message into a recycled holder. It picks the display image from the ImageContent
 * and sizes the progress container from the origin image, clamped between a square minimum of 50dp
 * and a square maximum of 52% of the screen width. It then loads the image through the image
 * module and stores the message cid as a tag on the image view. On the next bind of the same
 * holder, isSameImageLoaded reads that tag to decide whether the current drawable can serve as the
 * placeholder. Corner style depends on reply and reaction state, and clicks go to the adapter's
 * listener.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.ImageMessageContentHolder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

/**
 * 绑定图片消息，包含：昵称：样式：图片页面：昵称：样式：图片样式：时间戳
 */
public class ImageMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    /**
     * Used for sizing, for the placeholder drawable and for loading the image.
     */
    private final Context context;

    public ImageMessageBinder(Context context) {
        this.context = context;
    }

    /**
     * Read from holder.msgListAdapter.imageClickListener at click time, not at bind time. It
     * receives the tapped progress container and the bound message info.
     */
    public static interface OnImageClickListener {
        void onImageClick(View view, MessageInfo messageInfo);
    }

    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        // Assumes the factory routed this item to a holder whose reply holder is an
        // ImageMessageContentHolder. A mismatch throws ClassCastException, which
        // MessageContentDataBinderFactory.bind catches and logs.
        ImageMessageContentHolder imageHolder = (ImageMessageContentHolder) holder.getReplyHolder();

        final MessageInfo messageInfo = item.getMessageInfo();

        ImageContent imageContent = (ImageContent) messageInfo.getMessage().getMessageContent();

        final Image displayImage = ChatImageUtil.getDisplayImage(imageContent);

        IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
        if (displayImage != null) {
            String browseImageUrl = null;
            // Only the first URL goes to the loader. With no URLs, browseImageUrl stays null.
            if (CollectionUtils.isNotEmpty(displayImage.getUrls())) {
                browseImageUrl = displayImage.getUrls().get(0);
            }
            Image originImage = imageContent.getImageSet().getOrigin();
            // The box is derived from the origin image's dimensions, not the display image's, and
            // the bounds are square. For example, on a 1080px-wide screen the max is
            // (int)(0.52*1080) = 561px on each side.
            int[] wh = ImageUtils.resizeImageSize(originImage.getWidth(),
                    originImage.getHeight(),
                    getMaxImageWidth(), getMaxImageHeight(),
                    getMinImageWidth(), getMinImageHeight());

            int imageWidth = wh[0];
            int imageHeight = wh[1];

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            imageHolder.progressContainer.setLayoutParams(layoutParams);
            // Only a message in SENDING state shows its real progress. Every other status sets the
            // container to 100.
            if (messageInfo.getMessage().getSendStatus() == SendStatus.SENDING) {
                imageHolder.progressContainer.setProgress(imageContent.getProgress());
            } else {
                imageHolder.progressContainer.setProgress(100);
            }

            // Must be checked before loadImage and setTag below, since both change the drawable
            // and the tag being compared.
            boolean isSameImageLloaded = isSameImageLoaded(imageHolder, messageInfo);

            Drawable failedDrawable = UIHelper.getDrawable(R.drawable.failed_chat_picture);
            Drawable holderDrawable = null;
            if (isSameImageLloaded) {
                // 图片已经被加载，那么为占位图设置最后一次加载的图片，避免占位图闪烁的问题
                holderDrawable = imageHolder.imageView.getDrawable();
            } else {
                // 如果图片不是之前的那一张，那么为占位图创建一张灰色的占位图，保证转圈的图片清晰可见
                holderDrawable = ChatImageUtil.createCornerDrawable(context, imageWidth, imageHeight, (int) imageHolder.roundLayout.getRadius());
            }

            imageModule.loadImage(
                    context,
                    imageHolder.imageView,
                    displayImage,
                    new LoadParams()
                            .setWidth(imageWidth)
                            .setHeight(imageHeight)
                            .setUrl(browseImageUrl)
                            .setPlaceholder(holderDrawable)
                            .setErrorDrawable(failedDrawable)
                            .setMemoryCache(true)
                            .setDiskCache(true));

            // cid作为图片消息的唯一标示
            // 当加载消息的时候，通过cid与正在显示的图片消息的cid进行比较，如果cid不同，那么说明图片的内容发生了修改
            // 因为imageHolder是被回收的，可能之前绑定过另一张图，所以在imageHolder绑定的时候需要保存最后一次绑定的图片消息的cid
            imageHolder.imageView.setTag(R.id.chat_window_image_cid, messageInfo.getMessage().getcId());
        } else {
            // Without a display image only a placeholder is loaded, and the cid tag keeps its
            // previous value.
            ChatImageUtil.loadImagePlaceholder(context, imageHolder.imageView);
        }

        // A top-level message (empty root id) without reactions gets a radius of 10 and a border
        // of 1. Otherwise corners and border are reset to 0, which also undoes styling left on a
        // recycled holder.
        if (TextUtils.isEmpty(messageInfo.getMessage().getRootId()) && !ChatWindowMessageBinder.hasReactions(messageInfo)) {
            imageHolder.roundLayout.setRadius(10f);
            imageHolder.roundLayout.setBorderWidth(1f);
        } else {
            imageHolder.roundLayout.setRadius(0);
            imageHolder.roundLayout.setBorderWidth(0);
        }

        // The listener is looked up on each click, so one set on the adapter after binding is
        // still used. A null listener makes the click a no-op.
        imageHolder.progressContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                OnImageClickListener listener = holder.msgListAdapter.imageClickListener;
                if (listener != null) {
                    listener.onImageClick(view, messageInfo);
                }
            }
        });
        imageHolder.progressContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long click goes to the shared handler, which receives the whole common holder.
                return ChatWindowMessageBinder.handleLongClick(v, holder);
            }
        });
    }

    /**
     * 为了避免数据变化导致的占位图闪烁问题
     *
     * @param imageHolder   数据绑定的对象
     * @param newMessageInfo 需要被绑定的数据
     * @return 是否需要禁用占位图
     */
    public boolean isSameImageLoaded(ImageMessageContentHolder imageHolder, MessageInfo newMessageInfo) {
        // Compares the new cid with the tag left by the last bind. Because equals is called on the
        // new cid, an untagged view (first bind) gives false. A null drawable also gives false,
        // since there is nothing to reuse as the placeholder.
        return newMessageInfo.getMessage().getcId().
                equals(imageHolder.imageView.getTag(R.id.chat_window_image_cid))
                && imageHolder.imageView.getDrawable() != null;
    }

    private int getMaxImageWidth() {
        // The maximum width is 52% of the screen width, truncated. The max height returns the same
        // value, so the bounding box is square.
        return (int) (0.52 * DeviceUtils.getScreenWidth(context));
    }

    private int getMaxImageHeight() {
        return getMaxImageWidth();
    }

    private int getMinImageWidth() {
        // The minimum is 50dp converted to pixels, and it is also used as the minimum height.
        return UIUtils.dp2px(context, 50f);
    }

    private int getMinImageHeight() {
        return getMinImageWidth();
    }
}
