/*
 * Presenter for the add-contact screen that builds its AddContactView and AddContactModel and
 * gives the view a delegate. The delegate has no methods, so the view's actions go through its
 * ViewDependency.
 */
package com.ss.android.lark.addcontact.impl.add;

import android.app.Activity;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class AddContactPresenter extends BasePresenter {
    @Override
    protected IView.IViewDelegate buildViewDelegate() {
        // Each call builds a new ViewDelegate, not the same one handed to the view in the
        // constructor.
        return createViewDelegate();
    }

    public AddContactPresenter(final AddContactView.ViewDependency viewDependency, final Activity activity) {

        AddContactView viewContactView = new AddContactView(viewDependency, activity);
        AddContactModel addContactModel = new AddContactModel();

        viewContactView.setDelegate(createViewDelegate());
        setView(viewContactView);
        setModel(addContactModel);
    }

    protected IAddContactContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements IAddContactContract.IView.Delegate {
        private ViewDelegate() {
        }
    }


}
