/*
 * Routes JS-to-native notify messages to registered JSNotifyObserver instances on the main thread.
 * dispatch walks each value of a notify and picks a handler by the value's kind. For entity
 * notifications it also picks by entity kind and then by action kind. Each handler posts one
 * runnable to the main looper, which calls the matching method on every observer. Runnables are
 * posted in list order, and the main handler runs them in that order.
 */
package com.bytedance.ee.bitable.common.jsmodel.service;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.ActionWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CurrentLocationWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.EntityWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ErrorTypeWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeNotifyValueWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeNotifyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.LoggerWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.NotifyTypeWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.PermissionTypeWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TrackEventExtWrapper;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.log.Log;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;

public final class JSNotifyManager {
    /**
     * Bound to the main looper, so every observer callback runs on the main thread, whichever
     * thread calls dispatch.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * CopyOnWriteArraySet lets a posted runnable iterate while observers are added or removed.
     * Each loop sees the set as it is when the runnable runs, not when it was posted. An observer
     * registered in between therefore still receives the event.
     */
    private Set<JSNotifyObserver> observers = new CopyOnWriteArraySet<>();

    JSNotifyManager() {

    }

    /**
     * Null observers are ignored. Adding the same observer twice keeps one entry, so it is called
     * once per event.
     */
    public synchronized void addObserver(JSNotifyObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(JSNotifyObserver observer) {
        observers.remove(observer);
    }

    /**
     * Runs on the caller's thread until each handler posts its runnable; called by JSModelService
     * for every notify response.
     */
    void dispatch(JsToNativeNotifyWrapper jsToNativeNotify) {
        // dispatch notify message
        dispatchNotify(jsToNativeNotify);
    }

    private void dispatchNotify(JsToNativeNotifyWrapper jsToNativeNotify) {
        // An empty values list dispatches nothing.
        for (JsToNativeNotifyValueWrapper value : jsToNativeNotify.getValuesList()) {
            switch (value.getKindCase()) {
                case NOTIFYTYPE:
                    NotifyTypeWrapper notifyType = value.getNotifyType();
                    // A notify type missing either its entity or its action is dropped without
                    // logging. Entity kinds not listed in the switch below also fall through
                    // silently.
                    if (notifyType.hasEntity() && notifyType.hasAction()) {
                        EntityWrapper entityWrapper = notifyType.getEntity();
                        ActionWrapper action = notifyType.getAction();
                        switch (entityWrapper.getKindCase()) {
                            case BASE:
                                dispatchBaseEntity(action, entityWrapper);
                                break;
                            case TABLE:
                                dispatchTableEntity(action, entityWrapper);
                                break;
                            case VIEW:
                                dispatchViewEntity(action, entityWrapper);
                                break;
                            case RECORD:
                                dispatchRecordEntity(action, entityWrapper);
                                break;
                            case FIELD:
                                dispatchFieldEntity(action, entityWrapper);
                                break;
                        }
                    }
                    break;
                case ERROR:
                    dispatchError(value.getError());
                    break;
                case LOGGER:
                    dispatchLogger(value.getLoggerWrapper());
                    break;
                case PERMISSIONTYPE:
                    dispatchPermissionType(value.getPermissionType());
                    break;
                case TRACKEVENTEXT:
                    dispatchTrackEventExt(value.getTrackEventExtWrapper());
                    break;
                case CURRENTLOCATION:
                    dispatchCurrentLocation(value.getCurrentLocationWrapper());
                    break;
                // Only an unset kind is logged; any other unlisted kind reaches default and is
                // skipped.
                case KIND_NOT_SET:
                    Log.i("jsmodel->JSNotifyManager", "unknown jsToNativeNotify message Type");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * synchronized covers only the posting. The observer loop runs later on the main thread,
     * outside this lock.
     */
    private synchronized void dispatchCurrentLocation(CurrentLocationWrapper currentLocation) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                observer.onCurrentLocation(currentLocation);
            }
        });
    }

