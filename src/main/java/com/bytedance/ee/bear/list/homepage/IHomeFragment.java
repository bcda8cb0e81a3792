/*
 * Contract a home tab uses to reach its parent page: the shared refresh layout, the height for
 * empty views, load start and finish signals, tab selection and the pinned-document count, plus
 * the title, sub-menu click and pin-load callbacks it inherits.
 */
package com.bytedance.ee.bear.list.homepage;

import com.bytedance.ee.bear.list.homepage.widget.HomePageSubMenu;
import com.bytedance.ee.bear.list.pingview.PinViewPresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface IHomeFragment extends IHomeTitle, HomePageSubMenu.HomeSubMenuClick, PinViewPresent.PinPresentListener {

    /**
     * 获取主页上下拉容器
     */
    SmartRefreshLayout getRefreshLayout();

    /**
     * 返回列表区域的高度
     */
    int getContentHeight();

    /**
     * 加载开始
     */
    void onLoadStart();

    /**
     * 加载结束
     */
    void onLoadFinish();

    /**
     * 当前模块
     */
    void setCurrentModule(int module);

    String getCurrentModule();

    /**
     * pin的文档数
     */
    int getPinDocsSize();

}
