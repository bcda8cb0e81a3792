/*
 * Builds and drives the main screen: a tab bar, a ViewPager of tab fragments, a drawer container
 * and an overlay container for ding views. attach() binds the views through the dependency,
 * initialises the tab specs held by tabPageController, wires up the tab bar, drawer and pager, and
 * then shows the default tab. detach() undoes these steps. Every tab change, whether from a click
 * or from setTabArguments, goes through switchTab. It inserts the page into the adapter if it is
 * not loaded yet, moves the pager and drawer to it, and notifies each loaded page.
 * tabPageController is the shared source of specs and page indices for all these steps.
 */
package com.ss.android.lark.main.app.fragment;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.app.TabPageController;
import com.ss.android.lark.main.app.tab.MainTab;
import com.ss.android.lark.main.app.tab.TabController;
import com.ss.android.lark.main.app.widgets.MainViewContainer;
import com.ss.android.lark.main.app.widgets.MainViewPager;
import com.ss.android.lark.main.app.widgets.MainViewPagerAdapter;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.mainimpl.R;
import com.ss.android.lark.mainimpl.R2;
import com.ss.android.lark.utils.StatusBarUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.RomUtils;
import com.ss.android.util.UIUtils;

import java.util.List;

/**
 * 主界面View实现
 */
public class MainFragmentView implements IMainFragmentContract.IView {

    /**
     * Owns the tab page specs, their pager indices and their loaded state; every tab operation
     * here looks a spec up by name through it.
     */
    private TabPageController tabPageController = new TabPageController();
    private ViewDependency dependency;
    private IMainFragmentContract.IView.Delegate delegate;
    /**
     * Created in setupViewPager, so setTabArguments, switchTab and refreshTabs depend on
     * setupViews having run.
     */
    private MainViewPagerAdapter pagerAdapter;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;

    @BindView(R2.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R2.id.drawer_container)
    MainViewContainer mDrawerContainer;
    /**
     * Holds the overlay views added by showDingView; every use checks it for null first.
     */
    @BindView(R2.id.ding_dialog_container)
    FrameLayout mDingDialogContainer;
    @BindView(R2.id.main_tab)
    MainTab mMainTab;
    @BindView(R2.id.main_view_pager)
    MainViewPager mMainViewPager;

