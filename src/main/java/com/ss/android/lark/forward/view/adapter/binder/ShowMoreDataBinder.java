/*
 * Binds the type-3 row that switches between showing more and fewer items. A tap reports the
 * inverted expanded state to the listener and to statistics, then rotates the arrow; the label
 * changes only when the row is rebound. Height is a fixed 32dp, and select mode has no effect.
 */
package com.ss.android.lark.forward.view.adapter.binder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.forward.bean.ExpandBean;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.view.adapter.ForwardAdapter;
import com.ss.android.lark.forward.view.adapter.holder.ForwardExpandItemViewHolder;
import com.ss.android.lark.module.R;
import com.ss.android.lark.statistics.forward.ForwardHitPoint;
import com.ss.android.util.UIUtils;

public class ShowMoreDataBinder implements IDataBinder {

    private Context mContext;
    private ForwardAdapter.OnItemSelectListener mListener;

    public ShowMoreDataBinder(Context context, ForwardAdapter.OnItemSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void bindExpand(final ForwardExpandItemViewHolder holder, final ExpandBean item) {
        // The label reflects the item's state at bind time: a collapsed item offers "show more",
        // an expanded one "show less".
        if (!item.getExpanded()) {
            holder.mTextView.setText(R.string.Lark_Legacy_ItemShowMore);
        } else {
            holder.mTextView.setText(R.string.Lark_Legacy_ItemShowLess);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener and the statistics call both get the inverse of the current
                    // state; with no listener neither is called, but the arrow still turns.
                    mListener.onExpandChanged(!item.getExpanded());
                    ForwardHitPoint.Companion.sendExpandClick(!item.getExpanded());
                }
                // Passes the value of getExpanded() as it reads after the listener call.
                animateArrow(holder.mArrow, item.getExpanded());
            }
        });
    }

    private void animateArrow(final View arrow, final boolean expanded) {
        // Runs for 100ms, and the rotation follows the animated fraction; for example, at 0.5 both
        // directions sit at 90 degrees.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // When not expanded the arrow turns from 0 to 180 degrees; when expanded it turns
                // back from 180 to 0.
                if (!expanded) {
                    arrow.setRotation(180 * valueAnimator.getAnimatedFraction());
                } else {
                    arrow.setRotation(180 * (1 - valueAnimator.getAnimatedFraction()));
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public int getItemHeight(ForwardBean item) {
        return computeHeight((ExpandBean) item);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, ForwardBean item) {
        bindExpand((ForwardExpandItemViewHolder) holder, (ExpandBean) item);
    }

    /**
     * The show-more row looks the same in every mode, so the mode is ignored.
     */
    @Override
    public void setSelectMode(boolean selectMode) {
    }

    public ForwardExpandItemViewHolder createExpandViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.forward_expand_item, parent, false);
        return new ForwardExpandItemViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createExpandViewHolder(parent);
    }

    public int computeHeight(ExpandBean item) {
        return UIUtils.dp2px(mContext, 32);
    }
}
