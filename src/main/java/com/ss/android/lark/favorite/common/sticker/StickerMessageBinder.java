/*
 * Binds a favorited sticker message into a favorite list row. It first computes a display size
 * with `ImageUtils.resizeImageSize`, using bounds chosen by `type`. For type 1 it shows a still
 * image through the image module, with a placeholder, an error drawable and an optional 68dp crop.
 * Other types play the sticker in the GIF view through the sticker app. A null content shows only
 * the placeholder. Taps on the content frame go to the adapter's sticker listener, and type 1 also
 * forwards row clicks and long clicks to `ItemCommonBinder`.
 */
package com.ss.android.lark.favorite.common.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.FavoriteItemAdapter;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.image.transform.CropTransformation;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.sticker.service.IStickerApp;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

public class StickerMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {

    /**
     * Looked up once per binder instance and used only for the non-type-1 animated path.
     */
    IStickerApp stickerApp = LarkModuleManager.getModule(IStickerModule.class).getStickerApp();


    private Context context;

    public StickerMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final FavoriteMessageInfo data, int type) {
        final ItemListCommonHolder commonHolder = (ItemListCommonHolder) holder;
        StickerMessageHolder realHolder = (StickerMessageHolder) commonHolder.getContentHolder();
        // The content may be null; that case skips sizing and loading and shows only a
        // placeholder.
        StickerContent stickerContent = (StickerContent) data.getSourceMessage().getMessageContent();
        IImageModule module = LarkModuleManager.getModule(IImageModule.class);
        if (null != stickerContent) {
            String soleId = stickerContent.getKey();
            // The URL built from the sticker key is used only by the type-1 image load and by the
            // log line.
            String customUrl = AppUrls.getStickerUrl(soleId);
            int w = stickerContent.getWidth();
            int h = stickerContent.getHeight();
            // `size` is read as [width, height] in pixels. Type 1 bounds everything to 68dp. Other
            // types allow the screen width minus 32dp, with unbounded height and an item height of
            // 0.
            int[] size = ImageUtils.resizeImageSize(w, h, getMaxWidth(type), getMaxHeight(type), getItemWidth(type), getItemHeight(type));
            int expectW = size[0];
            int expectH = size[1];
            CropTransformation cropTransformation = null;
            // Only type 1 crops, and the crop type depends on orientation. A wide sticker, such as
            // 200x100, is cut to 68dp wide at the expected height, keeping the center. A tall one
            // is cut to 68dp high at the expected width, keeping the top.
            if (type == 1) {
                if (w > h) {
                    cropTransformation = new CropTransformation(context, UIHelper.dp2px(68), expectH, CropTransformation.CropType.CENTER);
                } else if (w < h) {
                    cropTransformation = new CropTransformation(context, expectW, UIHelper.dp2px(68), CropTransformation.CropType.TOP);
                }else {
                    // 正方形，不进行处理
                }

            }

            Log.w("size = w" + expectW + " h = " + expectH + " url = " + customUrl);

            if (type == 1) {
                Drawable placeHolder = UIHelper.getDrawable(R.drawable.chat_window_image_item_holder);
                Drawable errorDrawable = UIHelper.getDrawable(R.drawable.failed_chat_picture);
                // The two image views share the frame, so exactly one of them is made visible on
                // each path.
                realHolder.mSticker.setVisibility(View.GONE);
                realHolder.mImage.setVisibility(View.VISIBLE);
                // `setViewSize` takes dp values, so the pixel size computed above is converted
                // back with `px2dp`.
                ChatImageUtil.setViewSize(context, UIHelper.px2dp(expectW), UIHelper.px2dp(expectH), (ImageView) realHolder.mImage);
                // The crop transformation is null for square stickers, and the load then uses the
                // expected size without cropping.
                module.loadImage(context, realHolder.mImage, null, new LoadParams().setWidth(expectW).setHeight(expectH)
                        .setUrl(customUrl)
                        .setPlaceholder(placeHolder)
                        .setErrorDrawable(errorDrawable)
                        .setCrossFade(true)
                        .setFadeIn(false)
                        .setCropTransformation(cropTransformation));
            } else {
                // Non-compact rows show the animated sticker in the GIF view, loaded by sticker
                // key rather than URL, with the same placeholder and failure drawables.
                realHolder.mImage.setVisibility(View.GONE);
                realHolder.mSticker.setVisibility(View.VISIBLE);
                ChatImageUtil.setViewSize(context, UIHelper.px2dp(expectW), UIHelper.px2dp(expectH), realHolder.mSticker);
                stickerApp.loadSticker(context, false, expectW, expectH, soleId, realHolder.mSticker, R.drawable.chat_window_image_item_holder, R.drawable.failed_chat_picture);
            }
        } else {
            realHolder.mSticker.setVisibility(View.GONE);
            realHolder.mImage.setVisibility(View.VISIBLE);
            ChatImageUtil.loadImagePlaceholder(context, realHolder.mImage);
        }

        // If the adapter has no sticker listener set, a tap on the frame does nothing.
        realHolder.mContentFrame.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                FavoriteItemAdapter.OnStickerClickListener listener = commonHolder.adapter.stickerClickListener;
                if (null != listener) {
                    listener.onStickerClick(view, data);
                }
            }
        });
        final FavoriteMessageInfo info = data;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCommonBinder.dispatchClick(view, commonHolder, info);

            }
        };

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return ItemCommonBinder.dispatchLongClick(view, commonHolder, info);
            }
        };
        // Only compact (type 1) rows forward clicks and long clicks on the row and on the content
        // group to the shared dispatcher.
        if (type == 1) {
            commonHolder.itemView.setOnClickListener(onClickListener);
            commonHolder.itemView.setOnLongClickListener(onLongClickListener);

            commonHolder.mContentViewGroup.setOnClickListener(onClickListener);
            commonHolder.mContentViewGroup.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * Type 1 caps the width at 68dp. Otherwise it is the screen width less 16dp on each side; for
     * example, a 720px screen at density 2 gives 720 - 64 = 656px.
     */
    private int getMaxWidth(int type) {
        if (type == 1) {
            return UIHelper.dp2px(68);
        }
        return DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(16) * 2;
    }

    private int getMaxHeight(int type) {
        if (type == 1) {
            return UIHelper.dp2px(68);
        }
        // No height limit for non-compact rows.
        return Integer.MAX_VALUE;
    }

    private int getItemWidth(int type) {
        if (type == 1) {
            // The compact item slot is 68dp wide.
            return UIUtils.dp2px(context, 68);
        }
        return DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(16) * 2;
    }

    private int getItemHeight(int type) {
        if (type == 1) {
            // Compact items are square, so the height equals the 68dp width.
            return getItemWidth(type);
        }
        // Other types pass 0 as the item height.
        return 0;
    }
}
