/*
 * Passes the identity screen's model and view up to BasePresenter and gives the view a delegate
 * with no methods, since the Delegate interface declares none of its own.
 */
package com.ss.lark.signinsdk.feature.identity;

import com.ss.lark.signinsdk.base.mvp.BasePresenter;

/**
 * Joins the personal identity screen's view and model.
 */
public class SetPersonalIdentityPresenter extends BasePresenter<ISetPersonalIdentityContract.IModel,
        ISetPersonalIdentityContract.IView, ISetPersonalIdentityContract.IView.Delegate> {

    public SetPersonalIdentityPresenter(ISetPersonalIdentityContract.IModel model, ISetPersonalIdentityContract.IView view) {
        super(model, view);
    }

    @Override
    protected ISetPersonalIdentityContract.IView.Delegate createViewDelegate() {
        return new ISetPersonalIdentityContract.IView.Delegate() {
        };
    }
}
