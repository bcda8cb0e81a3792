package com.bytedance.ee.bitable.business.viewsetting;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;

/**
 * The view settings page as its presenter tells it the outcome of its requests.
 */
public interface IViewSettingMvpView extends IBitableMvpView {
    void updateViewUISucceed(TableWrapper tableWrapper);

    void updateViewUIFailed(String message);

    void deleteViewSucceed();

    void deleteViewFailed(String message);

    void updateViewDataSucceed();

    void updateViewDataFailed(String errorMsg);
}
