/*
 * Controls the home page header: a pinned-documents strip, a no-network banner and two copies of
 * the tab menu, one in the app bar and one in a separate floating container. The constructor looks
 * up these views, binds one HomePageConfig to both menus and attaches a PinViewPresent that
 * reports back to this object. Tab selection and the click listener are always applied to both
 * menus so the two stay in step. The visibility helpers switch the floating menu and the header on
 * or off.
 */
package com.bytedance.ee.bear.list.homepage.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.homepage.HomePageConfig;
import com.bytedance.ee.bear.list.homepage.IHomeTitle;
import com.bytedance.ee.bear.list.pingview.PinViewPresent;
import com.bytedance.ee.bear.list.pingview.PinedView;
import com.bytedance.ee.bear.service.ServiceContext;

public class HomeHeader implements IHomeTitle, PinViewPresent.PinPresentListener {

    private Context context;
    private View appBarLayout;
    private LinearLayout floatContainer;
    private HomePageSubMenu headerMenu;
    private HomePageSubMenu floatMenu;

    private PinedView pinedView;
    private PinViewPresent pinPresenter;
    private View noNetContainer;

    public HomeHeader(Context context, HomePageConfig config, ServiceContext serviceContext, AppBarLayout appBarLayout, LinearLayout floatContainer) {
        this.context = context;
        this.appBarLayout = appBarLayout;
        // Every header view is looked up inside the app bar layout, so the layout must already
        // contain these ids when the header is built.
        this.pinedView = (PinedView) this.appBarLayout.findViewById(R.id.header_pined_view);


        this.headerMenu = (HomePageSubMenu) this.appBarLayout.findViewById(R.id.header_menu_view);
        this.headerMenu.bindConfig(config);

        this.pinPresenter = new PinViewPresent(context, serviceContext);
        this.pinPresenter.setListener(this);
        // The listener is set before the view is attached, so the presenter has its callback from
        // the start.
        this.pinPresenter.attachView(pinedView);
        this.noNetContainer = this.appBarLayout.findViewById(R.id.no_net_container);

        this.floatContainer = floatContainer;
        this.floatMenu = (HomePageSubMenu) floatContainer.findViewById(R.id.float_menu_view);
        this.floatMenu.bindConfig(config);
        // Runs after both bindConfig calls because selectItem only walks the children that
        // bindConfig added; on empty menus it would do nothing.
        selectTab(0);

    }

    public void destroyPin() {
        this.pinPresenter.clearPins();
    }

    public void setSubMenuClickListener(HomePageSubMenu.HomeSubMenuClick listener) {
        // Both menus share one listener, so a tap in either one gives the same index callback. A
        // tap calls it without a null check, so set it before the user can tap.
        this.headerMenu.setClickListener(listener);
        this.floatMenu.setClickListener(listener);
    }

    public void setPinItemClick(PinedView.ItemClick itemClick) {
        this.pinedView.setItemClick(itemClick);
    }

    public void selectTab(int pos) {
        this.headerMenu.selectItem(pos);
        this.floatMenu.selectItem(pos);
    }

    public void updatePin(String type, String token) {
        // Removes the pin that matches the type and token; nothing is added.
        this.pinPresenter.removePin(type, token);
    }


    public void clearPin() {
        // This call is null-checked, unlike destroyPin and the other pin calls, although the
        // constructor always sets the presenter.
        if (pinPresenter != null) {
            pinPresenter.detach();
        }
    }

    @Override
    public void pullToUpdateHomeHeader() {
        //重新拉取pin文档
        this.pinPresenter.loadPins();
    }

    public void showHeader() {
        // The visibility check skips the call when the header is already visible.
        if (this.appBarLayout.getVisibility() != View.VISIBLE) {
            this.appBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkConnection(ConnectionService.NetworkState state) {
        // The banner shows only while the state reports no connection.
        if (state.isConnected()) {
            noNetContainer.setVisibility(View.GONE);
        } else {
            noNetContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPinLoadSuccess() {
        //no-ops
    }

    @Override
    public void onPinLoadFail() {
        //no-ops
    }

    public void hideFloatMenu() {
        if (this.floatContainer.getVisibility() != View.GONE) {
            this.floatContainer.setVisibility(View.GONE);
        }
    }

    public void showFloatMenu() {
        if (this.floatContainer.getVisibility() != View.VISIBLE) {
            this.floatContainer.setVisibility(View.VISIBLE);
        }
    }

    public int getPinnedSize() {
        // Returns 0 when there is no pinned view, instead of failing.
        if (pinedView == null) {
            return 0;
        }
        return this.pinedView.getSize();
    }
}
