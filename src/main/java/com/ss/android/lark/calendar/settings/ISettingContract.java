/*
 * Defines the MVP contract for a calendar settings screen. The view binds CalendarSettingViewData
 * and forwards user actions through its ViewDelegate, which the presenter side implements. The
 * model interface loads, syncs, caches and saves that view data. ModelDelegate declares no
 * callbacks.
 */
package com.ss.android.lark.calendar.settings;

import com.ss.android.mvp.IModel;
import com.ss.android.mvp.IView;

public interface ISettingContract {
    interface IEventDetailView extends IView<IEventDetailView.ViewDelegate> {
        /**
         * Each method reports one user action from the screen. The toggles pass the switch's new
         * checked state.
         */
        interface ViewDelegate extends IView.IViewDelegate {
            void onClickAdd();

            void onDone();

            void onHide();

            void onShow();

            void onClickSave();

            void onRefresh();

            void onBack();

            void onEnabledChanged(boolean isChecked);

            void onVisibleChanged(boolean isChecked);

            void onCheckedChanged(boolean isChecked);

            void onDelete();
        }

        void bindData(CalendarSettingViewData viewData);

        void dismiss();

        void showLoading();

        int getSelectedIndex();

        void setTitleRes(int titleRes);
    }

    interface IEventDetailModel extends IModel {
        interface ModelDelegate {

        }

        void setDelegate(ModelDelegate delegate);

        void onStart();

        void setVisible(boolean visible);

        void setEnabled(boolean enabled);

        void setChecked(boolean checked);

        void initData();

        void syncSettings();

        void save();

        void refresh();

        void notifyChanged();

        CalendarSettingViewData getViewData();

        /**
         * Declared separately from getViewData. The two getters are not interchangeable in this
         * contract.
         */
        CalendarSettingViewData getCachedViewData();

        void setViewData(CalendarSettingViewData viewData);

        void release();

        /**
         * The callback type is declared inside CalendarSettingPresenter, which ties this model
         * contract to that presenter class.
         */
        void fetchSetting(CalendarSettingPresenter.IFetchSettingCallback fetchSettingCallback);

        void loadData();

        void reloadSettings();

        void clearData();

        /**
         * Changes the visibility of one setting, addressed by its id.
         */
        void updateSetting(String id, boolean visible);


    }
}
