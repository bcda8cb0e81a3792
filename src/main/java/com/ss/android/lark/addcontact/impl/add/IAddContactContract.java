package com.ss.android.lark.addcontact.impl.add;

/**
 * Contract of the add-contact screen. The screen's actions go to the host through the view's
 * dependency, so the delegate and the model declare nothing.
 */
public interface IAddContactContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
    }
}
