/*
 * Maps each pin-list item to a row kind and builds the holder view for that kind. The adapter
 * first asks getItemViewType for an int, then passes that int back to createItemHolderView. The
 * TYPE_ constants are therefore the only link between the two switches: a pin classed as one type
 * gets the matching holder, and TYPE_OTHER or any unmatched value falls back to the summary row.
 * Every holder gets the activity as its context. All rows except the footer and voice rows get the
 * content click listener.
 */
package com.ss.android.lark.pin.impl.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.utils.MessageDisplayTextUtil;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.pin.impl.binder.holderview.AudioHolderView;
import com.ss.android.lark.pin.impl.binder.holderview.BaseHolderView;
import com.ss.android.lark.pin.impl.binder.holderview.ImageHolderView;
import com.ss.android.lark.pin.impl.binder.holderview.MediaHolderView;
import com.ss.android.lark.pin.impl.binder.holderview.MergeForwardHolderView;
import com.ss.android.lark.pin.impl.binder.holderview.PostHolderView;
import com.ss.android.lark.pin.impl.binder.holderview.StickerHolderView;
import com.ss.android.lark.pin.impl.binder.holderview.TextHolderView;
import com.ss.android.lark.pin.impl.binder.viewholder.PinViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.widget.recyclerview.MultiTypeAdapter;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

/**
 * The rows of the pin list, one kind per message type (text, post, image, video, sticker, merged
 * forward, voice; any other pin shows the message's summary text), and the loading row at its end
 * (PinMessageAdapter's view type -2).
 */
public class PinBinderFactory implements MultiTypeAdapter.ItemTypeViewFactory<PinInfo> {
    /**
     * View-type ids. Each must be distinct so that the int from getItemViewType selects the same
     * holder again in createItemHolderView. The footer's id is negative, which keeps it apart from
     * the message kinds, numbered 0 to 7.
     */
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_POST = 2;
    private static final int TYPE_IMAGE = 3;
    private static final int TYPE_MEDIA = 4;
    private static final int TYPE_STICKER = 5;
    private static final int TYPE_MERGE_FORWARD = 6;
    private static final int TYPE_AUDIO = 7;

    /**
     * Passed as the context of every holder view this factory makes.
     */
    private final Activity activity;
    /**
     * Handed only to the voice row, which takes the adapter instead of the content click listener.
     */
    private final PinMessageAdapter adapter;
    /**
     * Given to each message row as its content listener. It may be null: the summary and image
     * rows then ignore taps, and long presses fall back to the parent view's own long-press
     * handling.
     */
    private final PinMessageAdapter.OnContentViewClickListener contentViewClickListener;

    public PinBinderFactory(Activity activity, PinMessageAdapter adapter,
                            PinMessageAdapter.OnContentViewClickListener contentViewClickListener) {
        this.activity = activity;
        this.adapter = adapter;
        this.contentViewClickListener = contentViewClickListener;
    }

    @Override
    public int getItemViewType(PinInfo item) {
        // The footer is checked before the message is read, so getMessage is only called on real
        // pins.
        if (item instanceof PinMessageAdapter.FooterMessageInfo) {
            return TYPE_FOOTER;
        }
        Message.Type type = item.getMessage().getType();
        // A switch on a null enum throws NullPointerException, so a message with no type is shown
        // as a summary row instead.
        if (type == null) {
            return TYPE_OTHER;
        }
        switch (type) {
            case TEXT:
                return TYPE_TEXT;
            case POST:
                return TYPE_POST;
            case IMAGE:
                return TYPE_IMAGE;
            case MEDIA:
                return TYPE_MEDIA;
            case STICKER:
                return TYPE_STICKER;
            case MERGE_FORWARD:
                return TYPE_MERGE_FORWARD;
            case AUDIO:
                return TYPE_AUDIO;
            // Any type not listed above is shown as a summary row.
            default:
                return TYPE_OTHER;
        }
    }

    @Override
    public MultiTypeItemHolderView createItemHolderView(int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                return new FooterHolderView(activity);
            case TYPE_TEXT:
                return new TextHolderView(activity, contentViewClickListener);
            case TYPE_POST:
                return new PostHolderView(activity, contentViewClickListener);
            case TYPE_IMAGE:
                return new ImageHolderView(activity, contentViewClickListener);
            case TYPE_MEDIA:
                return new MediaHolderView(activity, contentViewClickListener);
            case TYPE_STICKER:
                return new StickerHolderView(activity, contentViewClickListener);
            case TYPE_MERGE_FORWARD:
                return new MergeForwardHolderView(activity, contentViewClickListener);
            case TYPE_AUDIO:
                return new AudioHolderView(activity, adapter);
            default:
                // Reached for TYPE_OTHER and for any value not matched above.
                return new SummaryHolderView(activity, contentViewClickListener);
        }
    }

    /** Any other pin: the message's summary text (as the chat list shows it). */
    static class SummaryHolderView extends BaseHolderView<SummaryHolderView.ViewHolder, PinInfo> {
        SummaryHolderView(Context context, PinMessageAdapter.OnContentViewClickListener listener) {
            super(context, listener);
        }

        @Override
        public ViewHolder inflateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
            // This repeats the two-step inflation of PinViewHolder.inflate, which is
            // package-private in the viewholder package and cannot be called from here. The shared
            // row frame is inflated unattached, then the summary content is attached inside its
            // content area.
            View itemView = layoutInflater.inflate(R.layout.pin_item_layout, parent, false);
            layoutInflater.inflate(R.layout.pin_item_summary_content, (ViewGroup) itemView.findViewById(R.id.pin_item_content), true);
            return new ViewHolder(itemView);
        }

        @Override
        public void bind(@NonNull ViewHolder holder, int position, PinInfo info) {
            // Sets sender, time and pin line and wires the listeners; only then is the summary
            // text filled in.
            super.bind(holder, position, info);
            holder.summaryTV.setText(MessageDisplayTextUtil.getDisplayText(context, info.getMessage()));
        }

        /**
         * Replaces the default, so the long press sits on the summary text rather than on the
         * content layout. Taps do nothing when no listener was given.
         */
        @Override
        protected void bindListeners(ViewHolder holder, final PinInfo info) {
            holder.summaryTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(v, info);
                    }
                }
            });
            holder.summaryTV.setOnLongClickListener(getLongClickListener(info));
        }

        static class ViewHolder extends PinViewHolder {
            TextView summaryTV;

            ViewHolder(View itemView) {
                super(itemView);
                summaryTV = itemView.findViewById(R.id.pin_summary_content);
            }
        }
    }

    /** The last row: a spinner while the next page loads. */
    static class FooterHolderView extends MultiTypeItemHolderView<PinInfo, RecyclerView.ViewHolder> {
        FooterHolderView(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.pin_item_footer, parent, false)) {
            };
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder, int position, PinInfo item) {
            // The spinner shows only for a footer item whose loading flag is set. Any other item
            // hides it, and since visibility is set on every bind, a reused footer returns to GONE
            // once loading ends.
            boolean loading = item instanceof PinMessageAdapter.FooterMessageInfo && ((PinMessageAdapter.FooterMessageInfo) item).loading;
            holder.itemView.findViewById(R.id.pin_footer_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
