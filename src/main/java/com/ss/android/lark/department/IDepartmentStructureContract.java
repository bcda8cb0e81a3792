/*
 * Declares the department screen's model and view interfaces together with their callback
 * delegates. The model reports a loaded department id, and the view writes that id into saved
 * state through its delegate.
 */
package com.ss.android.lark.department;

import android.os.Bundle;

public class IDepartmentStructureContract {
    interface IModel extends com.ss.android.mvp.IModel {
        void setDelegate(Delegate delegate);

        interface Delegate {
            void onDepartmentIdLoaded(String departmentId);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showDepartmentId(String departmentId);

        void saveState(Bundle savedInstanceBundle);

        void handleBackPressed();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void putDepartmentId(Bundle savedState, String departmentId);
        }
    }
}
