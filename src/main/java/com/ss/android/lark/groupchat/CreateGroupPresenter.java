/*
 * Wires up the create-group screen by building the view and the model. On create() it pulls the
 * pager entries from the model and pushes them into the view. Title-bar close visibility and back
 * presses coming from the activity are relayed straight to the view.
 */
package com.ss.android.lark.groupchat;

import android.content.Context;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class CreateGroupPresenter extends BasePresenter {
    public CreateGroupPresenter(Context context, CreateGroupView.ViewDependency dependency, InitData initData) {
        CreateGroupView view = new CreateGroupView(context, dependency);

        CreateGroupModel model = new CreateGroupModel(initData);

        view.setViewDelegate(createDelegate());

        setModel(model);
        setView(view);
    }

    @Override
    public void create() {
        // showPagerInfos uses the ButterKnife-bound fields, so the binding done in
        // CreateGroupView.create() must have happened before this point.
        super.create();
        ((ICreateGroupContract.IView) getView()).showPagerInfos(((ICreateGroupContract.IModel) getModel()).getPagerInfos());
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    /**
     * 设置标题的关闭按钮可见性
     *
     * @param visibility 可见属性(VISIBLE/GONE)
     */
    public void setCloseButtonVisibility(int visibility) {
        ((ICreateGroupContract.IView) getView()).setCloseButtonVisibility(visibility);
    }

    /**
     * 处理后退按钮点击事件
     */
    public void handleBackPressed() {
        ((ICreateGroupContract.IView) getView()).handleBackPressed();
    }

    /**
     * Overridable factory; the constructor and createViewDelegate both obtain their delegate here.
     */
    protected ICreateGroupContract.IView.Delegate createDelegate() {
        return new Delegate();
    }

    class Delegate implements ICreateGroupContract.IView.Delegate {
        private Delegate() {
        }
    }

}
