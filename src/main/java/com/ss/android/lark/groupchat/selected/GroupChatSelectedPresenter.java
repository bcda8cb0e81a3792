/*
 * Wires the selected-members screen: it creates the model from the launch intent and the view from
 * the activity, then renders the list and the title counts on create. Its delegate re-renders
 * after each deletion and, on save, returns the remaining list to the activity as an OK result.
 */
package com.ss.android.lark.groupchat.selected;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.mvp.BaseSimplePresenter;

import java.util.ArrayList;

public class GroupChatSelectedPresenter
        extends BaseSimplePresenter<IGroupChatSelectedContract.IModel, IGroupChatSelectedContract.IView> {

    ViewDependency dependency;

    public GroupChatSelectedPresenter(GroupChatSelectedActivity activity, ViewDependency viewDependency, Intent intent) {
        dependency = viewDependency;
        IGroupChatSelectedContract.IModel model = new GroupChatSelectedModel(intent);
        IGroupChatSelectedContract.IView view = new GroupChatSelectedView(activity, dependency);
        super.init(view, model);
        // The view keeps this delegate for its delete and save callbacks.
        view.setViewDelegate(createViewDelegate());
    }

    @Override
    public void create() {
        super.create();
        getView().showMembers(getModel().getSelectedMembers());
        getView().showCounts(getModel().getSelectedChatIds(),
                getModel().getSelectedChatterIds());
    }

    protected IGroupChatSelectedContract.IView.ViewDelegate createViewDelegate() {
        return new ViewDelegate();
    }

    public class ViewDelegate implements IGroupChatSelectedContract.IView.ViewDelegate {

        @Override
        public void onDeleteClick(int position) {
            // removeMember returns the same list it just changed, and the counts are recomputed
            // from the id lists it also trimmed.
            getView().showMembers(getModel().removeMember(position));
            getView().showCounts(getModel().getSelectedChatIds(),
                    getModel().getSelectedChatterIds());
        }

        @Override
        public void onSaveClick() {
            Intent intent = new Intent();
            // Uses the same extra key the model reads, so the caller gets the trimmed selection
            // back in the form it sent; the cast holds because the model's list is an ArrayList.
            intent.putExtra("selectedMember", (ArrayList<BaseSelectBean>) getModel().getSelectedMembers());
            dependency.onResult(Activity.RESULT_OK, intent);
        }
    }
}
