package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * The edit dialog's events, each empty by default so a user overrides only those it needs. A
 * confirmed edit arrives as onDataChanged, which by default hands the model on as selected.
 */
public abstract class SimpleEditCallBack {

    /** The dialog is about to open. */
    public void onEditStart() {
    }

    /** The dialog is open. */
    public void onShow() {
    }

    /** The dialog is about to close. */
    public void onClose() {
    }

    /** The dialog has closed. */
    public void onDismiss() {
    }

    /** The user left the dialog without confirming. */
    public void onCancel() {
    }

    /** The user confirmed. */
    public void onConfirm() {
    }

    /** The dialog wants the current content again. */
    public void onRequestData() {
    }

    /** The user confirmed the edited model. */
    public void onDataChanged(BaseDataModel newModel) {
        onDataSelected(newModel);
    }

    /** A model was picked in the dialog. */
    public void onDataSelected(BaseDataModel model) {
    }
}
