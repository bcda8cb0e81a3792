/*
 * Lists what the main page presenter can ask of its screen: showing table and view data, reporting
 * how adding a view turned out, and showing tips, a watermark and toasts. It also takes on the
 * base MVP, empty-state and permission-change contracts.
 */
package com.bytedance.ee.bitable.business.mainpage.presenter;

import android.support.annotation.StringRes;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;
import com.bytedance.ee.bitable.business.bitableview.IEmptyStateMvpView;
import com.bytedance.ee.bitable.business.bitableview.IPermissionChangedListener;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.AddViewResultWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.BaseWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;

public interface IMainPageMvpView extends IBitableMvpView, IEmptyStateMvpView, IPermissionChangedListener {

    void updateView(TableWrapper result);

    void updateTable(BaseWrapper result);

    void addViewSucceed(AddViewResultWrapper result);

    void addViewFailed(String message);

    void showSwitchTableTips();

    void showWaterMark();

    void toast(@StringRes int id);

    @Override
    boolean isInFirstOpeningProcess();
}
