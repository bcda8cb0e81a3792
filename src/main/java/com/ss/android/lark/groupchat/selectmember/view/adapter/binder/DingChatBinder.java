/*
 * Sets up one member row for the ding-chat multi-select list: the checkbox is always visible and
 * mirrors the bean's selection, the owner tag is hidden, status recognition is off and the row is
 * enabled. Every item can be selected. When a selection changes, the bean's current isSelected
 * value decides whether the listener hears onSelected or onDeselected. That flag must therefore be
 * updated before dispatchSelectChange is called.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter.binder;

import android.view.View;

import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.view.adapter.SelectMemberViewHolder;

public class DingChatBinder implements IBindDetail, IFuncBinder<SelectMemberViewHolder, SelectBean> {

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public void bind(SelectMemberViewHolder holder, SelectBean bean, int position) {
        updateCheckBox(holder, bean);
        hideOwnerTag(holder, bean);
        disableRecognize(holder);
        // The row is enabled on every bind, so a previously disabled holder recovers.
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
        if (callback == null) {
            return;
        }
        // The branch reads the flag as it is now, so calling this before the flag changes would
        // report the opposite event.
        if (item.isSelected()) {
            callback.onSelected(item);
        } else {
            callback.onDeselected(item);
        }
    }

    public void updateCheckBox(SelectMemberViewHolder holder, SelectBean bean) {
        holder.mSelectedCB.setVisibility(View.VISIBLE);
        holder.mSelectedCB.setChecked(bean.isSelected());
    }

    public void hideOwnerTag(SelectMemberViewHolder holder, SelectBean bean) {
        holder.groupOwnerTag.setVisibility(View.GONE);
    }

    public void disableRecognize(SelectMemberViewHolder holder) {
        holder.mUserStatus.setNeedToRecognize(false);
    }
}
