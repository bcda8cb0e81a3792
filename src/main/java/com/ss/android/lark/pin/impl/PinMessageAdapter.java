/*
 * Holds the pin list for the RecyclerView and always appends one footer row after the pins to show
 * the loading state. The first setPins fills the list with a full refresh. Later calls diff the
 * old list against the new one with DiffUtil and then replace the contents. Rows for pins newer
 * than the last-seen value and not yet read get a pale yellow background that fades out once. Each
 * row's animator is kept in its view tag for reuse.
 */
package com.ss.android.lark.pin.impl;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.pin.impl.entity.Pin;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.widget.recyclerview.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PinMessageAdapter extends MultiTypeAdapter {
    /**
     * Compared with pin timestamps to pick which rows to highlight; a value of -1 or 0 turns
     * highlighting off.
     */
    private long lastSeenTime = -1;
    /**
     * Holds the full highlight for the first half of the animation, then fades linearly. At t =
     * 0.75 the output is 0.5, so over 3000 ms the colour stays solid for 1500 ms and is gone at
     * 3000 ms.
     */
    private TimeInterpolator highlightInterpolator = new TimeInterpolator() {
        public float getInterpolation(float t) {
            if (t <= 0.5) return 0;
            return 2 * t - 1;
        }
    };
    private List<PinInfo> pins = new ArrayList<>();
    private FooterMessageInfo footer = new FooterMessageInfo();

    @Override
    public Object getItem(int position) {
        return getPinInfo(position);
    }

    public PinMessageAdapter(RecyclerView recyclerView, Activity context) {
    }

    public PinInfo getPinInfo(int position) {
        // Any position at or past the pin count resolves to the footer object, so the footer row
        // has an item to bind.
        if (position < pins.size()) {
            return pins.get(position);
        }
        return footer;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty pin list still has one row.
        return pins.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < pins.size()) {
            return super.getItemViewType(position);
        }
        // view type of the loading footer
        return -2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (lastSeenTime <= 0) {
            return;
        }
        PinInfo pin = getPinInfo(position);
        Pin pinModel = null;
        if (pin != null) {
            pinModel = pin.getPin();
        }
        ObjectAnimator tagAnim = (ObjectAnimator) holder.itemView.getTag(R.id.avatar_key);
        // Each pin is highlighted once. Marking it read sends a later rebind of the same pin to
        // the else branch. That branch cancels a running animation and resets the background to
        // transparent, so a recycled view does not keep another pin's highlight.
        if (this.lastSeenTime > 0 && pinModel != null && pinModel.getTimeStamp() > this.lastSeenTime && !pinModel.isHasRead()) {
            pinModel.setHasRead(true);
            if (tagAnim == null) {
                tagAnim = ObjectAnimator.ofInt(holder.itemView, "backgroundColor", Color.argb(255, 252, 249, 220), Color.argb(0, 252, 249, 220));
                tagAnim.setDuration(3000);
                tagAnim.setInterpolator(highlightInterpolator);
                tagAnim.setEvaluator(new ArgbEvaluator());
                holder.itemView.setTag(R.id.avatar_key, tagAnim);
            }
            tagAnim.start();
        } else if (tagAnim != null) {
            tagAnim.cancel();
            holder.itemView.setBackgroundColor(Color.argb(0, 252, 249, 220));
        }
    }

    public void setFooterLoading(boolean showLoading) {
        // Repeated calls with the same value are skipped. The footer sits at getItemCount() - 1;
        // with no pins that is position 0, and no change is notified.
        if (footer.loading == showLoading) {
            return;
        }
        footer.loading = showLoading;
        int pos = getItemCount() - 1;
        if (pos > 0) {
            notifyItemChanged(pos);
        }
    }

    public void setPins(List<PinInfo> pins, long lastLoadPinId) {
        lastSeenTime = lastLoadPinId;
        // An empty current list gets a full refresh without diffing. Otherwise the diff is
        // computed and dispatched while this.pins still holds the old list, and only then is the
        // list replaced. The footer comes after the pins, so diff positions match adapter
        // positions.
        if (this.pins.size() == 0) {
            this.pins.addAll(pins);
            notifyDataSetChanged();
            return;
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(this.pins, pins));
        diffResult.dispatchUpdatesTo(this);
        this.pins.clear();
        this.pins.addAll(pins);
    }

    public List<PinInfo> getPins() {
        return pins;
    }

    /**
     * 用来表示Adapter是否需要显示加载View的
     */
    public class FooterMessageInfo extends PinInfo {
        public boolean loading;

        /**
         * An empty message, a null pin and an empty string make up a placeholder PinInfo, which
         * getPinInfo returns for the last position.
         */
        public FooterMessageInfo() {
            super(new Message(), null, "");
        }
    }

    /**
     * Compares pins by isSameItem for identity and by equals for content; null lists are treated
     * as empty.
     */
    class DiffCallback extends DiffUtil.Callback {
        private List<PinInfo> oldList;
        private List<PinInfo> newList;

        public DiffCallback(List<PinInfo> oldList, List<PinInfo> newList) {
            this.oldList = oldList;
            this.newList = newList;
            if (this.oldList == null) {
                this.oldList = new ArrayList<>();
            }
            if (this.newList == null) {
                this.newList = new ArrayList<>();
            }
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).isSameItem(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // PinInfo keeps Object.equals, so only the same object counts as unchanged: a pin that
            // was loaded again is rebound, as isSameContent would miss an edited message.
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    public interface OnContentViewClickListener {
        /**
         * 消息体点击事件
         *
         * @param parentView view
         * @param pinInfo    pin
         */
        void onContentClick(View parentView, PinInfo pinInfo);

        /**
         * 消息体长按事件
         *
         * @param parentView view
         * @param pinInfo    pin
         */
        boolean onContentLongClick(View parentView, PinInfo pinInfo);
    }
}
