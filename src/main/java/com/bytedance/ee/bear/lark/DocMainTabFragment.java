/*
 * Hosts the main document tabs: a view pager of page fragments under a title bar, with a pop-up
 * menu for switching between tabs. onCreateView returns a container at once, holding only a GL
 * loading view. The main layout is inflated on a background scheduler, then added on the default
 * scheduler, where onPostCreateView wires the adapter, title bar, pop menu and listeners. mHasInit
 * becomes true only after that step, and the public menu and page entry points check it before
 * doing anything. Analytics and timing reports run as one-shot Flowables on the executor
 * scheduler; their errors are only logged.
 */
package com.bytedance.ee.bear.lark;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.MonitorService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.menus.IDocMainTitle;
import com.bytedance.ee.bear.contract.menus.IMenuChangeProtocol;
import com.bytedance.ee.bear.facade.ILoadDataStatusListener;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.TouchMonitor;
import com.bytedance.ee.bear.facade.common.TouchMonitorLayout;
import com.bytedance.ee.bear.facade.common.TouchStartIntercept;
import com.bytedance.ee.bear.facade.common.widget.LoadingTitleView;
import com.bytedance.ee.bear.lark.popmenu.ITabPopListener;
import com.bytedance.ee.bear.lark.popmenu.MainTabPopMenu;
import com.bytedance.ee.bear.lark.popmenu.PopMenuManager;
import com.bytedance.ee.bear.list.OfflineOperationProxy;
import com.bytedance.ee.bear.list.OfflineOperationWrapper;
import com.bytedance.ee.bear.list.homepage.IHomeFragment;
import com.bytedance.ee.bear.list.homepage.widget.HomeTitleBar;
import com.bytedance.ee.bear.main.MainViewPager;
import com.bytedance.ee.bear.main.PageModel;
import com.bytedance.ee.bear.main.TabAdapter;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.CaptureUtils;
import com.bytedance.ee.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class DocMainTabFragment extends BaseFragment implements IDocMainTitle, IMenuChangeProtocol,
        ILoadDataStatusListener, TouchMonitor, ITabPopListener {
    private static final String TAG = "DocMainTabFragment";
    /**
     * Tab constants for setCurrentTab, which maps them to pager indexes: TAB_HOME gives index 1,
     * TAB_PERSONAL gives 2, and any other value, TAB_SHARE included, gives 0.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_PERSONAL = 1;
    public static final int TAB_SHARE = 2;
    /**
     * Marker annotation with source retention and no members; it only tags the parameter of
     * setCurrentTab.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TAB {
    }

    /**
     * Key under which the module name is stored in every tracking map built here.
     */
    public static final String TAG_MODEL = "module";
    private MainViewPager mViewPager;
    private PageModel mPageModel;
    private DocMainTabFragmentPresenter mPresenter;
    private PopMenuManager mMenuManager;
    private MainTabPopMenu mPopMenuView;
    private CommonTitleBar mTitleBar;
    private TabAdapter mTabAdapter;
    /**
     * Pager index of the selected tab. It is kept even before the pager exists, so
     * onPostCreateView can apply it once the adapter is set.
     */
    private int mCurrentItem;
    private TouchMonitorLayout mContainer;

    private LoadingTitleView mTitleView;
    /**
     * Covers the container while the main layout is inflated in the background, then runs its
     * closing animation.
     */
    private GLAnimationView mLoadingView;
    /**
     * Last requested enable state of the read-all button, applied again each time updateTitleBar
     * adds that action.
     */
    private boolean mReadAllEnable;
    // titlebar btn
    private LinearLayout mLeftView;
    private ImageView mMenuView;
    private OfflineOperationWrapper mOperationWrapper;
    /**
     * True only from the end of the async setup in onCreateView until onDestroyView; guarded
     * methods return early while it is false.
     */
    private boolean mHasInit;
    /**
     * Subscription for the background inflation, kept so onDestroyView can cancel it.
     */
    private Disposable mDisposable;
    /**
     * Kept so that a listener set before the pop menu exists can still be applied in
     * onPostCreateView.
     */
    private IDocMainViewListener mListener;
    private HomeTitleBar mHomeTitlebar;

    public DocMainTabFragment() {
        mCurrentItem = 0;
    }

    @Override
    public void loadDataStart(int position) {
        // Reacts to a load on any page: it hides the menu arrow and starts the title's loading
        // animation.
        mMenuView.clearAnimation();
        mMenuView.setVisibility(View.GONE);
        mTitleView.startAnimation();
    }

    @Override
    public void loadDataEnd(int position) {
        // Only a finish reported for the current tab's page position stops the animation and shows
        // the arrow; finishes from other pages leave the spinner running.
        if (position == mTabAdapter.getPageInfo(mCurrentItem).position) {
            mTitleView.stopAnimation();
            mMenuView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 改变当前选中的tab和module
     */
    public void setCurrentTab(@TAB int tab) {
        // Returns without storing anything before the views exist, unlike setCurrentItem, which
        // keeps the request for later.
        if (mTabAdapter == null || mViewPager == null) {
            return;
        }
        // Worked through: tab 7 gives pager index 0 and module 1, tab 6 gives index 0 and module
        // 2, TAB_SHARE gives index 0 and module 0, and TAB_HOME gives index 1 and module 0.
        int currentModule = 0;
        mCurrentItem = 0;
        if (tab == TAB_HOME) {
            mCurrentItem = 1;
        } else if (tab == TAB_PERSONAL) {
            mCurrentItem = 2;
        }
        mViewPager.setCurrentItem(mCurrentItem);
        if (tab != TAB_SHARE) {
            if (tab == 7) {
                currentModule = 1;
            } else if (tab == 6) {
                currentModule = 2;
            }
        }

        // The module goes to the fragment at the pager's current index, and only when that
        // fragment implements IHomeFragment.
        Fragment fragment = mTabAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment != null && fragment instanceof IHomeFragment) {
            ((IHomeFragment) fragment).setCurrentModule(currentModule);
        }
    }

    public void setCurrentItem(int tab) {
        // The index is stored even when the pager is null, so onPostCreateView selects it later.
        mCurrentItem = tab;
        if (mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(mCurrentItem);
    }

    /**
     * Converts dp to pixels, rounding half up through the int cast; for example, 24 at density 2.0
     * gives 48.5, which truncates to 48. The result is returned as a float.
     */
    public float getpixels(int unit) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (unit * scale + 0.5f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        reportLauncherTime("applicationToMain");
        // Built in code, not inflated, so it can be returned synchronously while the real layout
        // is still being prepared.
        mContainer = new TouchMonitorLayout(getContext());
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLoadingView = new GLAnimationView(container.getContext());
        mLoadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContainer.addView(mLoadingView);
        // The map step runs on the executor scheduler. It inflates the main layout without
        // attaching it, looks up the title bar, pager and pop menu, starts the list_file
        // collection and creates the presenter and page model. Only the subscriber, on the default
        // scheduler, attaches the views.
        mDisposable = Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    ViewGroup mainViewGroup = (ViewGroup) inflater.inflate(R.layout.lark_main_fragment_tab, mContainer, false);
                    mTitleBar = mainViewGroup.findViewById(R.id.main_top_bar);
                    mViewPager = mainViewGroup.findViewById(R.id.viewpager);
                    mPopMenuView = mainViewGroup.findViewById(R.id.doc_pop_menu);
                    this.startListFileEvent();
                    mPresenter = new DocMainTabFragmentPresenter(this);
                    mPageModel = mPresenter.createPageModel();
                    return mainViewGroup;
                })
                .observeOn(BearSchedulers.getDefaultScheduler())

                .subscribe(mainViewGroup -> {
                    // Index 0 puts the main layout underneath the loading view that was added
                    // earlier, so the loading view stays on top while it animates.
                    mContainer.addView(mainViewGroup, 0);
                    onPostCreateView(mainViewGroup, inflater, container, savedInstanceState);
                    GLAnimationView.GLAnimation animation = new GLAnimationView.GLAnimation();
                    animation.configure(255, 0, 300);
                    mLoadingView.startAnimation(animation);
                    // Set last, so guarded methods never run against a layout that is only half
                    // wired.
                    mHasInit = true;
                }, t -> {
                    // On failure the error is only logged; the container keeps just the loading
                    // view and mHasInit stays false.
                    Log.logError(TAG, "onCreateView: ", t);
                });
        return mContainer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the offline operation wrapper from five services and registers it on
        // OfflineOperationProxy for other code to use.
        mOperationWrapper = new OfflineOperationWrapper(getService(NetService.class),
                getService(AccountService.class),
                getService(ConnectionService.class),
                getService(DocsDataService.class),
                getService(ListDataService.class));
        OfflineOperationProxy.setOperationWrapper(mOperationWrapper);
    }


    @Override
    public void onDestroyView() {
        // Disposing cancels a pending inflation, so its subscriber never attaches views to a
        // container whose view has been destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }

        mHasInit = false;
        super.onDestroyView();

    }

    private void onPostCreateView(ViewGroup view,
                                  @NonNull LayoutInflater inflater,
                                  @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        // Recreates the page model, replacing the one built in the background map step, before the
        // adapter and menu manager use it.
        mPageModel = mPresenter.createPageModel();
        mHomeTitlebar = view.findViewById(R.id.home_titlebar);
        view.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search click first captures the title bar as a bitmap on the calling thread.
                // On the secondary scheduler it saves the bitmap to the cache directory as a PNG
                // named after the module, then on the default scheduler it opens search using the
                // clicked view's top. For example, on a page with position 5 the file is home.png
                // and "home" is passed to clickSearch.
                Flowable.just("")
                        .flatMap(new Function<String, Flowable<Bitmap>>() {
                            @Override
                            public Flowable<Bitmap> apply(String s) throws Exception {
                                return captureTitleBar(s);
                            }

                            public Flowable<Bitmap> captureTitleBar(String s) throws Exception {
                                return Flowable.just(CaptureUtils.captureView(mTitleBar));
                            }
                        })
                        .observeOn(BearSchedulers.getSecondaryScheduler())
                        .flatMap(new Function<Bitmap, Flowable<String>>() {
                            @Override
                            public Flowable<String> apply(Bitmap bitmap) throws Exception {
                                return saveCaptureAndGetModule(bitmap);
                            }

                            public Flowable<String> saveCaptureAndGetModule(Bitmap bitmap) throws Exception {
                                String currentModule = getModule();
                                File file = new File(FileUtil.getCacheDirPath(getContext()), currentModule + ".png");
                                FileUtil.saveBitmap(file, bitmap);
                                return Flowable.just(currentModule);
                            }
                        })
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                searchInModule(s);
                            }

                            public void searchInModule(String s) throws Exception {
                                int top = v.getTop();
                                clickSearch(top, s);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                Log.e(TAG, "search click: ", t);
                            }
                        });
            }
        });
        // The title bar is looked up again from the same layout and then configured: no left
        // image, no divider, and 24dp icons.
        mTitleBar = view.findViewById(R.id.main_top_bar);
        mTitleBar.setLeftImageResource(0);
        mTitleBar.setDividerVisible(false);
        mTitleBar.setIconSize(CommonTitleBar.dp2px(24), CommonTitleBar.dp2px(24));
        // The custom left view holds the loading title and the menu arrow. initToolbarMenu reads
        // mLeftView, so it has to run after this inflate.
        mLeftView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lark_titlebar_custom_view, null);
        mTitleView = mLeftView.findViewById(R.id.loading_title);
        mTitleBar.setCustomLeftView(mLeftView);
        initToolbarMenu();
        // Every page fragment gets this class as its load listener, which is what routes
        // loadDataStart and loadDataEnd here.
        mTabAdapter = new TabAdapter(getContext(), getChildFragmentManager(), mPageModel);
        mViewPager.setAdapter(mTabAdapter);
        mViewPager.setCurrentItem(mCurrentItem);
        // Builds the title bar for the initial tab, since onPageSelected only fires on later
        // changes.
        updateTitleBar(mTabAdapter.getPageInfo(mCurrentItem));
        for (int i = 0; i < mTabAdapter.getCount(); ++i) {
            BaseFragment fragment = (BaseFragment) mTabAdapter.getItem(i);
            if (fragment != null) {
                fragment.setOnLoadDataListener(this);
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside the adapter's range are logged and ignored, leaving
                // mCurrentItem unchanged.
                if (position < 0 || position >= mTabAdapter.getCount()) {
                    Log.logInfo(TAG, "onPageSelected: position out of bounds");
                    return;
                }
                mCurrentItem = position;
                // Mirrors the pager selection into the pop menu, so that only the item at the new
                // index is selected.
                int size = mPopMenuView.getSize();
                for (int i = 0; mPopMenuView != null && i < size; ++i) {
                    if (i == mCurrentItem) {
                        mPopMenuView.getItem(i).setSelected(true);
                    } else {
                        mPopMenuView.getItem(i).setSelected(false);
                    }
                }
                PageModel.PageInfo tab = mTabAdapter.getPageInfo(position);
                updateTitleBar(tab);
                if (mHomeTitlebar != null) {
                    // Each page change expands the home title bar again.
                    mHomeTitlebar.expand();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to three pages on each side of the current page alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mPresenter.loadUserInfo();
        reportEnterEvent();
        // Created only after the pop menu view and page model exist, and attached with the current
        // index. Tapping the pop menu view hides the menu.
        mMenuManager = new PopMenuManager(getLayoutInflater(), this, mPageModel);
        mMenuManager.attachMenu(mPopMenuView, mCurrentItem);
        mPopMenuView.setOnClickListener(v -> {
            mMenuManager.hideMenu();
        });
        // Applies a listener that was passed in before the pop menu existed.
        if (mListener != null) {
            setDocMainUiCallback(mListener);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "  setUserVisibleHint  isVisibleToUser: " + isVisibleToUser);
        // Visibility changes before setup finishes are ignored. Becoming visible reports launch
        // timing, and becoming hidden closes the menu.
        if (!mHasInit) {
            Log.logInfo(TAG, "setUserVisibleHint: have not init so skip");
            return;
        }
        if (isVisibleToUser) {
            reportLauncherTime("applicationToMainShow");
        } else {
            if (mMenuManager != null) {
                mMenuManager.hideMenu();
            }
        }
    }

    public void setDocMainUiCallback(IDocMainViewListener listener) {
        mListener = listener;
        // The listener is always stored, but it only reaches the pop menu once that view exists.
        if (mListener != null && mPopMenuView != null) {
            mPopMenuView.setDocMainUiListener(mListener);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView clears mHasInit before this runs, so the listener removal below only
        // depends on whether the adapter was built.
        if (mTabAdapter == null) {
            Log.logInfo(TAG, "onDestroy: not init so skip");
            return;
        }
        for (int i = 0; i < mTabAdapter.getCount(); ++i) {
            BaseFragment fragment = (BaseFragment) mTabAdapter.getItem(i);
            if (fragment != null) {
                fragment.setOnLoadDataListener(null);
            }
        }
    }

    /**
     * The add button opens the presenter's add menu with the current page's position and tracking
     * data, reports the click, then closes the pop menu.
     */
    private View.OnClickListener mAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentItem = mViewPager.getCurrentItem();
            PageModel.PageInfo info = mTabAdapter.getPageInfo(currentItem);
            mPresenter.showAddMenu(v, info.position, generateTracking());
            reportClickEvent("click_create_btn", null);
            mMenuManager.hideMenu();
        }
    };

    /**
     * The read-all action marks everything read through the presenter, then dims and disables its
     * own button.
     */
    private CommonTitleBar.Action mReadedAction = new CommonTitleBar.ImageAction(R.drawable.main_title_read_all_selector) {
        @Override
        public String getText() {
            return getString(R.string.doc_title_read_all_label);
        }

        @Override
        public void performAction(View view) {
            mPresenter.markAllRead();
            updateReadAll(false);
        }
    };

    /**
     * Skipped before the adapter exists. An enabled button is shown at full opacity; a disabled
     * one is shown at 0.5 opacity and stops taking clicks.
     */
    public void updateReadAll(boolean enable) {
        if (mTabAdapter == null) {
            Log.logInfo(TAG, "updateReadAll: not init so skip");
            return;
        }
        mReadAllEnable = enable;
        final View button = mTitleBar.getActionView(mReadedAction);
        if (mReadAllEnable) {
            button.setAlpha(1);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.5f);
            button.setEnabled(false);
        }
    }

    /**
     * Rebuilds the title bar actions for a tab. A hidden tab gets an empty title. A selected tab
     * gets the read-all action with the remembered enable state. Any other visible tab gets a
     * freshly inflated add button.
     */
    private void updateTitleBar(PageModel.PageInfo tab) {
        mTitleBar.removeAllActions();
        if (tab.visible) {
            String title = getString(tab.titleResId);
            setTitle(title);
            if (tab.selected) {
                mTitleBar.addAction(mReadedAction);
                updateReadAll(mReadAllEnable);
            } else {
                View custom = LayoutInflater.from(getContext()).inflate(R.layout.lark_main_title_add, null);
                custom.setOnClickListener(mAddClickListener);
                mTitleBar.setCustomRightView(custom);
            }
        } else {
            setTitle("");
        }
    }

    private void initToolbarMenu() {
        // The arrow starts invisible and is first shown when loadDataEnd reports the current page.
        mMenuView = mLeftView.findViewById(R.id.menu_view);
        mMenuView.setVisibility(View.INVISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks rely on mMenuManager, which onPostCreateView creates later in the same
                // setup.
                mMenuManager.toggleMenu();
            }
        });
    }


    private void setTitle(String title) {
        mTitleView.setTitle(title);
    }

    @Override
    public void registerTouchStartIntercept(TouchStartIntercept intercept) {
        // Before onCreateView the container is null; the registration is dropped and a stack trace
        // is printed instead of throwing.
        if (mContainer != null) {
            mContainer.registerTouchStartIntercept(intercept);
        } else {
            new IllegalStateException("No touch monitor !").printStackTrace();
        }
    }

    @Override
    public void unregisterTouchStartIntercept(TouchStartIntercept intercept) {
        if (mContainer != null) {
            mContainer.unregisterTouchStartIntercept(intercept);
        } else {
            new IllegalStateException("No touch monitor !").printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void reportClickEvent(String eventName, HashMap<String, String> tracking) {
        // Sends the event on the executor scheduler and ignores the result; failures, including a
        // missing service, only reach the error log.
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    AnalyticService analyticService = getService(AnalyticService.class);
                    analyticService.trackEventExt(eventName, tracking);
                    return s;
                }).subscribe(s -> {
        }, e -> {
            Log.e(TAG, "accept: reportClickEvent", e);
        });
    }

    @SuppressLint("CheckResult")
    private void startListFileEvent() {
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    AnalyticService analyticService = getService(AnalyticService.class);
                    // Opens the list_file collection and records the wall-clock start time under
                    // start_time.
                    analyticService.beginCollectData("list_file");
                    analyticService.collectData("list_file", "start_time", String.valueOf(System.currentTimeMillis()));
                    return s;
                }).subscribe(s -> {
        }, e -> {
            Log.e(TAG, "startListFileEvent: ", e);
        });
    }

    @SuppressLint("CheckResult")
    private void reportEnterEvent() {
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    ConfigService configService = getService(ConfigService.class);
                    // Nothing is reported when the config service is disabled or the activity's
                    // intent is null.
                    if (!configService.isEnabled()) {
                        return s;
                    }
                    FragmentActivity activity = getActivity();
                    Intent intent = activity.getIntent();
                    if (intent == null) {
                        return s;
                    }
                    // The FROM extra becomes the source, and an empty or missing extra is recorded
                    // as "". For example, FROM set to "feed" gives module=home and source=feed.
                    String from = intent.getStringExtra("FROM");
                    AnalyticService analyticService = getService(AnalyticService.class);
                    HashMap<String, String> tracking = new HashMap<>();
                    tracking.put(TAG_MODEL, "home");
                    if (!TextUtils.isEmpty(from)) {
                        tracking.put("source", from);
                    } else {
                        tracking.put("source", "");
                    }
                    analyticService.trackEventExt("client_enter_docs", tracking);
                    return "";
                })
                .subscribe(s -> {
                }, e -> {
                    Log.e(TAG, "onCreateView: ", e);
                });
    }

    @SuppressLint("CheckResult")
    private void reportLauncherTime(String eventName) {
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    AnalyticService analyticService = getService(AnalyticService.class);
                    // Reports only when a start_time was collected under this event name. The cost
                    // is the current elapsed time minus that value, and ending the collection
                    // means a later call with the same name finds nothing to report. A non-numeric
                    // value makes parseLong throw, which goes to the error consumer.
                    String startTimeStr = analyticService.getCollectedData(eventName, "start_time");
                    if (!TextUtils.isEmpty(startTimeStr)) {
                        long startTime = Long.parseLong(startTimeStr);
                        long endTime = SystemClock.elapsedRealtime();
                        long costTime = endTime - startTime;
                        MonitorService monitorService = getService(MonitorService.class);
                        monitorService.reportMetric(eventName, costTime);
                        analyticService.endCollectData(eventName);
                    }
                    return s;
                }).subscribe(s -> {
        }, e -> {
            Log.e(TAG, "reportLauncherTime: ", e);
        });
    }

    // other module open page
    @Override
    public void openPage(int module) {
        // The module value is used directly as the pager index, with no mapping.
        if (!mHasInit) {
            Log.logInfo(TAG, "openPage: not init so skip");
            return;
        }
        mViewPager.setCurrentItem(module);
    }

    @Override
    public void openTrash() {
        // The trash screen is opened through the route service by its path.
        getService(RouteService.class).createPostCard("/list/trash/activity").navigate();
    }

    @Override
    public void onHideMenu() {
        if (!mHasInit) {
            Log.logInfo(TAG, "hideMenu: not init so skip");
            return;
        }
        // Rotates the arrow from 180 back to 0 degrees about its center over 100 ms; fillAfter
        // keeps the final angle. The activity is told as well when it implements the menu
        // protocol.
        RotateAnimation hide = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        hide.setDuration(100);
        hide.setFillAfter(true);
        mMenuView.startAnimation(hide);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof IMenuChangeProtocol) {
            ((IMenuChangeProtocol) fragmentActivity).hideMenuView();
        }
    }

    @Override
    public void onShowMenu() {
        if (!mHasInit) {
            Log.logInfo(TAG, "showMenu: not init so skip");
            return;
        }
        // The reverse rotation, from 0 to 180 degrees, which marks the menu as open. It also
        // reports the switch click.
        RotateAnimation show = new RotateAnimation(0, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        show.setDuration(100);
        show.setFillAfter(true);
        mMenuView.startAnimation(show);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof IMenuChangeProtocol) {
            ((IMenuChangeProtocol) fragmentActivity).showMenuView();
        }
        reportClickEvent("click_lark_docs_explore_switch", null);
    }

    @Override
    public void hideMenuView() {
        if (!mHasInit) {
            Log.logInfo(TAG, "hideMenuView: not init so skip");
            return;
        }
        // Delegates to the menu manager only after setup, when the manager exists.
        if (mMenuManager != null) {
            mMenuManager.hideMenu();
        }
    }

    @Override
    public void showMenuView() {
        if (!mHasInit) {
            Log.logInfo(TAG, "hideMenuView: not init so skip");
            return;
        }

        if (mMenuManager != null) {
            mMenuManager.showMenu();
        }
    }

    public void clickSearch(int top, String s) {
        // Opens search through the presenter at the given top offset, then reports the click with
        // the current module tracking.
        mPresenter.openSearch(top, s);
        reportClickEvent("click_search", generateTracking());
    }


    private String getModule() {
        int currentItem = mViewPager.getCurrentItem();
        PageModel.PageInfo pageInfo = mTabAdapter.getPageInfo(currentItem);
        String module = "";
        // Maps the current page's position to a module name: 1 gives share_folder, 5 gives home,
        // and 0 or any other value gives personal.
        switch (pageInfo.position) {
            case 1:
                module = "share_folder";
                break;
            case 0:
                module = "personal";
                break;
            case 5:
                module = "home";
                break;
            default:
                module = "personal";
                break;
        }
        return module;
    }

    /**
     * sub_module is added only for the home module, and only when the current fragment implements
     * IHomeFragment; module is always set.
     */
    private HashMap<String, String> generateTracking() {
        HashMap<String, String> tracking = new HashMap<>();
        String module = getModule();
        if (TextUtils.equals(module, "home")) {
            Fragment fragment = mTabAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment instanceof IHomeFragment) {
                tracking.put("sub_module", ((IHomeFragment) fragment).getCurrentModule());
            }
        }
        tracking.put(TAG_MODEL, module);
        return tracking;
    }

    @Override
    public void onScrollBy(int dx, int dy) {
        // Forwards scroll deltas from this fragment's content to the home title bar.
        mHomeTitlebar.onScrollBy(dx, dy);
    }
}
