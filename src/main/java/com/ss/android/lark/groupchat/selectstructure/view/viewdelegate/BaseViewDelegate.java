/*
 * Shared handling of user actions on the structure-selection screen. The presenter's model, view
 * and view dependency are captured once at construction. Subclasses supply hideFooter, search and
 * submitResult. When any members are selected, navigating back, confirming and cancelling first
 * re-initialise the model with the department, the chat and the selected ids, and then hide the
 * footer, show the selection, or submit. Text changes reset the model before searching, and
 * checkbox changes on a chatter go through the same click paths as list items.
 */
package com.ss.android.lark.groupchat.selectstructure.view.viewdelegate;

import android.text.Editable;
import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.groupchat.bean.parser.ParserFactory;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructurePresenter;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;
import com.ss.android.lark.groupchat.selectstructure.view.GroupChatStructureBaseView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseViewDelegate implements IGroupChatStructureSelectContract.IView.Delegate {
    protected IGroupChatStructureSelectContract.IModel model;
    protected IGroupChatStructureSelectContract.IView view;
    protected GroupChatStructureBaseView.ViewDependency viewDependency;

    public BaseViewDelegate(GroupChatStructurePresenter presenter) {
        this.model = presenter.getModel();
        this.view = presenter.getView();
        this.viewDependency = presenter.getViewDependency();
    }

    abstract void hideFooter();

    @Override
    public void onSearchQuery(String query) {
        // Copies the values of the model's selected and unselectable maps into new lists before
        // handing them to the view.
        view.setDepartmentMembers(query, new ArrayList(model.getSelectedMembers().values()),
                new ArrayList<>(model.getUnselectableMembers().values()));
    }

    @Override
    public void onNavigationBack() {
        if (CollectionUtils.isNotEmpty(model.getSelectedMembers())) {
            model.initWithChat(model.getDepartmentId(), model.getChat(), new ArrayList<>(model.getSelectedMembers().keySet()));
        }
        hideFooter();
        viewDependency.onBack();
    }

    @Override
    public void onConfirm() {
        if (CollectionUtils.isNotEmpty(model.getSelectedMembers())) {
            model.initWithChat(model.getDepartmentId(), model.getChat(), new ArrayList<>(model.getSelectedMembers().keySet()));
        }
        view.showSelectedMap(model.getSelectedMembers());
    }

    @Override
    public void onSearchTextChanged(Editable s) {
        // The model is reset on every text change, including the change that empties the field.
        model.reset();
        if (TextUtils.isEmpty(s)) {
            view.clearInput();
        } else {
            search(s.toString());
        }
    }

    protected abstract void search(String searchKey);

    @Override
    public void onSearchCleared() {
        // Clearing the search runs search with the department id as its key rather than an empty
        // query.
        search(model.getDepartmentId());
    }

    @Override
    public void onCancel() {
        if (CollectionUtils.isNotEmpty(model.getSelectedMembers())) {
            model.initWithChat(model.getDepartmentId(), model.getChat(), new ArrayList<>(model.getSelectedMembers().keySet()));
        }
        submitResult();
    }

    @Override
    public void onDone() {
        Map<String, BaseSelectBean> selectedMap = model.getSelectedMembers();
        // Nothing is reported when the selection is null or empty.
        if (selectedMap == null || selectedMap.size() <= 0) return;
        viewDependency.onSelectedChattersChanged(new ArrayList<>(selectedMap.values()));
    }

    @Override
    public boolean onBackPressed() {
        return model.hasSelection();
    }

    @Override
    public boolean onItemClick(BaseSelectBean entity) {
        // Caps the selection at 100 members: at 100 or more the click is refused and the limit
        // message is written into the search text.
        if (model.getSelectedMembers().size() >= 100) {
            view.setSearchText(UIHelper.getString(R.string.Lark_Legacy_AddGuestLimit));
            return false;
        }
        // A bean whose id is already selected is ignored and returns false, so a repeated click
        // never adds it twice.
        if (model.getSelectedIds().contains(entity.getId())) return false;
        model.selectMember(entity);
        view.updateSelectedMembers(model.getSelectedMembers());
        return true;
    }

    @Override
    public boolean onItemLongClick(BaseSelectBean entity) {
        if (model.getSelectedIds().contains(entity.getId())) return false;
        // A long click does not select anything; it returns whether the model accepts the bean and
        // refreshes the selected-members display.
        boolean filterResult = model.canSelectMember(entity);
        view.updateSelectedMembers(model.getSelectedMembers());
        return filterResult;
    }

    abstract void submitResult();

    @Override
    public void onChatterChecked(Chatter chatter, boolean isChecked) {
        // The chatter is converted to a select bean. Checking goes through the click path,
        // including its 100-member cap, and unchecking goes through the long-click path.
        ChatterSelectBean bean = new ParserFactory().parseChatter(chatter);
        bean.setSelected(isChecked);
        if (isChecked) {
            onItemClick(bean);
        } else {
            onItemLongClick(bean);
        }
    }

    @Override
    public void onChatterClick(Chatter chatter) {

    }
}
