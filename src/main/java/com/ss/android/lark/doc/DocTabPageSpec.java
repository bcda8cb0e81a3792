package com.ss.android.lark.doc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ee.bear.lark.DocMainTabFragment;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.maincore.TabPageSpec;

/**
 * The docs tab of the main screen: its tab item ({@link DocTabView}) and its page, the docs home
 * ({@link DocMainTabFragment}: home, personal and shared pages under a drop-down menu). Both are
 * made on first request and kept for the page's lifetime.
 */
public class DocTabPageSpec implements TabPageSpec {

    private static final String NAME = "DocTabPageSpec";

    private final Context context;

    private final IMenuController menuController;

    private DocTabView tabView;

    private DocMainTabFragment docMainTabFragment;

    public DocTabPageSpec(Context context, IMenuController menuController) {
        this.context = context;
        this.menuController = menuController;
    }

    @Override
    public String getName() {
        // The same name the docs module gives (IDocModule.getModuleName).
        return NAME;
    }

    @Override
    public <T extends View> T getTabContent() {
        if (tabView == null) {
            tabView = new DocTabView(context);
        }
        return (T) tabView;
    }

    @Override
    public Fragment getPageContent() {
        if (docMainTabFragment == null) {
            // the docs SDK is started now if its delayed start has not run yet: the page asks its services
            LarkModuleManager.getModule(IDocModule.class).getDocs().initSdk(context, 0);
            docMainTabFragment = new DocMainTabFragment();
        }
        return docMainTabFragment;
    }

    @Override
    public int getPageLoadStrategy() {
        // Loaded when the tab is first shown.
        return 0;
    }

    @Override
    public void preloadPage() {
    }

    @Override
    public OnTabDoubleClickedListener getTabDoubleClickedListener() {
        return null;
    }

    private final OnPageSwitchListener pageSwitchListener = new OnPageSwitchListener() {
        @Override
        public void onPageSwitched(String fromPageName, String toPageName) {
            boolean fromCurPage = TextUtils.equals(NAME, fromPageName);
            boolean toCurPage = TextUtils.equals(NAME, toPageName);
            // Leaving the docs tab closes its drop-down menu.
            if (fromCurPage && !toCurPage && docMainTabFragment != null) {
                docMainTabFragment.hideMenuView();
            }
            if (tabView == null) {
                return;
            }
            if (fromCurPage && !toCurPage) {
                tabView.deselect();
            }
            if (!fromCurPage && toCurPage) {
                tabView.select();
            }
        }
    };

    @Override
    public OnPageSwitchListener getPageSwitchListener() {
        return pageSwitchListener;
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void execCommand(Bundle commandMessage) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void reload() {
    }

    @Override
    public int getDrawerMenuLockMode() {
        return DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }
}
