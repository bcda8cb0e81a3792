/*
 * Turns each view-setting request into an RxJava subscription on the view's model service and
 * routes the outcome back to IViewSettingMvpView. fetchTable reports through updateViewUISucceed
 * or updateViewUIFailed, deleteView through deleteViewSucceed or deleteViewFailed, and
 * updateViewName and updateKanbanViewGroupBy through updateViewDataSucceed or
 * updateViewDataFailed. Each subscription's Disposable goes to add, and the success side is a
 * JSDataToastConsumer or JSDataDialogConsumer built from the view and, for most calls, a message
 * string. updateViewName also passes the dialog consumer's confirm and cancel on to a callback
 * from the caller.
 */
package com.bytedance.ee.bitable.business.viewsetting;

import android.support.annotation.NonNull;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.consumer.JSDataDialogConsumer;
import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.GroupInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

public class ViewSettingPresenter extends AbsBitableMvpPresenter<IViewSettingMvpView> {

    /**
     * This fetches through the data provider and passes the whole TableWrapper to the view, which
     * then picks out its own view by id.
     */
    public void fetchTable(String viewId) {
        add(getView().getModelService()
                .getDataProvider()
                .fetchTable(viewId)
                .subscribe(
                        new JSDataToastConsumer<JsToNativeMessageWrapper>(getView()) {
                            @Override
                            protected void onSuccess(JsToNativeMessageWrapper jsToNativeMessageWrapper) {
                                TableWrapper tableWrapper = jsToNativeMessageWrapper.getTable();
                                Log.d("Bitable-ViewSetting-ViewSettingPresenter", "fetchTable success table= " + tableWrapper);
                                getView().updateViewUISucceed(tableWrapper);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A stream error reaches the view as only the Throwable's message,
                                // which may be null.
                                getView().updateViewUIFailed(throwable.getMessage());
                                Log.d("Bitable-ViewSetting-ViewSettingPresenter", "fetchTable error = ", throwable);
                            }
                        }
                )
        );
    }

    /**
     * The delete goes through the edit provider. Its dialog consumer is built with a localized
     * message string and the view, and success calls deleteViewSucceed, which closes the screen.
     */
    public void deleteView(String tableId, String viewId) {
        add(getView().getModelService()
                .getEditProvider()
                .deleteView(tableId, viewId)
                .subscribe(new JSDataDialogConsumer(getView().getContext().getString(R.string.Bitable_BTModule_UnableDeleteLastView), getView()) {
                               @Override
                               protected void onSuccess(JsToNativeMessageWrapper jsToNativeMessageWrapper) {
                                   getView().deleteViewSucceed();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().deleteViewFailed(throwable.getMessage());
                                Log.d("Bitable-ViewSetting-ViewSettingPresenter", "deleteViewFailed  = ", throwable);
                            }
                        }
                )
        );
    }

    /**
     * The dialog consumer's confirm and cancel are passed on to errorCallBack, and a null callback
     * turns them into no-ops. isCancelable returns true, so the dialog can be dismissed. Stream
     * errors skip the callback and go to updateViewDataFailed.
     */
    public void updateViewName(String tableId, String viewId, String name, ViewSettingJsErrorDialogCallBack errorCallBack) {
        add(getView().getModelService()
                .getEditProvider()
                .updateViewName(tableId, viewId, name)
                .subscribe(new JSDataDialogConsumer(getView().getContext().getString(R.string.Bitable_BTModule_ViewNameSettingFail), getView()) {
                               @Override
                               protected void onSuccess(@NonNull JsToNativeMessageWrapper jsToNativeMessageWrapper) {
                                   getView().updateViewDataSucceed();
                               }

                               @Override
                               public void onConfirm() {
                                   if (errorCallBack != null) {
                                       Log.d("Bitable-ViewSetting-ViewSettingPresenter", "onJSErrorDialogConfirm");
                                       errorCallBack.onConfirm();
                                   }
                               }

                               @Override
                               public void onCancel() {
                                   if (errorCallBack != null) {
                                       Log.d("Bitable-ViewSetting-ViewSettingPresenter", "onJSErrorDialogCancel:onCancel");
                                       errorCallBack.onCancel();
                                   }
                               }

                               @Override
                               public boolean isCancelable() {
                                   return true;
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.logError("Bitable-ViewSetting-ViewSettingPresenter", "updateViewName:" + throwable.getMessage());
                                getView().updateViewDataFailed(throwable.getMessage());
                            }
                        }
                )
        );
    }

    /**
     * The log line dereferences groupInfoWrapper, so callers must pass a non-null one. The callers
     * in this file always build one with only a field id. Success and failure both come back
     * through the same update-data methods used for a rename.
     */
    public void updateKanbanViewGroupBy(String tableId, String viewId, Model.View.ViewType viewType, GroupInfoWrapper groupInfoWrapper) {
        Log.d("Bitable-ViewSetting-ViewSettingPresenter", "updateKanbanViewGroupBy:tableId = " + tableId + " viewId=" + viewId + " groupInfoWrapper" + groupInfoWrapper.getFieldId());
        add(getView().getModelService()
                .getEditProvider()
                .updateKanbanViewGroupBy(tableId, viewId, viewType, groupInfoWrapper)
                .subscribe(
                        new JSDataToastConsumer<JsToNativeMessageWrapper>(getView().getContext().getString(R.string.Bitable_BTModule_ServerError), getView()) {
                            @Override
                            protected void onSuccess(@NonNull JsToNativeMessageWrapper jsToNativeMessageWrapper) {
                                getView().updateViewDataSucceed();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d("Bitable-ViewSetting-ViewSettingPresenter", "updateKanbanViewGroupBy:" + throwable.getMessage());
                                getView().updateViewDataFailed(throwable.getMessage());
                            }
                        }
                )
        );
    }


    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onViewDetaching() {

    }

    /**
     * The caller receives these to react when the user confirms or cancels the error dialog shown
     * after a failed rename.
     */
    public interface ViewSettingJsErrorDialogCallBack {

        void onConfirm();

        void onCancel();
    }
}
