/*
 * Member picker that hands results back to an app caller. Submitting converts every selected bean
 * to an id-and-name pair, serialises the list to one JSON string with fastjson, and returns it in
 * an intent. When the needAddSubscribe flag is false, a click selects one member and submits at
 * once. When it is true, clicks follow the base class rules and submission waits for cancel.
 * Tapping a chatter also goes through onItemClick.
 */
package com.ss.android.lark.groupchat.selectstructure.view.viewdelegate;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.groupchat.bean.LittleAppSelectBean;
import com.ss.android.lark.groupchat.bean.parser.ParserFactory;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructurePresenter;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;

import java.util.ArrayList;
import java.util.List;

public class LittleAppSelectMemberViewDelegate extends BaseViewDelegate {
    private GroupChatStructurePresenter presenter;
    /**
     * Holds the constructor's needAddSubscribe argument; true keeps the base multi-select click
     * behaviour with its 100-member cap.
     */
    private boolean useBaseSelect;

    public LittleAppSelectMemberViewDelegate(GroupChatStructurePresenter presenter, boolean needAddSubscribe) {
        super(presenter);
        this.presenter = presenter;
        this.useBaseSelect = needAddSubscribe;
    }

    @Override
    void hideFooter() {
    }

    @Override
    void submitResult() {
        ArrayList<LittleAppSelectBean> selectBeans = new ArrayList<>();
        for (BaseSelectBean bean : model.getSelectedMembers().values()) {
            LittleAppSelectBean selectBean = new LittleAppSelectBean(bean.getId(), bean.getName());
            selectBeans.add(selectBean);
        }
        Intent intent = new Intent();
        // The whole selection travels as a single JSON string extra; for example, two selected
        // beans become a two-element JSON array.
        intent.putExtra("params_little_app", JSON.toJSONString(selectBeans));
        viewDependency.startIntent(intent);
    }

    @Override
    protected void search(String key) {
        model.searchMembers(key, presenter.isCrossTenant(), new IGroupChatStructureSelectContract.IModel.ISearchResultCallback<List<BaseSelectBean>>() {
            @Override
            public void onNoResult(String query) {
                view.showTitle(query);
            }

            @Override
            public void onSuccess(List<BaseSelectBean> baseSelectBeans) {
                view.showMembers(model.getDepartmentId(), baseSelectBeans);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                view.showError(errorResult);
            }
        });
    }

    @Override
    public boolean onItemClick(BaseSelectBean entity) {
        if (useBaseSelect) {
            return super.onItemClick(entity);
        }

        // Immediate-submit path: it skips the base 100-member cap but still ignores an id that is
        // already selected.
        if (model.getSelectedIds().contains(entity.getId())) return false;
        model.selectMember(entity);
        view.updateSelectedMembers(model.getSelectedMembers());

        // Submits straight after selecting, which returns the model's whole current selection, not
        // only this bean.
        submitResult();
        return true;
    }

    @Override
    public void onChatterClick(Chatter chatter) {
        // The bean is marked selected before routing, as in the checked branch of
        // onChatterChecked.
        ChatterSelectBean bean = new ParserFactory().parseChatter(chatter);
        bean.setSelected(true);
        onItemClick(bean);
    }
}
