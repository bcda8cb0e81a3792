/*
 * Asks the data provider for a kanban view and hands the kanban part of the reply to the view. The
 * subscription is passed to add. On success, any native failure in the message is reported before
 * the groups are shown. On error, the throwable is logged and given to the view's fail.
 */
package com.bytedance.ee.bitable.business.bitableview.kanban;

import android.support.annotation.NonNull;

import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.bitableview.AbsViewPresenter;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

/**
 * Fetches the first records of a kanban view, by group, from the JS model service.
 */
public class KanbanViewPresenter extends AbsViewPresenter<IKanbanViewMvpView> {
    /**
     * The count passed together with 0 to every fetch, so a refetch asks for the same range as the
     * first fetch did.
     */
    private static final int PAGE_SIZE = 40;

    public void fetchView(String viewId) {
        add(getView().getModelService().getDataProvider().fetchView(getStateMachineName(), viewId, 0, PAGE_SIZE)
                .subscribe(new JSDataToastConsumer(getView()) {
                    @Override
                    protected void onSuccess(@NonNull JsToNativeMessageWrapper wrapper) {
                        // Runs before the groups are shown, with the view id and "fetch_view" as
                        // context.
                        reportNativeFailure(wrapper, viewId, "fetch_view");
                        // The qualification makes getView resolve to the presenter's method rather
                        // than to any member of the anonymous consumer's class.
                        KanbanViewPresenter.this.getView().showGroups(wrapper.getViewDelta().getKanban());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.logError("Bitable-Kanban-KanbanViewPresenter", "fetchView error ", throwable);
                        // The view learns of the failure only after it has been logged.
                        getView().fail(throwable);
                    }
                }));
    }
}
