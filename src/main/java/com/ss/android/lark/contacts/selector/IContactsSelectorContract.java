/*
 * Groups the MVP contract for the contacts selector: a model interface that takes a delegate, and
 * a view interface combining the selector controller operations with a view delegate.
 */
package com.ss.android.lark.contacts.selector;

import com.ss.android.mvp.IView;

public class IContactsSelectorContract {

    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {
        }

        void setDelegate(Delegate delegate);
    }

    interface IContactsView extends IContactsSelectorController, IView<IContactsView.Delegate> {

        /**
         * 主界面中的逻辑控制器
         */
        interface Delegate extends IView.IViewDelegate {
        }
    }

}
