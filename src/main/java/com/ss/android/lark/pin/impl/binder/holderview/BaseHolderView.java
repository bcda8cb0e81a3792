package com.ss.android.lark.pin.impl.binder.holderview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.pin.impl.binder.viewholder.PinViewHolder;
import com.ss.android.lark.pin.impl.entity.Pin;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.util.DateTimeUtils;

/**
 * A kind of pin row in the pin list: every row shows the sender, the time sent and who pinned it;
 * each kind adds its content (bind) and the taps on it (bindListeners). Taps on the content go to
 * the list's content listener; a long press shows the pin's actions.
 */
public abstract class BaseHolderView<VH extends PinViewHolder, D extends PinInfo> extends MultiTypeItemHolderView<D, VH> {
    protected PinMessageAdapter.OnContentViewClickListener listener;

    public BaseHolderView(Context context, PinMessageAdapter.OnContentViewClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Makes the row's holder (each kind inflates its own content). */
    public VH inflateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no view holder");
    }

    @Override
    public VH createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void bindItem(@NonNull VH holder, int position, D item) {
        bind(holder, position, item);
    }

    /** Shows who sent the message, when, and who pinned it; then wires the content's taps. */
    public void bind(@NonNull VH holder, int position, D info) {
        holder.mNameTV.setText(info.getSenderDisplayName());
        holder.mTimeTV.setText(DateTimeUtils.formatTime(context, info.getMessage().getCreateTime(), false));
        Pin pin = info.getPin();
        if (pin != null) {
            holder.mPinDescTV.setVisibility(View.VISIBLE);
            holder.mPinDescTV.setText(UIHelper.mustacheFormat(R.string.Lark_Pin_MarkForAPinnedItem, "user", pin.getOperatorName()));
        } else {
            holder.mPinDescTV.setVisibility(View.GONE);
        }
        bindListeners(holder, info);
    }

    /** Wires the taps on the content; by default a long press on the row shows the pin's actions. */
    protected void bindListeners(VH holder, D info) {
        holder.mContentLayout.setOnLongClickListener(getLongClickListener(info));
    }

    protected View.OnLongClickListener getLongClickListener(final D info) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClick(v, -1, info);
            }
        };
    }

    /**
     * A long press on the pin: told to the content listener; without one, it is the row's long
     * press (the list's row listener).
     */
    protected boolean handleLongClick(View view, int position, D info) {
        if (listener != null) {
            return listener.onContentLongClick(view, info);
        }
        if (view.getParent() instanceof RecyclerView) {
            return view.performLongClick();
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View && !((View) parent).isLongClickable()) {
            parent = parent.getParent();
        }
        return parent instanceof View && ((View) parent).performLongClick();
    }
}
