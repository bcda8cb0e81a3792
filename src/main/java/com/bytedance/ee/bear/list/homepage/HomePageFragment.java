/*
 * Hosts the home page: a header with pinned items and a tab sub-menu above a pager of list tabs,
 * all inside a pull-to-refresh container that child tabs borrow through IHomeFragment. onCreate
 * builds the page config and registers a data-change listener with the list data service. The
 * views are built later, in onCreateViewLazy, so view fields stay null until then and most methods
 * check for that. Tab clicks, pinned-item clicks and data-change events all feed into the header
 * and pager, and the pager's page listener keeps mCurrentItem in step. onDestroy unregisters the
 * listener and clears the header's pins.
 */
package com.bytedance.ee.bear.list.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.BinderListDataChangeCallback;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.menus.IDocMainTitle;
import com.bytedance.ee.bear.facade.common.lazy.LazyFragment;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DigitDanceHeader;
import com.bytedance.ee.bear.list.ListDataChangeAdapter;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.homepage.widget.HomeHeader;
import com.bytedance.ee.bear.list.homepage.widget.HomeViewPager;
import com.bytedance.ee.bear.list.pingview.PinedView;
import com.bytedance.ee.bear.list.pingview.bean.PinBean;
import com.bytedance.ee.bear.widget.ActionSheet;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.EncriptUtil;
import com.bytedance.ee.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;

