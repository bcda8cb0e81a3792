/*
 * Declares the drawer's MVP contract. IModel is what the presenter asks about account, switching
 * and guide state, and IView is what it drives on screen. IView.Delegate carries user actions from
 * the view back to the presenter.
 */
package com.ss.android.lark.feed.app.drawer;

import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feed.app.model.SwitchSignListener;
import com.ss.lark.signinsdk.account.model.UserAccount;

import java.util.List;

public class IFeedDrawerContract {
    public interface IModel extends com.ss.android.mvp.IModel {
        void switchTenant(TenantPreview tenantPreview, SwitchSignListener listener);

        void setSidebarGuideShown(boolean shown);

        boolean isSidebarGuideNeeded();

        UserAccount buildUserAccount();
    }

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showIdentity(UserAccount userAccount, TenantPreview tenantPreview);
        void showTenantPreviews(List<TenantPreview> previews);
        void setLoading(boolean loading);

        /**
         * The presenter passes true only while drawerState is 0, and false whenever setDrawerState
         * receives a nonzero value.
         */
        void setDrawerVisible(boolean showOnLoad);

        void refreshAccount();

        void showSidebarGuide();

        void showErrorCode(int code);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onGuideDismissed();

            void onTenantSelected(TenantPreview tenantPreview);

            void onDrawerToggled(boolean showOnLoad);

            void onTenantSwitchRequested(TenantPreview tenantPreview);
        }
    }
}
