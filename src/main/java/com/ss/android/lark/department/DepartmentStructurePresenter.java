/*
 * Wires the department screen's view and model together. The constructor builds both, registers
 * them with the base presenter and gives each a delegate for calling back. The model's loaded-id
 * callback goes through ModelDelegate to the view's showDepartmentId. State saving and back
 * presses are handed straight to the view.
 */
package com.ss.android.lark.department;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class DepartmentStructurePresenter extends BasePresenter {
    private static String tag = "DepartmentStructurePresenter";

    public DepartmentStructurePresenter(Activity activity, DepartmentStructureView.ViewDependency viewDependency,
                                        Bundle arguments, Bundle extras) {
        super();
        final IDepartmentStructureContract.IView view = new DepartmentStructureView(activity, viewDependency);
        final IDepartmentStructureContract.IModel model = new DepartmentStructureModel(arguments,
                extras);
        setModel(model); // set model
        setView(view); // set view

        // Both delegates are attached in the constructor, before create, because the model's
        // create calls its delegate once an id is found.
        view.setViewDelegate(createViewDelegate());
        model.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        super.create();
    }

    public void saveState(Bundle outState) {
        ((IDepartmentStructureContract.IView) getView()).saveState(outState);
    }

    public void onBackPressed() {
        ((IDepartmentStructureContract.IView) getView()).handleBackPressed();
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Returns a fresh ViewDelegate rather than the one attached to the view. ViewDelegate has
        // no fields, so the instances behave alike.
        return createViewDelegate();
    }

    private IDepartmentStructureContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    /* 创建给view的delegate对象 */
    protected IDepartmentStructureContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /* ModelDelegate内部类 始终继承于接口 */
    class ModelDelegate implements IDepartmentStructureContract.IModel.Delegate {
        private ModelDelegate() {
        }

        @Override
        public void onDepartmentIdLoaded(String departmentId) {
            ((IDepartmentStructureContract.IView) getView()).showDepartmentId(departmentId);
        }
    }

    /* ViewDelegate内部类 始终继承于接口 */
    class ViewDelegate implements IDepartmentStructureContract.IView.Delegate {
        private ViewDelegate() {
        }

        /* DepartmentId写入方法，ViewDelegate内部类可以控制Bundle结构的改变 */
        @Override
        public void putDepartmentId(Bundle savedState, String departmentId) {
            // Uses the same "department_id" key that the model reads in loadDepartmentId, so the
            // saved id is found again when the screen is recreated.
            savedState.putString("department_id", departmentId);
        }
    }
}
