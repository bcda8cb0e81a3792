/*
 * Shows a chat's image history as a sectioned grid. Each item from ChatHistoryImageModel is either
 * a date header of type 0 or an image of type 1. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching row, and onBindViewHolder fills it and applies grid
 * layout params that carry the item's section first position. Image rows load their thumbnail
 * through the image module and are cleared when recycled. Image clicks go to the listener set by
 * setOnItemClickListener.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.chathistory.ChatHistoryHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.tonicartos.superslim.GridSLM;

/**
 * Item positions must match the ones computed by the model's buildItems, since each item's section
 * first position refers to a position in this list.
 */
class ChatHistoryImageAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, ChatHistoryImageItem> {
    private Context context;

    private OnItemClickListener onItemClickListener;

    /**
     * Created once from the context and used only to show the error drawable when an image has no
     * thumbnail.
     */
    private IRequestCreator requestCreator;

    public ChatHistoryImageAdapter(Context context) {
        this.context = context;
        this.requestCreator = ImageLoader.createRequestCreator(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // viewType等于0时为标题
        if(viewType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_history_image_header, parent, false);
            return new HeaderHolder(view);
        }

        // Any type other than 0, including 1, gets an image row.
        view = LayoutInflater.from(context).inflate(R.layout.item_chat_history_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for date headers and 1 for images, as set by the model.
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again, so the cast below matches the holder that onCreateViewHolder
        // made for this type.
        int viewType = getItemViewType(position);
        final ChatHistoryImageItem item = getItem(position);

        if(viewType == 0){
            HeaderHolder headerHolder = ((HeaderHolder) holder);
            headerHolder.mDataTV.setText(item.getLabelText());
        } else {
            ImageViewHolder imageHolder = ((ImageViewHolder) holder);

            IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);

            Image thumbnail = item.getImageSet().getThumbnail();
            if(thumbnail != null){
                // The thumbnail is drawn 83 dp square and center-cropped, and the memory cache is
                // skipped. The url is the first one in the thumbnail's list, or an empty string
                // when that list is empty.
                imageModule.loadImage(this.context, imageHolder.mContentIV, thumbnail, new LoadParams()
                        .setPlaceholder(UIHelper.getDrawable(R.drawable.chat_history_image_place_holder))
                        .setErrorDrawable(UIHelper.getDrawable(R.drawable.chat_history_image_error_holder))
                        .setHeight(UIHelper.dp2px(83.0F))
                        .setWidth(UIHelper.dp2px(83.0F))
                        .setUrl(CollectionUtils.isEmpty(thumbnail.getUrls()) ? "" : thumbnail.getUrls().get(0))
                        .setCrossFade(false)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setFadeIn(true)
                        .setSkipMemoryCache(true));
            } else {
                // With no thumbnail, the row shows the error drawable instead.
                requestCreator
                        .load(R.drawable.chat_history_image_error_holder)
                        .into(imageHolder.mContentIV);
            }

            // A new listener is set on every bind and captures this position's item, so a reused
            // row opens the image it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the click is ignored and no analytics click is sent.
                    if (onItemClickListener != null) {
                        ChatHistoryHitPoint.INSTANCE.setClickParams("image","n","open_image");
                        ChatHistoryHitPoint.INSTANCE.sendClick();
                        onItemClickListener.onItemClick(v, item.getImageSet());
                    }
                }
            });
        }

        // 处理GridLayout item定义方法
        GridSLM.LayoutParams params = GridSLM.LayoutParams.a(holder.itemView.getLayoutParams());
        params.c(GridSLM.a);
        params.a(4);
        // Headers and images of one section share the header's position; for example, the first
        // header and the two images after it all carry 0.
        params.b(item.getSectionFirstPosition());
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Called by RecyclerView before a holder is reused.
        super.onViewRecycled(holder);
        if(holder instanceof ImageViewHolder){
            ImageViewHolder imageHolder = ((ImageViewHolder) holder);
            // Header rows hold no image, so only image rows are cleared.
            ImageLoader.clearImage(imageHolder.mContentIV);
        }
    }

    /**
     * Each click reads this field when it happens, so a listener set after binding still takes
     * effect.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {

        /**
         * 点击图片时回调
         */
        void onItemClick(View view, ImageSet imageSet);
    }

    /**
     * mDataTV is package-private and is filled by ChatHistoryImageAdapter$HeaderHolder_ViewBinding
     * when ButterKnife.bind runs in the constructor.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        TextView mDataTV;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * mContentIV is filled by ChatHistoryImageAdapter$ImageViewHolder_ViewBinding when the
     * constructor binds the row.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        public ImageView mContentIV;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
