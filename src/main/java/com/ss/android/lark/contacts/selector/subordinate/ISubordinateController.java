package com.ss.android.lark.contacts.selector.subordinate;

/**
 * Shows the departments the user may see under the contacts entrances; the calls chain.
 */
public interface ISubordinateController {

    /**
     * Loads the departments and shows them.
     */
    ISubordinateController fetch();

    ISubordinateController setOnItemClickListener(ISubordinateListener onItemClickListener);

    ISubordinateController setViewReadyListener(ISubordinateListener.IViewReady viewReadyListener);

    int getDepartmentCount();
}
