/*
 * Contract for one page of a tabbed main screen: an implementation supplies a name, the view for
 * its tab and the fragment for its page, and answers preload, destroy, reload, back-press and
 * command calls. The two nested interfaces are the callbacks handed out through getters, one for
 * tab double clicks and one for page switches.
 */
package com.ss.android.lark.maincore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 分页规格
 */
public interface TabPageSpec {
    interface OnPageSwitchListener {
        void onPageSwitched(String firstPageTabObjectIndex, String pageName);
    }

    interface OnTabDoubleClickedListener {
        void onTabDoubleClicked();
    }

    /** 获取名字 */
    String getName();

    /** 获取tab页内容 */
    <T extends View> T getTabContent();

    /** 获取page页内容 */
    Fragment getPageContent();

    /** 获取页面加载策略 */
    int getPageLoadStrategy();

    /** 预加载 */
    void preloadPage();

    /** 获取tab双击事件 */
    OnTabDoubleClickedListener getTabDoubleClickedListener();

    /** 获取分页切换事件 */
    OnPageSwitchListener getPageSwitchListener();

    /** 处理返回事件 */
    boolean handleBackPress();

    /** 执行命令
     * @param commandMessage 命令数据
     */
    void execCommand(Bundle commandMessage);

    /** 销毁资源 */
    void destroy();

    /** 重载资源 */
    void reload();

    /** 获取抽屉菜单锁定模式 */
    int getDrawerMenuLockMode();
}
