/*
 * Binds the parts that chat and chatter pick rows share: the highlighted title, the avatar, the
 * hidden description and the selection checkbox. Selection state lives on the item's hidden flag,
 * and clicks are reported to the adapter's listener.
 */
package com.ss.android.lark.forward.view.adapter.binder;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.view.adapter.ForwardAdapter;
import com.ss.android.lark.forward.view.adapter.holder.ForwardPickItemViewHolder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.TextUtil;

import org.jetbrains.annotations.NotNull;

public class CommonPickBinder {


    private Context mContext;
    private ForwardAdapter.OnItemSelectListener mListener;
    //昵称高亮色
    private int mHighlightColor;
    /**
     * Fixed at construction; the chat and chatter binders build a fresh instance whenever the mode
     * changes.
     */
    private boolean mSelectMode;

    public CommonPickBinder(Context context, @NotNull ForwardAdapter.OnItemSelectListener listener, boolean selectMode) {
        mContext = context;
        mListener = listener;
        mHighlightColor = mContext.getResources().getColor(R.color.lkui_blue_6);
        mSelectMode = selectMode;
    }

    public void bind(ForwardPickItemViewHolder holder, CommonPickBean item) {
        bindName(holder, item);
        bindDescription(holder, item);
        bindSelection(holder, item);
    }

    private void bindName(ForwardPickItemViewHolder holder, final CommonPickBean item) {
        // Marks the title's hit terms in the highlight color; the avatar is loaded at 40 by 40.
        holder.mNameTV.setText(TextUtil.highColorText(item.getTitle(), item.getTitleHitTerms(), mHighlightColor));
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(mContext, item.getAvatarKey(),
                holder.mSingleAvatarIV, 40, 40);
    }

    private void bindDescription(ForwardPickItemViewHolder holder, final CommonPickBean item) {
        // The description line is always hidden, whatever the item holds.
        holder.mDescriptionTV.setVisibility(View.GONE);
    }

    private void bindSelection(final ForwardPickItemViewHolder holder, final CommonPickBean item) {
        // When true, rows show no checkbox and a click only reports onItemClicked; when false, the
        // checkbox mirrors the item's hidden flag.
        if (mSelectMode) {
            holder.mSelectedCB.setVisibility(View.GONE);
        } else {
            holder.mSelectedCB.setVisibility(View.VISIBLE);
            holder.mSelectedCB.setChecked(item.isHidden());
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectMode) {
                    mListener.onItemClicked(item);
                    return;
                }
                // The listener is told before the flag flips, so it still sees the old state.
                // Example: with hidden false, a click calls onItemSelected, then sets hidden to
                // true and checks the box.
                final boolean selectedBefore = item.isHidden();
                if (selectedBefore) {
                    mListener.onItemUnselected(item);
                } else {
                    mListener.onItemSelected(item);
                }
                item.setHidden(!selectedBefore);
                holder.mSelectedCB.setChecked(!selectedBefore);
            }
        };
        // The row and the checkbox share one listener, so a tap on either toggles the item once.
        holder.itemView.setOnClickListener(listener);
        holder.mSelectedCB.setOnClickListener(listener);
    }
}
