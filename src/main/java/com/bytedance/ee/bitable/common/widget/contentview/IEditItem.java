package com.bytedance.ee.bitable.common.widget.contentview;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * An editor of one field's content (record card, filter): bound to a data model, it gives the
 * edited model back and follows the network and permission state.
 */
public interface IEditItem {

    enum NetState {
        TYPE_NETWORK_NONE,
        TYPE_NETWORK_WIFI
    }

    enum PermissionState {
        TYPE_PERMISSION_READ,
        TYPE_PERMISSION_WRITE
    }

    /**
     * The id of the record's field being edited (null before data is set).
     */
    String getDataUniqueId();

    /**
     * The model with the edited content, made at once.
     */
    BaseDataModel generateDataDirectly();

    void setData(BaseDataModel data);

    void setNetState(NetState state);

    void setPermissionState(PermissionState state);
}
