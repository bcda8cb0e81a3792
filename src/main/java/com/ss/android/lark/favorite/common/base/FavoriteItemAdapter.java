/*
 * Turns a list of FavoriteMessageInfo into RecyclerView rows. getItemViewType picks a view type
 * for each position from the source message type, and in DETAIL mode it keeps position 0 for a
 * header. onCreateViewHolder builds a matching holder, either a type-specific content holder
 * inside the shared common layout or the header layout. onBindViewHolder hands the filling to an
 * ItemBinderFactory. Click and long-click events come back through the two View listeners returned
 * by the getters: ItemCommonBinder puts the FavoriteMessageInfo into the view's tag before calling
 * them, and the adapter passes it on to whichever external listener was set.
 */
package com.ss.android.lark.favorite.common.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.audio.AudioMessageHolder;
import com.ss.android.lark.favorite.common.file.FileMessageHolder;
import com.ss.android.lark.favorite.common.header.DetailHeaderHolder;
import com.ss.android.lark.favorite.common.image.ImageMessageHolder;
import com.ss.android.lark.favorite.common.media.image.MediaMessageHolder;
import com.ss.android.lark.favorite.common.mergeforward.MergeForwardMessageHolder;
import com.ss.android.lark.favorite.common.post.PostMessageHolder;
import com.ss.android.lark.favorite.common.sticker.StickerMessageHolder;
import com.ss.android.lark.favorite.common.text.TextMessageHolder;
import com.ss.android.lark.favorite.common.unknown.UnknownMessageHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The adapter takes generic RecyclerView.ViewHolder rows because header rows and content rows use
 * different holder classes.
 */
public class FavoriteItemAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, FavoriteMessageInfo> {
    private Activity activity;
    private RecyclerView recyclerView;

    private ItemBinderFactory itemBinderFactory;


    /**
     * Must be ShowType.LIST or ShowType.DETAIL. It decides whether position 0 is a header and
     * which common-layout strategy ItemCommonBinder applies, and that strategy map has entries
     * only for these two values.
     */
    int showType;

