/*
 * Callback contract for JSNotifyManager. It has one method per entity kind and action for base,
 * table, view, field and record changes. It also has methods for log, error, permission,
 * track-event and current-location values. JSNotifyManager calls every method on the main thread.
 */
package com.bytedance.ee.bitable.common.jsmodel.service;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.CurrentLocationWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.EntityWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ErrorTypeWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.LoggerWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.PermissionTypeWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TrackEventExtWrapper;

public interface JSNotifyObserver {
    /**
     * The only base callback, since the manager forwards only deletions for a base entity.
     */
    void onBaseDeleted(EntityWrapper entity);

    /**
     * Entity callbacks receive the EntityWrapper from the notify unchanged, and which of the four
     * runs depends only on the action kind.
     */
    void onTableDeleted(EntityWrapper entity);
    void onTableAdded(EntityWrapper entity);
    void onTableSet(EntityWrapper entity);
    void onTableMoved(EntityWrapper entity);

    void onViewAdded(EntityWrapper entity);
    void onViewDeleted(EntityWrapper entity);
    void onViewSet(EntityWrapper entity);
    void onViewMoved(EntityWrapper entity);

    void onFieldDeleted(EntityWrapper entity);
    void onFieldAdded(EntityWrapper entity);
    void onFieldSet(EntityWrapper entity);
    void onFieldMoved(EntityWrapper entity);

    void onRecordDeleted(EntityWrapper entity);
    void onRecordAdded(EntityWrapper entity);
    void onRecordSet(EntityWrapper entity);
    void onRecordMoved(EntityWrapper entity);

    void onLog(LoggerWrapper logger);

    void onError(ErrorTypeWrapper errorType);

    void onPermissionType(PermissionTypeWrapper permissionType);

    void onTrackEvent(TrackEventExtWrapper trackEventExt);

    void onCurrentLocation(CurrentLocationWrapper currentLocation);
}
