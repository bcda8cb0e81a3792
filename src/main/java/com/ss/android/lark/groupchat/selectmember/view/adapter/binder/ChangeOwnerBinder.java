/*
 * Sets up one member row for the change-owner list: the checkbox and owner tag are hidden, link
 * and phone recognition in the status text is turned off, and the row stays enabled. Every item
 * can be picked, and a tap is passed on as a single onItemClicked rather than as a select or
 * deselect. Rows are grouped by the item's index character.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter.binder;

import android.view.View;

import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.view.adapter.SelectMemberViewHolder;

public class ChangeOwnerBinder implements IBindDetail, IFuncBinder<SelectMemberViewHolder, SelectBean> {

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void bind(SelectMemberViewHolder holder, SelectBean bean, int position) {
        hideCheckBox(holder, bean);
        hideOwnerTag(holder, bean);
        disableRecognize(holder);
        // Enabled state is set on every bind, so a holder that was disabled for an earlier item
        // does not carry that state over.
        holder.itemView.setEnabled(true);
        holder.mSelectedCB.setEnabled(true);
    }

    @Override
    public int getSectionKey(SelectBean indexBean, int position) {
        return indexBean.getIndexChar();
    }

    @Override
    public boolean isSelectable(SelectBean item) {
        return true;
    }

    @Override
    public void dispatchSelectChange(SelectBean item, OnSelectChangeListener callback) {
        // With no listener the tap is dropped.
        if (callback == null) {
            return;
        }
        callback.onItemClicked(item);
    }

    public void hideCheckBox(SelectMemberViewHolder holder, SelectBean bean) {
        holder.mSelectedCB.setVisibility(View.GONE);
    }

    public void hideOwnerTag(SelectMemberViewHolder holder, SelectBean bean) {
        holder.groupOwnerTag.setVisibility(View.GONE);
    }

    public void disableRecognize(SelectMemberViewHolder holder) {
        holder.mUserStatus.setNeedToRecognize(false);
    }
}
