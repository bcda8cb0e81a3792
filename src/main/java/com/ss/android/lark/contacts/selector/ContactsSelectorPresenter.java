/*
 * Builds the contacts selector view and model, registers both with the base presenter and gives
 * each a delegate. Every controller method then forwards to the view, casting the base view to the
 * contacts view interface. Both delegate classes are empty, so nothing flows back through them;
 * clicks reach the fragment through the ViewDependency passed in instead.
 */
package com.ss.android.lark.contacts.selector;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * Presenter: 联系人Fragment的Presenter
 */
public class ContactsSelectorPresenter extends BasePresenter implements IContactsSelectorController {

    private static String TAG = "ContactsSelectorPresenter";

    /**
     * Returns a new ViewDelegate on each call, not the one already given to the view in the
     * constructor.
     */
    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    public ContactsSelectorPresenter(Context context,
                                   ContactsSelectorView.ViewDependency dependency,
                                   Bundle args) {
        // args goes straight to the view, which is where the entrance flags in the bundle get
        // applied.
        IContactsSelectorContract.IContactsView v = new ContactsSelectorView(context, dependency, args);
        IContactsSelectorContract.IModel m = new ContactsSelectorModel();

        this.setModel(m);
        this.setView(v);

        // The view and model are registered with the base class before they receive their
        // delegates.
        v.setDelegate(createViewDelegate());
        m.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void hideMineGroupEntrance() {
        ((IContactsSelectorContract.IContactsView)this.getView()).hideMineGroupEntrance();
    }

    @Override
    public void hideNewContactEntrance() {
        ((IContactsSelectorContract.IContactsView)this.getView()).hideNewContactEntrance();
    }

    @Override
    public void hideExternalContactEntrance() {
        ((IContactsSelectorContract.IContactsView)this.getView()).hideExternalContactEntrance();
    }

    @Override
    public void hideDepEntrance() {
        ((IContactsSelectorContract.IContactsView)this.getView()).hideDepEntrance();
    }

    @Override
    public void hideRobotEntrance() {
        ((IContactsSelectorContract.IContactsView)this.getView()).hideRobotEntrance();
    }

    @Override
    public void hideOncallEntrance() {
        ((IContactsSelectorContract.IContactsView)this.getView()).hideOncallEntrance();
    }

    @Override
    public void setMyGroupName(String name) {
        ((IContactsSelectorContract.IContactsView)this.getView()).setMyGroupName(name);
    }

    @Override
    public void setMyGroupName(int resId) {
        ((IContactsSelectorContract.IContactsView)this.getView()).setMyGroupName(resId);
    }

    @Override
    public int getDepartmentCount() {
        // The value comes from the view unchanged; the fragment returns 0 on its own when this
        // presenter does not exist.
        return ((IContactsSelectorContract.IContactsView)this.getView()).getDepartmentCount();
    }

    @Override
    public void showNewFriendRequestBadge(int newRequestCnt) {
        ((IContactsSelectorContract.IContactsView)this.getView()).showNewFriendRequestBadge(newRequestCnt);
    }

    private IContactsSelectorContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    protected IContactsSelectorContract.IContactsView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * The private constructor means instances come only from createModelDelegate inside this
     * presenter.
     */
    class ModelDelegate implements IContactsSelectorContract.IModel.Delegate {
        private ModelDelegate(){
        }
    }

    /**
     * Empty like ModelDelegate; a new instance is built by createViewDelegate on each call.
     */
    class ViewDelegate implements IContactsSelectorContract.IContactsView.Delegate {
        private ViewDelegate() {
        }
    }
}
