/*
 * Declares the model and view roles of the account and security screen, plus the Delegate that the
 * view calls back into. The presenter casts its model and view to these types to call them.
 */
package com.ss.android.lark.settingimpl;

import com.ss.android.callback.IGetDataCallback;

public interface IAccountAndSecurityContract {
    interface IModel extends com.ss.android.mvp.IModel {
        void fetchDoubleCheckStatus(IGetDataCallback<Boolean> callback);

        void setDoubleCheckStatus(boolean enable, IGetDataCallback<Boolean> callback);

        void fetchContactPoints(IGetDataCallback<ContactPoints> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showContactPoints(ContactPoints contactPoints);

        void setSwitchChecked(boolean enabled);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            /**
             * Fired for user changes to the switch, with the new checked state.
             */
            void onDoubleCheckToggled(boolean checked);
        }
    }
}
