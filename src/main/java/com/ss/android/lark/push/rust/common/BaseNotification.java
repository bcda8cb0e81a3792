/*
 * Runs every notice through a fixed pipeline. shouldShow gates it, then the model converts it and
 * picks an action. The show unit then packs and shows it, or the optional cancel unit cancels it.
 * Subclasses supply the gate and the units, and the private helpers only delegate to them.
 */
package com.ss.android.lark.push.rust.common;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 抽象出通知栏接收push-消息处理跟push消息类似，转model，展示与删除。
 */

public abstract class BaseNotification<T, R extends BaseNotificationData> implements IBaseNotification {
    protected IPushNotificationModel<T> model;
    protected IPushNotificationShowUnit<T, R> showUnit;
    protected IPushNotificationCancelUnit<T> cancelUnit;

    /**
     * With no cancel unit, CANCEL actions are skipped without error.
     */
    public BaseNotification(IPushNotificationModel<T> model, IPushNotificationShowUnit<T, R> showUnit) {
        this(model, showUnit, null);
    }

    public BaseNotification(IPushNotificationModel<T> model, IPushNotificationShowUnit<T, R> showUnit, IPushNotificationCancelUnit<T> cancelUnit) {
        this.model = model;
        this.showUnit = showUnit;
        this.cancelUnit = cancelUnit;
    }

    @Override
    public void handleNotice(Notice notice) {
        if (!shouldShow(notice)) {
            return;
        }
        T modeldata = toModel(notice);
        // A null model result means the notice is not relevant, and nothing further happens.
        if (modeldata == null) {
            return;
        }
        // Action types other than SHOW and CANCEL fall through both branches and are ignored.
        int actionType = getActionType(modeldata);
        if (actionType == ActionType.SHOW) {
            R notificationData = pack(modeldata);
            // The show unit may return null from pack, in which case nothing is shown.
            if (notificationData != null) {
                show(notificationData);
            }
        } else if (actionType == ActionType.CANCEL) {
            if (cancelUnit == null) {
                return;
            }
            cancel(modeldata);
        }
    }

    private int getActionType(T model) {
        return this.model.getActionType(model);
    }

    private T toModel(Notice notice) {
        return this.model.toModelData(notice);
    }

    private R pack(T modelData) {
        return this.showUnit.pack(modelData);
    }

    private void show(R packData) {
        this.showUnit.show(packData);
    }

    private void cancel(T modelData) {
        this.cancelUnit.cancel(modelData);
    }

    protected abstract boolean shouldShow(Notice notice);

    /**
     * Source-only constants for the values that IPushNotificationModel.getActionType returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
        int SHOW = 0;
        int CANCEL = 1;
    }
}
