package com.ss.android.lark.contacts.selector.subordinate;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.contact.service.IDepartmentService;

/**
 * The departments under the user, from the department service.
 */
public interface ISubordinateModel {

    void fetchSubordinates(IGetDataCallback<IDepartmentService.SubordinateDepartmentStructure> callback);

    /**
     * Drops the answers still to come.
     */
    void clearCallbacks();
}
