/*
 * Binds the type-4 panel row: a horizontal strip of already picked items and a create-group
 * button, each shown only when it has content. Taps on the button, removals from the strip and
 * strip scrolls are passed on to the adapter's listener. computeHeight derives the row height from
 * the same two conditions that decide what is shown.
 */
package com.ss.android.lark.forward.view.adapter.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.FuncBean;
import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.view.adapter.ForwardAdapter;
import com.ss.android.lark.forward.view.adapter.holder.ForwardFuncPanelViewHolder;
import com.ss.android.lark.forward.view.selected.ForwardSelectedView;
import com.ss.android.lark.module.R;
import com.ss.android.util.UIUtils;

public class FuncPanelDataBinder implements IDataBinder {
    private Context mContext;
    private ForwardAdapter.OnItemSelectListener mListener;
    /**
     * Changed only through setSelectMode, which BinderFactory calls.
     */
    private boolean mSelectMode = true;

    public FuncPanelDataBinder(Context context, ForwardAdapter.OnItemSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void bindPanel(ForwardFuncPanelViewHolder holder, FuncBean item) {
        holder.mSelectedView.setVisibility(mSelectMode ? View.GONE : View.VISIBLE);
        // The strip shows only when there are picked items; its scroll position is restored before
        // the items are set.
        if (item.getItems().size() == 0) {
            holder.mSelectedView.setVisibility(View.GONE);
        } else {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mSelectedView.setScrollXPosition(item.getPosition());
            holder.mSelectedView.setPickedItems(item.getItems());
        }
        // The create-group button follows the item's visible flag, which computeHeight also reads.
        holder.mCreateChatGroup.setVisibility(item.getVisible() ? View.VISIBLE : View.GONE);

        // Listeners are set again on each bind so that a recycled holder reports to this binder's
        // listener; a null listener drops the events.
        holder.mCreateChatGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCreateChatGroup();
                }
            }
        });

        //移除选中的item及滑动位置回调
        holder.mSelectedView.setOnSelectedOperationListener(new ForwardSelectedView.OnSelectedOperationListener() {
            @Override
            public void onItemRemoved(CommonPickBean bean) {
                if (mListener != null) {
                    mListener.onSelectedItemRemoved(bean);
                }
            }

            @Override
            public void onScrollPositionChanged(Position position) {
                if (mListener != null) {
                    mListener.onPositionSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemHeight(ForwardBean item) {
        return computeHeight((FuncBean) item);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, ForwardBean item) {
        bindPanel((ForwardFuncPanelViewHolder) holder, (FuncBean) item);
    }

    public ForwardFuncPanelViewHolder createPanelViewHolder(ViewGroup parent) {
        final View root = LayoutInflater.from(mContext).inflate(R.layout.activity_forward_func_panel_item, parent, false);
        return new ForwardFuncPanelViewHolder(root);
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createPanelViewHolder(parent);
    }

    /**
     * The height adds up from the two parts: 42.5dp for the button alone, 60dp for the strip
     * alone, and 42.5 + 60 = 102.5dp for both; with neither, the row collapses to 0.
     */
    public int computeHeight(FuncBean item) {
        if (item.getItems().size() == 0 && !item.getVisible()) {
            return 0;
        } else if (item.getItems().size() == 0 && item.getVisible()) {
            return UIUtils.dp2px(mContext, 42.5f);
        } else if (item.getItems().size() != 0 && !item.getVisible()) {
            return UIUtils.dp2px(mContext, 60.0f);
        } else {
            return UIUtils.dp2px(mContext, 102.5f);
        }
    }
}