    public FavoriteItemAdapter(Activity activity, RecyclerView recyclerView, int showType) {
        this.showType = showType;
        this.activity = activity;
        this.recyclerView = recyclerView;
        // One factory per adapter, created with the activity as its context; its binders are
        // reused for every bound row.
        itemBinderFactory = new ItemBinderFactory(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The default branch covers ITEM_TYPE_UNKNOWN and any value not listed, so every view type
        // gets a holder.
        switch (viewType) {
            case ITEM_TYPE.ITEM_TYPE_DETAIL_HEADER:
                viewHolder = createHeaderViewHolder(parent, layoutInflater);
                break;
            case ITEM_TYPE.ITEM_TYPE_TEXT:
                // Each created row gets a fresh inner content holder, which
                // createContentViewHolder wraps in the shared common frame.
                viewHolder = createContentViewHolder(parent, layoutInflater, new TextMessageHolder());
                break;
            case ITEM_TYPE.ITEM_TYPE_IMAGE:
                viewHolder = createContentViewHolder(parent, layoutInflater, new ImageMessageHolder());
                break;
            case ITEM_TYPE.ITEM_TYPE_STICKER:
                viewHolder = createContentViewHolder(parent, layoutInflater, new StickerMessageHolder());
                break;
            case ITEM_TYPE.ITEM_TYPE_POST:
                viewHolder = createContentViewHolder(parent, layoutInflater, new PostMessageHolder());
                break;
            case ITEM_TYPE.ITEM_TYPE_AUDIO:
                viewHolder = createContentViewHolder(parent, layoutInflater, new AudioMessageHolder());
                break;
            case ITEM_TYPE.ITEM_TYPE_MERGE_FORWARD:
                viewHolder = createContentViewHolder(parent, layoutInflater, new MergeForwardMessageHolder());
                break;
            case ITEM_TYPE.ITEM_TYPE_FILE:
                viewHolder = createContentViewHolder(parent, layoutInflater, new FileMessageHolder());
                break;
            case ITEM_TYPE.ITEM_TYPE_MEDIA:
                viewHolder = createContentViewHolder(parent, layoutInflater, new MediaMessageHolder());
                break;
            default:
                viewHolder = createContentViewHolder(parent, layoutInflater, new UnknownMessageHolder());
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View contentView = layoutInflater.inflate(R.layout.savebox_detail_header, parent, false);
        return new DetailHeaderHolder(contentView, layoutInflater, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteMessageInfo messageInfo = getItem(position);

        // This test repeats the one in getItemViewType, so the DetailHeaderHolder created for the
        // header view type is always filled by the header binder.
        if (showType == ShowType.DETAIL && position == 0) {
            itemBinderFactory.bindHeader(holder, messageInfo, showType);
        } else {
            // Every other row goes through bind, which first applies the show-type strategy and
            // casts the holder to ItemListCommonHolder.
            itemBinderFactory.bind(holder, messageInfo, showType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item is read before the header check, so every position needs a non-null item. For
        // example, in DETAIL mode with three items, position 0 returns 1 (header), and position 1
        // holding a TEXT message returns 2.
        FavoriteMessageInfo list = getItem(position);
        Message message = list.getSourceMessage();
        if (showType == ShowType.DETAIL && position == 0) {
            return ITEM_TYPE.ITEM_TYPE_DETAIL_HEADER;
        }
        // A favorite with no source message is shown with the unknown holder.
        if (message == null) {
            return ITEM_TYPE.ITEM_TYPE_UNKNOWN;
        }

        // This mapping has to stay in step with the cases in onCreateViewHolder and with the
        // binder map in ItemBinderFactory, or a row is bound by a binder that does not match its
        // holder.
        switch (message.getType()) {
            case TEXT:
                return ITEM_TYPE.ITEM_TYPE_TEXT;
            case IMAGE:
                return ITEM_TYPE.ITEM_TYPE_IMAGE;
            case STICKER:
                return ITEM_TYPE.ITEM_TYPE_STICKER;
            case POST:
                return ITEM_TYPE.ITEM_TYPE_POST;
            case AUDIO:
                return ITEM_TYPE.ITEM_TYPE_AUDIO;
            case MERGE_FORWARD:
                return ITEM_TYPE.ITEM_TYPE_MERGE_FORWARD;
            case FILE:
                return ITEM_TYPE.ITEM_TYPE_FILE;
            case MEDIA:
                return ITEM_TYPE.ITEM_TYPE_MEDIA;
            default:
                return ITEM_TYPE.ITEM_TYPE_UNKNOWN;
        }
    }

    @NonNull
    private ItemListCommonHolder createContentViewHolder(ViewGroup parent, LayoutInflater layoutInflater, BaseContentHolder baseContentHolder) {
        // The common frame is inflated here and the type-specific holder is passed in with it. The
        // adapter is passed too, because ItemCommonBinder reaches the click listeners through the
        // holder's adapter.
        View contentView = layoutInflater.inflate(R.layout.save_items_common_holer_layout, parent, false);
        return new ItemListCommonHolder(contentView, layoutInflater, this, baseContentHolder);
    }

    /**
     * SOURCE retention keeps these as plain int constants; the annotation does not exist at
     * runtime. The values are the view type ids that getItemViewType returns and
     * onCreateViewHolder switches on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEM_TYPE {
        int ITEM_TYPE_UNKNOWN = 0;
        int ITEM_TYPE_DETAIL_HEADER = 1;
        int ITEM_TYPE_TEXT = 2;
        int ITEM_TYPE_IMAGE = 3;
        int ITEM_TYPE_STICKER = 4;
        int ITEM_TYPE_POST = 5;
        int ITEM_TYPE_AUDIO = 6;
        int ITEM_TYPE_MERGE_FORWARD = 7;
        int ITEM_TYPE_FILE = 8;
        int ITEM_TYPE_MEDIA = 9;
    }

    /**
     * LIST fills the time and source line of each row. DETAIL hides that bottom info, stretches
     * rows to full width and puts a header at position 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
        int LIST = 1;
        int DETAIL = 2;
    }


    private OnRecyclerViewLongClickListener recyclerLongClickListener;
    private OnRecyclerViewClickListener recyclerClickListener;
    /**
     * Unlike the item listeners, the image and sticker listeners are public fields; each holds
     * whatever was last set, which may be null.
     */
    public OnImageClickListener imageClickListener;
    public OnStickerClickListener stickerClickListener;

    public interface OnRecyclerViewLongClickListener {
        boolean onItemLongClick(View itemView, FavoriteMessageInfo info);
    }

    public interface OnRecyclerViewClickListener {
        void onItemClick(View itemView, FavoriteMessageInfo info);
    }

    public interface OnImageClickListener {
        void onImageClick(View itemView, FavoriteMessageInfo info);
    }

    public interface OnStickerClickListener {
        void onStickerClick(View itemView, FavoriteMessageInfo info);
    }

    public void setOnRecyclerViewLongClickListener(OnRecyclerViewLongClickListener recyclerLongClickListener) {
        this.recyclerLongClickListener = recyclerLongClickListener;
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener recyclerClickListener) {
        this.recyclerClickListener = recyclerClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        imageClickListener = onImageClickListener;
    }

    public void setOnStickerClickListener(OnStickerClickListener onStickerClickListener) {
        stickerClickListener = onStickerClickListener;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return itemLongClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return itemClickListener;
    }

    /**
     * A single instance is shared by all rows. It reads the favorite from the view's tag, and it
     * returns false (not consumed) when no external listener is set or the tag is empty.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View itemView) {
            if (recyclerLongClickListener != null && itemView.getTag() != null) {
                FavoriteMessageInfo list = (FavoriteMessageInfo) itemView.getTag();
                boolean result = recyclerLongClickListener.onItemLongClick(itemView, list);
                return result;
            }
            return false;
        }
    };

    /**
     * Works like the long-click listener: it does nothing unless both an external listener and a
     * tagged favorite are present.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            if (recyclerClickListener != null && itemView.getTag() != null) {
                FavoriteMessageInfo list = (FavoriteMessageInfo) itemView.getTag();
                recyclerClickListener.onItemClick(itemView, list);
            }
        }
    };
}