public class HomePageFragment extends LazyFragment implements
        IHomeFragment {

    public static final String TAG = "HomePageFragment";

    /**
     * Pager indices for the three tabs; they match the order in which HomePageSettings adds its
     * pages.
     */
    public static final int TAB_RECENT = 0;
    public static final int TAB_SHARE = 1;
    public static final int TAB_STAR = 2;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * Index of the selected tab, changed only by onPageSelected with in-range positions; used to
     * find the visible child fragment.
     */
    private int mCurrentItem = TAB_RECENT;

    private AppBarLayout mAppBarMenuLayout;

    private HomeViewPager mViewPager;
    private HomeTabAdapter mHomePagerAdapter;
    private HomeHeader mHomeHeader;
    private HomePageConfig mConfig;

    private DigitDanceHeader mRefreshHeader;
    private HomeCoordinatorLayout mCoordinatorLayout;

    /**
     * Tab clicks in onClick are acted on only while this is None.
     */
    private RefreshState mState = RefreshState.None;
    private BinderListDataChangeCallback mListDataChangeCallback;
    private ListDataService mListDataService;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The settings object creates the three tab fragments up front; the config built from it
        // is shared by the header and the pager adapter.
        HomePageSettings settings = new HomePageSettings(getContext());
        mConfig = new HomePageConfig(settings);

        mListDataService = getService(ListDataService.class);
        // Registered in onCreate, so events may arrive before the lazy view exists; each handler
        // it reaches checks mHomeHeader for null. It is unregistered in onDestroy.
        mListDataChangeCallback = new HomePageListDataChangeListener();
        mListDataService.registerChangeCallback(mListDataChangeCallback);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.list_home_page);

        mViewPager = (HomeViewPager) findViewById(R.id.main_view_pager);
        mAppBarMenuLayout = (AppBarLayout) findViewById(R.id.sub_menu_layout);
        mCoordinatorLayout = (HomeCoordinatorLayout) findViewById(R.id.coordinator_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.list_refresh_layout);
        mRefreshHeader = (DigitDanceHeader) findViewById(R.id.appbar_refresh_header);
        LinearLayout floatMenuLayout = (LinearLayout) findViewById(R.id.float_menu_layout);

        // The header manages both the app-bar sub-menu and the floating copy; this fragment
        // receives sub-menu clicks through onClick.
        mHomeHeader = new HomeHeader(getContext(), mConfig, serviceContext(), mAppBarMenuLayout, floatMenuLayout);
        mHomeHeader.setSubMenuClickListener(this);
        mHomeHeader.setPinItemClick(new HeaderItemClickListener());

        //初始化ViewPager
        initViewPager(mViewPager);

        // When the refresh layout's own header is a DigitDanceHeader, it is linked to the app-bar
        // header, which gets the refresh tip text; with any other header type neither step
        // happens.
        RefreshHeader refreshHeader = mRefreshLayout.getRefreshHeader();
        if (refreshHeader instanceof DigitDanceHeader) {
            mRefreshHeader.setCustomText(getString(R.string.Doc_List_RefreshDocTips));
            ((DigitDanceHeader) refreshHeader).setAssociatedHeader(mRefreshHeader);
        }

        // A load listener that also implements IDocMainTitle becomes the coordinator's title and
        // so receives every nested pre-scroll delta.
        if (mLoadDataListener instanceof IDocMainTitle) {
            mCoordinatorLayout.setMainTitle((IDocMainTitle) mLoadDataListener);
        }

        // Loading is signalled as soon as the view exists; a child tab's updateList or
        // onLoadFailure calls onLoadFinish to end it.
        if (mLoadDataListener != null) {
            //触发loading状态
            mLoadDataListener.loadDataStart(5);
        }

        // verticalOffset is 0 when expanded and falls to minus the total scroll range when fully
        // collapsed; with a 300 px range, an offset of -300 shows the floating menu and -299 hides
        // it.
        mAppBarMenuLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= mAppBarMenuLayout.getTotalScrollRange()) {
                mHomeHeader.showFloatMenu();
            } else {
                mHomeHeader.hideFloatMenu();
            }
        });
    }

    private void initViewPager(ViewPager viewPager) {
        mHomePagerAdapter = new HomeTabAdapter(getChildFragmentManager(), mConfig);

        viewPager.setAdapter(mHomePagerAdapter);
        viewPager.setCurrentItem(mCurrentItem);
        // The limit equals the page count, 3 here, so every tab stays attached to the pager while
        // the user switches between them.
        viewPager.setOffscreenPageLimit(mHomePagerAdapter.getCount());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.logInfo(TAG, "onPageSelected:" + position);
                // Out-of-range positions are only logged, leaving mCurrentItem at its last valid
                // tab.
                if (position >= 0 && position < mHomePagerAdapter.getCount()) {
                    mCurrentItem = position;
                } else {
                    Log.logInfo(TAG, "onPageSelected: position out of bounds");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //如果 已经可见
        if (isVisibleToUser && mHomePagerAdapter != null) {
            // getItem returns the fragment instance stored in the page list, so the notice reaches
            // the live tab, not a new copy.
            Fragment fragment = mHomePagerAdapter.getItem(mCurrentItem);
            if (fragment instanceof IHomeSubFragment) {
                ((IHomeSubFragment) fragment).onHomeFragmentVisible();
            }
            // The header is refreshed only once ismIsInit reports true; mHomeHeader itself is
            // created in onCreateViewLazy.
            if (ismIsInit()) {
                mHomeHeader.pullToUpdateHomeHeader();
            }
        }
        // 如果mRefreshLayout处于刷新状态，则结束刷新
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            Log.logInfo(TAG, "Warning! mRefreshLayout is refreshing");
            // This sits outside the visibility check, so a running refresh is ended with no delay
            // on both show and hide.
            mRefreshLayout.finishRefresh(0);
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    public void onDestroy() {
        // mListDataService is set unconditionally in onCreate, but the header may be null if the
        // lazy view was never built.
        mListDataService.unRegisterChangeCallback(mListDataChangeCallback);
        if (mHomeHeader != null) {
            mHomeHeader.clearPin();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(int position) {
        // The header tab and the pager change together, and the pager jumps without its slide
        // animation.
        if (mState == RefreshState.None) {
            mHomeHeader.selectTab(position);
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onLoadStart() {
        // Uses the same argument as the start in onCreateViewLazy and the end in onLoadFinish, so
        // starts and ends pair up.
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataStart(5);
        }
    }

    @Override
    public void onLoadFinish() {
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(5);
        }
    }

    @Override
    public int getContentHeight() {
        // Before the view exists this returns 0; otherwise it is the screen height minus the
        // pager's top in its parent, e.g. a 1920 px screen with the pager at 600 gives 1320, which
        // child tabs use as their empty-view height.
        if (mViewPager == null) {
            return 0;
        }
        int top = mViewPager.getTop();
        return ScreenUtil.getScreenHeight(getContext()) - top;
    }

    /**
     * Reached through the data-change listener's onDelete; passes the deleted token and type to
     * the header's pin list.
     */
    public void onDelete(String objToken, String type) {
        if (mHomeHeader != null) {
            mHomeHeader.updatePin(objToken, type);
        }
    }

    /**
     * 下拉更新头部
     */
    @Override
    public void pullToUpdateHomeHeader() {
        if (mHomeHeader != null) {
            mHomeHeader.pullToUpdateHomeHeader();
        }
    }

    /**
     * 显示header
     */
    public void showHeaderView() {
        if (mHomeHeader != null) {
            mHomeHeader.showHeader();
        }
    }

    @Override
    public void checkConnection(ConnectionService.NetworkState state) {
        if (mHomeHeader != null) {
            mHomeHeader.checkConnection(state);
        }
    }

    /**
     * 获取当前tab
     */
    @Override
    public String getCurrentModule() {
        // There is no null check on the adapter or pager, so this needs the lazy view to exist; it
        // returns null when the current page is not an IHomeSubFragment.
        Fragment fragment = mHomePagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment != null && fragment instanceof IHomeSubFragment) {
            return ((IHomeSubFragment) fragment).getCurrentModule();
        }
        return null;
    }

    /**
     * The token is sent signed, location is 1-based (a tap on the first pinned item reports 1),
     * and folder_level is always 0; any exception is logged and the event is not sent.
     */
    protected void reportClickPinedItem(PinBean itemData, int postion) {
        AnalyticService analytics = getService(AnalyticService.class);
        try {
            HashMap<String, String> params = new HashMap<>();
            String file_id = EncriptUtil.sign(itemData.getToken());
            params.put("module", "quick_access");
            params.put("file_type", itemData.getFileTypeString());
            params.put("file_id", file_id);
            params.put("location", String.valueOf(postion + 1));
            params.put("folder_level", String.valueOf(0));
            analytics.trackEventExt("click_list_item", params);
        } catch (Exception e9) {
            Log.logError(TAG, "startReport: error", e9);
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public int getPinDocsSize() {
        // Returns 0 before the header exists; HomeSubFragment.setTotalDocs adds this count to its
        // own total.
        if (mHomeHeader == null) {
            return 0;
        }
        return mHomeHeader.getPinnedSize();
    }

    /**
     * Maps list data events onto the header: pin and unpin refresh it, a home refresh first
     * destroys the current pins and then refreshes, and delete goes to onDelete.
     */
    class HomePageListDataChangeListener extends ListDataChangeAdapter {
        @Override
        public void onPin(String objToken) {
            Log.logInfo(TAG, "pin success: update home header");
            pullToUpdateHomeHeader();
        }

        @Override
        public void onUnpin(String objToken) {
            Log.logInfo(TAG, "unpin success: update home header");
            pullToUpdateHomeHeader();
        }

        @Override
        public void onRefreshHome() {
            if (mHomeHeader != null) {
                mHomeHeader.destroyPin();
            }
            pullToUpdateHomeHeader();
        }

        @Override
        public void onDelete(String objToken, String type) {
            HomePageFragment.this.onDelete(objToken, type);
        }
    }

    @Override
    public void onPinLoadFail() {

    }

    @Override
    public void onPinLoadSuccess() {

    }

    @Override
    public void setCurrentModule(int module) {
        // Same as onClick, but it ignores the refresh state and does not check the header for
        // null, so the lazy view must already exist.
        mHomeHeader.selectTab(module);
        mViewPager.setCurrentItem(module, false);
    }


    /**
     * Opens a tapped pin according to its type and reports the tap; a long press offers removal of
     * the pin.
     */
    class HeaderItemClickListener implements PinedView.ItemClick {

        @Override
        public void onItemClick(int prop, PinBean bean) {
            DomainService domainService = getService(DomainService.class);
            String url = "https://" + domainService.getMainHost() + domainService.getFullPath(bean.getDocUrlPath());
            String name = bean.getDisplayName(getContext());
            // Type 2 goes to openDocDetail, 3 to openSheetDetail, 0 to openFolderList and 8 to
            // openBitable; any other type opens nothing but is still reported.
            if (2 == bean.getType()) {
                DocUtil.openDocDetail(getService(RouteService.class), url, name, bean.getObj_token(), bean.isIs_external(), bean.getSpace_id());
            } else if (3 == bean.getType()) {
                DocUtil.openSheetDetail(getService(RouteService.class), url, name, bean.getObj_token(), bean.isIs_external(), bean.getSpace_id());
            } else if (bean.getType() == 0) {
                // Folders open with the current tab's module name as an argument, and only when
                // the current page implements IHomeSubFragment.
                if (mHomePagerAdapter != null) {
                    Fragment fragment = mHomePagerAdapter.getItem(mCurrentItem);
                    if (fragment instanceof IHomeSubFragment) {
                        IHomeSubFragment currentFragment = ((IHomeSubFragment) fragment);
                        DocUtil.openFolderList(getService(RouteService.class), name,
                                bean.getToken(), bean.getSpace_id(), "home", currentFragment.getCurrentModule());
                    }
                }
            } else if (8 == bean.getType()) {
                DocUtil.openBitable(getService(DomainService.class), url, name, bean.getObj_token(), bean.isIs_external(), getService(RouteService.class));
            }
            reportClickPinedItem(bean, prop);
        }

        @Override
        public void onItemLongClick(int prop, PinBean bean) {
            ActionSheet actionSheet = ActionSheet.create(getContext());
            actionSheet.addItem(R.string.Doc_Facade_RemovePin, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 items are identified by getToken and others by getObj_token, the same
                    // tokens used to open them in onItemClick.
                    String token = bean.getType() == 0 ? bean.getToken() : bean.getObj_token();
                    // The header is not touched here; HomePageListDataChangeListener.onUnpin
                    // refreshes it when that event arrives.
                    mListDataService.unpinDoc(token, String.valueOf(bean.getType()));
                }
            });
            actionSheet.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }
}
