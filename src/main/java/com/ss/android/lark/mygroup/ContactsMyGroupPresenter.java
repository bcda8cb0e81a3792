/*
 * Presenter for the my-groups screen. In its constructor it creates the model, asks it for the tab
 * fragment list, and builds the view from that list, the injected view binder and the fragment
 * manager.
 */
package com.ss.android.lark.mygroup;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class ContactsMyGroupPresenter extends BasePresenter {
    public ContactsMyGroupPresenter(Context context, ContactsMyGroupView.ViewDependency dependency, FragmentManager fm) {
        initialize(context, dependency, fm);
    }

    /**
     * setModel must come before getModel, which is then cast to the contract model to read the
     * tabs.
     */
    private void initialize(Context context, ContactsMyGroupView.ViewDependency dependency, FragmentManager fm) {
        setModel(new ContactsMyGroupModel());
        List<FragmentInfo> fragmentInfos = ((IContactsMyGroupContract.IModel) getModel()).getFragmentInfos(context);
        setView(new ContactsMyGroupView(fragmentInfos, dependency, fm));
    }

    protected IContactsMyGroupContract.IView.Delegate createViewDelegate() {
        return null;
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }
}
