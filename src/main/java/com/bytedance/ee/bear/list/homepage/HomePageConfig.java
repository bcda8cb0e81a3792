package com.bytedance.ee.bear.list.homepage;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * The pages of the docs home (recent, shared with me, starred...), in tab order, as its setting
 * makes them.
 */
public class HomePageConfig {

    private final HomePageSetting setting;

    public HomePageConfig(HomePageSetting setting) {
        this.setting = setting;
    }

    public List<PageInfo> getPages() {
        return setting.getPages();
    }

    public List<PageInfo> getPageInfos() {
        return setting.getPages();
    }

    /**
     * Makes the home's pages.
     */
    public interface HomePageSetting {
        List<PageInfo> getPages();
    }

    /**
     * One page of the home: its tab title, its fragment and its tab icon.
     */
    public static class PageInfo {
        public final String title;
        public final Fragment fragment;
        public final String icon;

        public PageInfo(String title, Fragment fragment, String icon) {
            this.title = title;
            this.fragment = fragment;
            this.icon = icon;
        }
    }
}
