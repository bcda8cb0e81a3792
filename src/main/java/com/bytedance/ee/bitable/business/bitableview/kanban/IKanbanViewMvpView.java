package com.bytedance.ee.bitable.business.bitableview.kanban;

import com.bytedance.ee.bitable.business.bitableview.IViewMvpView;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;

/**
 * The kanban as its presenter hands it the groups fetched for a view.
 */
public interface IKanbanViewMvpView extends IViewMvpView {
    void showGroups(ViewDeltaWrapper.KanbanWrapper kanban);
}
