/*
 * Drives the field setup screen through the view's model service. fetchFieldInfo loads a table
 * from the data provider, takes its field list for one view, finds the field by id and reports a
 * FieldInfo to the view. syncField sends an edited field through the edit provider and reports
 * success or failure to the view. Each subscription is handed to add from the base presenter. The
 * lifecycle hooks are empty.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.text.TextUtils;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelObserver;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FieldSetupPresenter extends AbsBitableMvpPresenter<IFieldSetupMvpView> implements JSModelObserver {
    /**
     * Only stored by the setters; fetchFieldInfo and syncField use the ids passed to them as
     * parameters.
     */
    private String tableId;
    private String viewId;
    private String fieldId;

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onViewDetaching() {

    }

    /**
     * Scans the list in order and stops at the first id match, compared with TextUtils.equals so
     * null ids compare without throwing; for ids a, b, c and fieldId b the info holds b with index
     * 1. With no match the view still gets a FieldInfo with no wrapper set; with a null list it
     * gets nothing.
     */
    private void handleFieldInfo(List<FieldWrapper> fieldWrappers, String fieldId) {
        if (fieldWrappers != null) {
            Log.logDebug("FIELDSETUP_MODULE", "FieldSetupPresenter.handleFieldInfo: fieldWrappers size= " + fieldWrappers.size());
            FieldInfo info = new FieldInfo();
            for (int i = 0; i < fieldWrappers.size(); i++) {
                if (TextUtils.equals(fieldId, fieldWrappers.get(i).getId())) {
                    info.setFieldWrapper(fieldWrappers.get(i));
                    info.setIndex(i);
                    break;
                }
            }
            getView().onFetchFieldInfoSuccessful(info);
        } else {
            Log.logInfo("FIELDSETUP_MODULE", "handleFieldInfo: FieldSetupPresenter fieldWrappers is null");
        }
    }

    public void fetchFieldInfo(final String tableId, final String fieldId, final String viewId) {
        Log.logDebug("FIELDSETUP_MODULE", "FieldSetupPresenter.fetchFieldInfo: tableId= " + tableId + " fieldId=" + fieldId + " viewId=" + viewId);
        // The success consumer reads the table's field list for viewId, and the error consumer
        // hands any failure to the view.
        add(getView().getModelService().getDataProvider().fetchTable(tableId).subscribe(new JSDataToastConsumer(getView()) {
            @Override
            protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                // The index reported to the view is the field's position in this per-view list.
                List<FieldWrapper> fieldList = wrapper.getTable().getFieldList(viewId);
                handleFieldInfo(fieldList, fieldId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().onFetchError(throwable);
            }
        }
        ));
    }

    @Override
    public void onResume() {

    }

    public void syncField(String tableId, String fieldId, FieldWrapper fieldWrapper, Model.Field.FieldType fieldType) {
        add(getView().getModelService().getEditProvider()
                .updateField(tableId, fieldId, fieldWrapper, fieldType)
                .subscribe(new JSDataToastConsumer(getView().getContext().getString(R.string.Bitable_BTModule_SendDataFail), getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                        getView().onSyncSuccessful();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().onSyncError();
                        Log.logError("FIELDSETUP_MODULE", "syncConditions error ", throwable);
                    }
                }));
    }

    @Override
    public void onDestroy() {

    }
}
