/*
 * Callbacks for a department tap, given its id, and for the department view finishing its load.
 */
package com.ss.android.lark.contacts.selector.subordinate;

public interface ISubordinateListener {

    void onItemClick(String itemId);

    interface IViewReady {
        void onViewReady();
    }
}
