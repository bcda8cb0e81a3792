package com.bytedance.ee.bitable.business.viewmenu;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;

/**
 * The screen that adds a view to the table (the view menu's new view sheet).
 */
public interface IAddViewMvpView extends IBitableMvpView {
}
