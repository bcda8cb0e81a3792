/*
 * Sets up one member row for the plain member list. The checkbox is hidden and the owner tag
 * follows the bean's disabled flag. Link and phone recognition in the status text is switched on.
 * Every item can be chosen, and a tap goes to the listener as onItemClicked. Disabled items are
 * grouped under section key -1; all others are grouped by their index character.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter.binder;

import android.view.View;

import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.view.adapter.SelectMemberViewHolder;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.Locale;

public class ShowMemberBinder implements IBindDetail, IFuncBinder<SelectMemberViewHolder, SelectBean> {

    private Locale locale = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService().getLocale();

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void bind(SelectMemberViewHolder holder, SelectBean bean, int position) {
        hideCheckBox(holder, bean);
        updateOwnerTag(holder, bean);
        // Among these binders, this is the only one that turns status recognition on.
        enableRecognize(holder);
        // The enabled state is reset on every bind, so a holder disabled earlier does not stay
        // disabled.
        holder.itemView.setEnabled(true);
        holder.mSelectedCB.setEnabled(true);
    }

    @Override
    public int getSectionKey(SelectBean indexBean, int position) {
        // Disabled items all get -1, which puts them in one section of their own.
        if (indexBean.isDisabled()) {
            return -1;
        }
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
        callback.onItemClicked(item);
    }

    public void hideCheckBox(SelectMemberViewHolder holder, SelectBean bean) {
        holder.mSelectedCB.setVisibility(View.GONE);
    }

    public void updateOwnerTag(SelectMemberViewHolder holder, SelectBean bean) {
        holder.groupOwnerTag.setVisibility(bean.isDisabled() ? View.VISIBLE : View.GONE);
    }

    public void enableRecognize(SelectMemberViewHolder holder) {
        holder.mUserStatus.setNeedToRecognize(true);
    }
}
