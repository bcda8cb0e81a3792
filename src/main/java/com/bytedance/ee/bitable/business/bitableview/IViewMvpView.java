package com.bytedance.ee.bitable.business.bitableview;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;

/**
 * A view (grid or kanban) of the open table, shown in the page.
 */
public interface IViewMvpView extends IBitableMvpView, IEmptyStateMvpView {
}
