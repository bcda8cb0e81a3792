/*
 * Supplies the main screen's tab pages, either from a TabConfig given directly or by asking the
 * config service of a service context for its TabConfig. PageInfo holds each tab's title resource,
 * icons, fragment, position and visibility flags, which TabAdapter reads by index.
 */
package com.bytedance.ee.bear.main;

import android.graphics.drawable.Drawable;

import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.service.ServiceContext;

public class PageModel {

    private TabConfig tabConfig;

    private ServiceContext serviceContext;

    public PageModel(TabConfig tabConfig) {
        this.tabConfig = tabConfig;
    }

    public PageModel(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    public PageInfo[] getPages() {
        // A directly supplied TabConfig wins; otherwise the config is looked up and cast on every
        // call, and the result is not cached.
        if (tabConfig != null) {
            return tabConfig.getPages();
        }
        return ((TabConfig) serviceContext.getService(ConfigService.class).getConfig(TabConfig.class)).getPages();
    }

    public interface TabConfig extends ConfigService.Config {

        PageInfo[] getPages();
    }

    public static class PageInfo {
        public int titleResId;
        /**
         * New pages start visible and unselected.
         */
        public boolean visible = true;
        public boolean selected = false;
        /**
         * Package-private, so TabAdapter.getPageIcon in this package can still read it.
         */
        @Deprecated
        Drawable icon;
        public Drawable selectedIcon;
        public BaseFragment fragment;
        public int position;

        public PageInfo(int titleResId, Drawable icon, Drawable selectedIcon, BaseFragment fragment, int position) {
            this.titleResId = titleResId;
            this.icon = icon;
            this.selectedIcon = selectedIcon;
            this.fragment = fragment;
            this.position = position;
        }
    }

}