    private synchronized void dispatchTrackEventExt(TrackEventExtWrapper trackEventExt) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                observer.onTrackEvent(trackEventExt);
            }
        });
    }

    /**
     * Non-entity values such as logs, errors and permissions are passed to observers exactly as
     * received.
     */
    private synchronized void dispatchLogger(LoggerWrapper logger) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                observer.onLog(logger);
            }
        });
    }

    private synchronized void dispatchError(ErrorTypeWrapper errorType) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                observer.onError(errorType);
            }
        });
    }

    private synchronized void dispatchPermissionType(PermissionTypeWrapper permissionType) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                observer.onPermissionType(permissionType);
            }
        });
    }

    /**
     * For a base entity only deletion is forwarded; set, add and move are received and ignored.
     */
    private synchronized void dispatchBaseEntity(ActionWrapper action, EntityWrapper entityWrapper) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                DataOuterClass.NotifyType.Action.KindCase kindCase = action.getKindCase();
                switch (kindCase) {
                    case SET:
                        break;
                    case ADD:
                        break;
                    case MOV:
                        break;
                    case DEL:
                        observer.onBaseDeleted(entityWrapper);
                        break;
                    case KIND_NOT_SET:
                    // An unset or unknown action kind calls nothing, here and in every entity
                    // handler below.
                    default:
                }
            }
        });
    }

    /**
     * Each of the four action kinds maps to one table callback. For example, a DEL action on a
     * TABLE entity ends in onTableDeleted for every observer.
     */
    private synchronized void dispatchTableEntity(ActionWrapper action, EntityWrapper entityWrapper) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                DataOuterClass.NotifyType.Action.KindCase kindCase = action.getKindCase();
                switch (kindCase) {
                    case SET:
                        observer.onTableSet(entityWrapper);
                        break;
                    case ADD:
                        observer.onTableAdded(entityWrapper);
                        break;
                    case MOV:
                        observer.onTableMoved(entityWrapper);
                        break;
                    case DEL:
                        observer.onTableDeleted(entityWrapper);
                        break;
                    case KIND_NOT_SET:
                    default:
                }
            }
        });
    }

    /**
     * Same four-way routing as for tables, applied to view callbacks.
     */
    private synchronized void dispatchViewEntity(ActionWrapper action, EntityWrapper entityWrapper) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                DataOuterClass.NotifyType.Action.KindCase kindCase = action.getKindCase();
                switch (kindCase) {
                    case DEL:
                        observer.onViewDeleted(entityWrapper);
                        break;
                    case ADD:
                        observer.onViewAdded(entityWrapper);
                        break;
                    case SET:
                        observer.onViewSet(entityWrapper);
                        break;
                    case MOV:
                        observer.onViewMoved(entityWrapper);
                        break;
                    case KIND_NOT_SET:
                    default:
                }
            }
        });
    }

    /**
     * Same four-way routing, applied to record callbacks.
     */
    private synchronized void dispatchRecordEntity(ActionWrapper action, EntityWrapper entityWrapper) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                DataOuterClass.NotifyType.Action.KindCase kindCase = action.getKindCase();
                switch (kindCase) {
                    case DEL:
                        observer.onRecordDeleted(entityWrapper);
                        break;
                    case ADD:
                        observer.onRecordAdded(entityWrapper);
                        break;
                    case SET:
                        observer.onRecordSet(entityWrapper);
                        break;
                    case MOV:
                        observer.onRecordMoved(entityWrapper);
                        break;
                    case KIND_NOT_SET:
                    default:
                }
            }
        });
    }

    /**
     * Same four-way routing, applied to field callbacks.
     */
    private synchronized void dispatchFieldEntity(ActionWrapper action, EntityWrapper entityWrapper) {
        post(() -> {
            for (JSNotifyObserver observer : observers) {
                DataOuterClass.NotifyType.Action.KindCase kindCase = action.getKindCase();
                switch (kindCase) {
                    case DEL:
                        observer.onFieldDeleted(entityWrapper);
                        break;
                    case ADD:
                        observer.onFieldAdded(entityWrapper);
                        break;
                    case SET:
                        observer.onFieldSet(entityWrapper);
                        break;
                    case MOV:
                        observer.onFieldMoved(entityWrapper);
                        break;
                    case KIND_NOT_SET:
                    default:
                }
            }
        });
    }

    /**
     * Handler.post appends to the main message queue, which keeps dispatch order. Its boolean
     * result, false when the message cannot be queued, is ignored.
     */
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
