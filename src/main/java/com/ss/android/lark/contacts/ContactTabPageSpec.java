package com.ss.android.lark.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.statistics.Statistics;

/**
 * Tab page for contacts. The fragment and the tab view are each created lazily and at most once,
 * then kept for the page's lifetime.
 */
public class ContactTabPageSpec implements TabPageSpec {

    private LarkContactsHomeFragment homeFragment;

    private Context context;

    private ContactTabView tabView;

    private IMenuController menuController;

    private int pageLoadStrategy=1;

    public ContactTabPageSpec(Context context, IMenuController menuController) {
        this.context = context;
        this.menuController = menuController;
    }

    protected ContactTabView createTabView() {
        return new ContactTabView(context);
    }

    @Override
    public void preloadPage() {
    }

    /**
     * Returns the same view on every call. The cast is unchecked, so the caller's T must be
     * ContactTabView or one of its supertypes.
     */
    @Override
    public <T extends View> T getTabContent() {
        if (tabView == null) {
            tabView = createTabView();
        }
        return (T) tabView;
    }

    @Override
    public int getPageLoadStrategy() {
        return pageLoadStrategy;
    }

    @Override
    public Fragment getPageContent() {
        if (homeFragment == null) {
            homeFragment = LarkContactsHomeFragment.newInstance(false, false, false);
        }
        return homeFragment;
    }

    @Override
    public void reload() {
        // A fragment that was never created has nothing to reload, so it is only created here.
        if (homeFragment == null) {
            homeFragment = LarkContactsHomeFragment.newInstance(false, false, false);
        }else{
            homeFragment.reload();
        }
    }

    private OnPageSwitchListener pageSwitchListener = new OnPageSwitchListener() {

        @Override
        public void onPageSwitched(String fromPageName, String toPageName) {
            // These literals must match getName(). If one is renamed without the others, switches
            // to this page are never detected.
            boolean fromCurPage = TextUtils.equals("ContactTabPageSpec", fromPageName);
            boolean toCurPage = TextUtils.equals("ContactTabPageSpec", toPageName);
            if(toCurPage) {
                // Creates the fragment if needed, so homeFragment is non-null for the refresh
                // below.
                getPageContent();
                //切换
                if (!TextUtils.equals(fromPageName, toPageName)) {
                    if (toCurPage) {
                        homeFragment.refreshContactsList();
                        Statistics.trackContactHomeView();
                    }
                }
            }

            // The tab view exists only once getTabContent() has been called. Before that,
            // selection state is not applied.
            if(tabView == null){
                return;
            }
            if(fromCurPage && !toCurPage){
                tabView.deselect();
            }
            if(!fromCurPage && toCurPage){
                tabView.select();
            }

        }
    };

    @Override
    public OnPageSwitchListener getPageSwitchListener() {
        return pageSwitchListener;
    }

    @Override
    public OnTabDoubleClickedListener getTabDoubleClickedListener() {
        return null;
    }

    @Override
    public int getDrawerMenuLockMode() {
        return DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

    @Override
    public void execCommand(Bundle bundle) {

    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public String getName() {
        return "ContactTabPageSpec";
    }

    @Override
    public void destroy() {

    }
}
