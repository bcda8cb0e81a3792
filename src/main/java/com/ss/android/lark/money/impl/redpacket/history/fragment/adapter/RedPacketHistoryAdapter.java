/*
 * Turns a list of history item value objects into RecyclerView rows of three kinds, selected by
 * each item's type field: 0 is a history entry, 1 a no-more footer and 2 an empty footer.
 * getItemViewType maps the item type to a view type, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills entry rows with name, amount, time, description and avatar, or
 * sets the empty footer text from the history type passed to the constructor. A click on an entry
 * row reports the item id to the listener registered through setOnItemClickListener.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.history.fragment.RedPacketHistoryFragment;
import com.ss.android.lark.money.impl.redpacket.history.fragment.vo.RedPacketHistoryItemVO;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.UIUtils;

public class RedPacketHistoryAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, RedPacketHistoryItemVO> {
    /**
     * Avatar load size in pixels, computed once for the class from 40dp and used as both width and
     * height.
     */
    private static final int avatarSize = UIHelper.dp2px(40.0F);

    private Context context;
    private int historyType;
    private OnItemClickListener itemClickListener;

    public RedPacketHistoryAdapter(Context context, int type) {
        this.context = context;
        historyType = type;
    }

    @Override
    public int getItemViewType(int position) {
        RedPacketHistoryItemVO item = getItem(position);
        // Any type other than 1 or 2 falls back to view type 0, the entry layout. For example, an
        // item with type 7 gets an entry holder.
        switch (item.type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            default:
            {
                View view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_history, parent, false);
                return new RedPacketHistoryHolder(view);
            }
            case 1:
            {
                View view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_history_no_more_footer, parent, false);
                // The no-more footer binds no data, so an anonymous holder is enough, and
                // onBindViewHolder skips type 1.
                return new RecyclerView.ViewHolder(view) {};
            }
            case 2:
            {
                View view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_history_empty_footer, parent, false);
                return new RedPacketHistoryEmptyHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedPacketHistoryItemVO item = getItem(position);
        if (item.type == 0) {
            bindItemHolder(holder, item);
        } else if (item.type == 2) {
            bindEmptyHolder(holder);
        }
    }

    private void bindEmptyHolder(RecyclerView.ViewHolder holder) {
        RedPacketHistoryEmptyHolder emptyHolder = (RedPacketHistoryEmptyHolder) holder;
        // Only TYPE_GRAB and TYPE_SEND set text here. Any other history type leaves the text view
        // as it already is.
        if (historyType == RedPacketHistoryFragment.TYPE_GRAB) { // 收到
            emptyHolder.mEmptyTV.setText(UIHelper.getString(R.string.Lark_Legacy_HongbaoHistoryNeverReceived));
        } else if (historyType == RedPacketHistoryFragment.TYPE_SEND) { // 已发出
            emptyHolder.mEmptyTV.setText(UIHelper.getString(R.string.Lark_Legacy_HistorySendEmpty));
        }
    }

    private void bindItemHolder(RecyclerView.ViewHolder holder, final RedPacketHistoryItemVO item) {
        RedPacketHistoryHolder itemHolder = (RedPacketHistoryHolder) holder;
        itemHolder.mNameTV.setText(item.name);
        itemHolder.mMoneyTV.setText(item.amount);
        itemHolder.mDateTV.setText(item.time);
        itemHolder.mStatusTV.setText(item.description);

        // An empty or null avatar key shows the placeholder drawable instead of loading an image,
        // so in that case a reused row does not keep the previous avatar.
        if (!TextUtils.isEmpty(item.avatarKey)) {
            LarkModuleManager.getModule(IImageModule.class)
                    .loadImage(context, item.avatarKey, itemHolder.mAvatarIV, avatarSize, avatarSize);
        } else { // 设默认头像
            itemHolder.mAvatarIV.setImageDrawable(UIUtils.getDrawable(context, R.drawable.chat_window_image_item_holder));
        }

        // The listener is set again on every bind because holders are reused, and it captures this
        // row's item. itemClickListener is read at click time, so a listener registered later
        // still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item.id);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }

}