    public MainFragmentView(ViewDependency dependency, FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.dependency = dependency;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void attach() {
        // With no dependency, nothing is bound or set up. Otherwise binding comes first because
        // init and setupViews read the bound fields, such as mDrawerContainer. The default tab is
        // shown last because setTabArguments needs the pager adapter built in setupViews.
        if (dependency != null) {
            // 绑定view
            dependency.attachView(this);
            // 初始化各个tab页属性
            tabPageController.init(activity, mDrawerContainer);
            // 初始化各个控件
            setupViews();
            // 显示默认tab
            setTabArguments(tabPageController.getDefaultTabPageSpec().getName(), null);
        }
    }

    @Override
    public void detach() {
        // None of the teardown steps below use activity. clearTabs walks tabPageController's
        // specs, so it runs before the controller is released.
        activity = null;
        // 清空侧滑
        destroyDrawer();
        // 清空tab
        clearTabs();
        // 清空源数据
        tabPageController.release();
    }

    // 初始化各个控件
    private void setupViews() {
        setupStatusBar();
        setupTabs();
        setupDrawer();
        setupViewPager();
        setupLayoutTransition();
    }

    // 初始化状态栏，透明条
    private void setupStatusBar() {
        // The pager gets the transparent status bar treatment only when the ROM reports support
        // for it; otherwise the status bar is left as it is.
        if (RomUtils.supportTransparentStatusBar(activity, activity.getWindow())) {
            StatusBarUtil.setTransparentForImageView(activity, mMainViewPager);
        }
    }

    // 初始化浮层容器的布局动画
    private void setupLayoutTransition() {
        if (mDingDialogContainer != null) {
            // With a layout transition set, children added by showDingView and removed by
            // hideDingView are animated.
            LayoutTransition transition = LayoutTransitionUtil.createTransition(0,
                    -UIHelper.dp2px(200.0F), 300);
            mDingDialogContainer.setLayoutTransition(transition);
        }
    }

    // 初始化侧滑
    private void setupDrawer() {
        // Paired with destroy() in destroyDrawer, which runs on detach.
        mDrawerContainer.create();
        mDrawerContainer.setScrimColor(activity.getResources().getColor(R.color.color_transparent_30_percent_black));
    }

    // 销毁侧滑
    private void destroyDrawer() {
        if (mDrawerContainer != null) {
            mDrawerContainer.destroy();
        }
    }

    // 初始化MainTab
    private void setupTabs() {
        mMainTab.init();
        // Each spec is added to the tab bar and registered by name in the process-wide
        // TabController; clearTabs unregisters the same names.
        for (TabPageSpec tabPageSpec : tabPageController.getTabPageSpecs()) {
            mMainTab.addTab(tabPageSpec.getName(), tabPageSpec.getTabContent());
            TabController.getInstance().setTab(tabPageSpec.getName(), tabPageSpec.getTabContent());
        }
        mMainTab.setOnTabItemClickListener(new MainTab.OnTabItemClickListener() {
            @Override
            public void onItemClick(String type, String currentType) {
                Log.i("MainModule_MainFragmentView", "onItemClick type=" + type + " current = " + currentType);
                switchTab(type, currentType, null);
            }

            @Override
            public void onClickCurrentItem(String type) {
                Log.i("MainModule_MainFragmentView", "onClickCurrentItem type=" + type);
                // 点击当前已选中的tab
                final TabPageSpec tabPageSpec = tabPageController.getTabPageSpec(type);
                // Tapping the selected tab notifies only that spec, passing the same type as both
                // old and new; a spec without a switch listener ignores the tap.
                if (tabPageSpec.getPageSwitchListener() != null) {
                    tabPageSpec.getPageSwitchListener().onPageSwitched(type, type);
                }
            }
        });
        mMainTab.setOnTabItemDoubleTapListener(new MainTab.OnTabItemDoubleTapListener() {
            @Override
            public void onItemDoubleClick(String type) {
                Log.i("MainModule_MainFragmentView", "onItemDoubleClick type=" + type);
                // 双击某个tab项
                final TabPageSpec tabPageSpec = tabPageController.getTabPageSpec(type);
                // A double tap goes only to the tapped spec's listener, if it has one, and does
                // not switch pages.
                if (tabPageSpec.getTabDoubleClickedListener() != null) {
                    tabPageSpec.getTabDoubleClickedListener().onTabDoubleClicked();
                }
            }
        });
    }

    // 清空tab
    private void clearTabs() {
        // Passing null to setTab removes each name from TabController, which undoes the
        // registration made in setupTabs.
        for (TabPageSpec TabPageSpec : tabPageController.getTabPageSpecs()) {
            TabController.getInstance().setTab(TabPageSpec.getName(), null);
        }
        mMainTab.release();
    }

    // 初始化ViewPager，MainView切换容器
    private void setupViewPager() {
        pagerAdapter = new MainViewPagerAdapter(fragmentManager);
        // Strategy 100 puts the fragment into the adapter now. Strategy 10 only calls preloadPage
        // and leaves the fragment out. Any other value does neither. Pages not added here are left
        // to switchTab, which inserts a page when isPageLoaded reports it missing.
        for (TabPageSpec TabPageSpec : tabPageController.getTabPageSpecs()) {
            // 提前加载
            if (TabPageSpec.getPageLoadStrategy() == 100) {
                pagerAdapter.addFragment(tabPageController.createFragmentInfo(TabPageSpec));
            }
            // 预加载
            if (TabPageSpec.getPageLoadStrategy() == 10) {
                TabPageSpec.preloadPage();
            }
        }
        mMainViewPager.setAdapter(pagerAdapter);
        // ViewPager keeps up to 4 pages alive on each side of the current one, so with five or
        // fewer pages, all of them stay alive.
        mMainViewPager.setOffscreenPageLimit(4);
        // A 5 dp gap between adjacent pages, converted to pixels for this activity.
        mMainViewPager.setPageMargin(UIUtils.dp2px(activity, 5.0F));
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This only logs; tab state is driven by switchTab, not by this callback.
                Log.i("MainModule_MainFragmentView", "onPageSelected type= position=" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setTabArguments(String tabName, Bundle bundle) {
        // A null name is turned into "" before the lookup. For example, setTabArguments(null, b)
        // looks up "", and if no spec has that name, it shows the default tab with bundle b.
        if (tabName == null)
            tabName = "";
        TabPageSpec tabPageSpec = tabPageController.getTabPageSpec(tabName);
        if (tabPageSpec == null) {
            // 回退到默认tab
            Log.w("MainModule_MainFragmentView", "showTabFragment pageNotExist = " + tabName);
            tabPageSpec = tabPageController.getDefaultTabPageSpec();
        }
        // 当前显示type
        String currentType = mMainTab.getCurrentShowingTab();
        // 选中目标tab
        mMainTab.selectTab(tabPageSpec.getName());
        // 切换tab
        switchTab(currentType, tabPageSpec.getName(), bundle);
    }

    /**
     * The page is inserted and notifyDataSetChanged is called before setCurrentItem, because
     * ViewPager must see the new page count before it can select that index. The bundle command
     * runs before the page is shown and the drawer follows the new type. Then every loaded page,
     * not only the two involved, receives onPageSwitched(currentType, nextType).
     */
    private void switchTab(String currentType, String nextType, Bundle bundle) {
        // 目标页不存活，动态加载
        TabPageSpec nextTabPageSpec = tabPageController.getTabPageSpec(nextType);
        if (!tabPageController.isPageLoaded(nextTabPageSpec.getName())) {
            FragmentInfo fragmentInfo = tabPageController.createFragmentInfo(nextTabPageSpec);
            // The same index from getPageIndex is used both for insertion here and for selection
            // below, so the adapter's order must match the controller's indices.
            int index = tabPageController.getPageIndex(nextTabPageSpec.getName());
            pagerAdapter.addFragment(index, fragmentInfo);
            pagerAdapter.notifyDataSetChanged();
        }
        // 执行预设的动作
        if (bundle != null) {
            nextTabPageSpec.execCommand(bundle);
        }
        int viewPagerIndex = tabPageController.getPageIndex(nextTabPageSpec.getName());
        // 选中目标页，不平滑滚动
        mMainViewPager.setCurrentItem(viewPagerIndex, false);
        // 切换到目标类型
        mDrawerContainer.switchType(nextTabPageSpec.getName());
        // 进入该页面，设置侧滑菜单的侧滑功能是否可用
        setDrawerLockMode(nextTabPageSpec.getDrawerMenuLockMode());
        // 通知所有已加载的页面tab切换
        for (TabPageSpec tabPageSpec : tabPageController.getTabPageSpecs()) {
            if (tabPageSpec != null && tabPageController.isPageLoaded(tabPageSpec.getName())) {
                if (tabPageSpec.getPageSwitchListener() != null) {
                    tabPageSpec.getPageSwitchListener().onPageSwitched(currentType, nextType);
                }
            }
        }
    }

    @Override
    public TabPageSpec getTabPageSpec() {
        // Resolved from the tab bar's current selection, not from the pager position.
        final String currentType = mMainTab.getCurrentShowingTab();
        return tabPageController.getTabPageSpec(currentType);
    }

    @Override
    public void showDingView(View view) {
        if (mDingDialogContainer == null || view == null) {
            return;
        }
        // Views are compared by identity. A view already in the container is not added again,
        // since addView throws for a child that already has a parent.
        boolean exist = false;
        // 存在就不插入了
        for (int i = 0; i < mDingDialogContainer.getChildCount(); i++) {
            if (mDingDialogContainer.getChildAt(i) == view) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            mDingDialogContainer.addView(view);
        }
    }


    @Override
    public void hideDingView(View view) {
        if (mDingDialogContainer == null || view == null) {
            return;
        }
        // Removes only the first child identical to the view; showDingView adds a view at most
        // once. A view that is not in the container is ignored.
        for (int i = 0; i < mDingDialogContainer.getChildCount(); i++) {
            if (mDingDialogContainer.getChildAt(i) == view) {
                mDingDialogContainer.removeViewAt(i);
                return;
            }
        }
    }

    @Override
    public void refreshTabs() {
        // 1. 重新加载页面，移除不再需要的页面
        List<String> newTabPageSpecs = tabPageController.reload(activity, mDrawerContainer);
        // reload re-initialises the specs and returns a list that the adapter uses to drop
        // fragments; notifyDataSetChanged lets the pager see the new count.
        pagerAdapter.removeFragments(newTabPageSpecs);
        pagerAdapter.notifyDataSetChanged();
        // 2. 重新设置Tab栏
        clearTabs();
        // The tab bar and the TabController entries are rebuilt from the reloaded specs.
        setupTabs();
        // 3. 重新加载已经打开了的tab page
        for (TabPageSpec tabPageSpec : tabPageController.getTabPageSpecs()) {
            // Pages that are still loaded get reload() so their content refreshes in place.
            if (tabPageController.isPageLoaded(tabPageSpec.getName())) {
                tabPageSpec.reload();
            }
        }
    }

    private void setDrawerLockMode(int mode) {
        if (mDrawerContainer != null) {
            mDrawerContainer.setDrawerLockMode(mode);
        }
    }

    /**
     * Implemented by the host to bind this view; attach() does nothing when the dependency is
     * null.
     */
    public interface ViewDependency {

        /**
         * 绑定view到MainFragment
         *
         * @param mainView 主界面View
         */
        void attachView(MainFragmentView mainView);
    }
}
