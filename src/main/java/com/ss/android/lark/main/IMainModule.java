package com.ss.android.lark.main;

import android.view.View;

import com.ss.android.lark.module.api.IInitModule;

public interface IMainModule extends IInitModule {
    IMain getMain();

    IMainLauncher getMainLauncher();

    IMainService getMainService();

    /** The tab (its view in the tab bar) of the given page name on the main screen shown, or null. */
    View getTabView(String tabName);

    /** The same tab view, under the name the calendar's pages look it up by. */
    View getTabPage(String tabName);
}
