package com.ss.android.lark.contact;

/**
 * The contacts part as other parts see it: the controllers of its embeddable screens and the
 * account changes it passes on.
 */
public interface IContact {

    void notifyAccountChanged();

    IContactHomeController getContactHomeController();

    IContactsSelectorController getContactsSelectorController();

    IDepartmentDetailController getDepartmentDetailController();

    interface OnAccountChangeListener {
        void onAccountChanged();
    }
}
