/*
 * Sets up one member row for the remove-members list. Disabled beans get no checkbox, show the
 * owner tag, sort into their own section and cannot be selected. All other beans show a checkbox
 * that mirrors their selection. For customer-service chats, disabled members and bots are also
 * greyed out: the row and checkbox are disabled and the box is unchecked. Selection changes go to
 * the listener as onSelected or onDeselected, depending on the bean's flag at dispatch time.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter.binder;

import android.view.View;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.view.adapter.SelectMemberViewHolder;

public class ReduceMemberBinder implements IBindDetail, IFuncBinder<SelectMemberViewHolder, SelectBean> {
    /**
     * May be null; the customer-service rule in bind is then skipped.
     */
    Chat chat;

    public ReduceMemberBinder(Chat chat) {
        this.chat = chat;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public void bind(SelectMemberViewHolder holder, SelectBean bean, int position) {
        updateCheckBox(holder, bean);
        updateOwnerTag(holder, bean);
        disableRecognize(holder);
        // Runs after updateCheckBox, so the forced unchecked state overrides whatever the bean's
        // selection set.
        if (chat != null && chat.isCustomerService() &&
                (bean.isDisabled() || bean.getChatterInfo().getChatterType() == Chatter.ChatterType.BOT)) {
            holder.itemView.setEnabled(false);
            holder.mSelectedCB.setChecked(false);
            holder.mSelectedCB.setEnabled(false);
        } else {
            holder.itemView.setEnabled(true);
            holder.mSelectedCB.setEnabled(true);
        }
    }

    @Override
    public int getSectionKey(SelectBean indexBean, int position) {
        // All disabled items share the key -1, which keeps them apart from the letter sections.
        if (indexBean.isDisabled()) {
            return -1;
        }
        // Index characters are scaled by 100, e.g. 'A' (65) gives 6500, so these keys never equal
        // -1.
        return indexBean.getIndexChar() * 100;
    }

    @Override
    public boolean isSelectable(SelectBean item) {
        // Selection is refused for exactly the items whose checkbox is hidden.
        return !item.isDisabled();
    }

    @Override
    public void dispatchSelectChange(SelectBean item, OnSelectChangeListener callback) {
        if (callback == null) {
            return;
        }
        if (item.isSelected()) {
            callback.onSelected(item);
        } else {
            callback.onDeselected(item);
        }
    }

    public void updateCheckBox(SelectMemberViewHolder holder, SelectBean bean) {
        // When the box is hidden, its checked state is left as it was.
        if (bean.isDisabled()) {
            holder.mSelectedCB.setVisibility(View.GONE);
        } else {
            holder.mSelectedCB.setVisibility(View.VISIBLE);
            holder.mSelectedCB.setChecked(bean.isSelected());
        }
    }

    public void updateOwnerTag(SelectMemberViewHolder holder, SelectBean bean) {
        // The owner tag's visibility follows isDisabled, the same flag that hides the checkbox.
        holder.groupOwnerTag.setVisibility(bean.isDisabled() ? View.VISIBLE : View.GONE);
    }

    public void disableRecognize(SelectMemberViewHolder holder) {
        holder.mUserStatus.setNeedToRecognize(false);
    }
}
