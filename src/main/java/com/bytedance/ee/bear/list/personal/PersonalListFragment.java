/*
 * Shows the user's personal document list through a presenter that requests the root explorer path
 * with a type parameter, a document parser and a cache built from the account service. Drag
 * support follows the list state: it is turned off while a swipe menu is open or a pull-to-refresh
 * runs, and the app bar offset sets the drag wrapper's list offset. Refresh signals from the main
 * tab service reload from the network once the fragment is initialized. Load start and end are
 * reported to the load listener, and becoming visible sends an analytics event for the module.
 */
package com.bytedance.ee.bear.list.personal;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.MainTabService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.menus.IDocMainTitle;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListParser;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.ListFragment;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.PersonalCache;
import com.bytedance.ee.bear.list.PersonalEmptyConfig;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.homepage.HomeCoordinatorLayout;
import com.bytedance.ee.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.List;

public class PersonalListFragment extends ListFragment<PersonalListPresenter, ListAdapter> {
    /**
     * Path added to the network base URL in createPresenter.
     */
    public static final String PERSONAL_LIST = "/api/explorer/root/get/";
    private static final String TAG = "PersonalListFragment";
    private HomeCoordinatorLayout mCoordinatorLayout;
    private AppBarLayout mAppBarLayout;
    private AnalyticService mAnalyticService;
    /**
     * Remembers the latest swipe menu state so onStateChange can restore drag correctly when a
     * refresh ends.
     */
    private boolean mIsSwipeMenuOpen;

    public PersonalListFragment() {
        Log.logInfo("PersonalListFragmentconstructor");
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalyticService = getService(AnalyticService.class);
        // The observer is bound to this fragment's lifecycle, so it is registered once in onCreate
        // and not with the lazily created view.
        registerDataChangeObserver();
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setEnableDrag(true);

        mCoordinatorLayout = (HomeCoordinatorLayout) findViewById(R.id.list_layout_root);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.collapsing_tool_bar);

        // loadDataStart here is paired with loadDataEnd in updateList and onLoadFailure, and all
        // three calls pass 0.
        if (null != mLoadDataListener) {
            mLoadDataListener.loadDataStart(0);
            if (mLoadDataListener instanceof IDocMainTitle) {
                mCoordinatorLayout.setMainTitle((IDocMainTitle) mLoadDataListener);
            }
        }
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The visible part of the app bar is its height plus the negative offset, clamped
                // at zero: a 200px bar at offset -150 gives 50, and at -250 gives 0.
                mDocDragWrapper.setListOffset(Math.max(0, mAppBarLayout.getHeight() + verticalOffset));
            }
        });
    }

    private void registerDataChangeObserver() {
        getService(MainTabService.class)
                .getListRefreshDetector()
                .getRefreshing()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        // Refresh signals are ignored until ismIsInit reports true, so an early
                        // signal does not start a network load.
                        if (ismIsInit()) {
                            getPresenter().loadFromNet();
                        }
                    }
                });
    }

    @Override
    public void onMenuStateChanged(Document document, boolean isOpen) {
        super.onMenuStateChanged(document, isOpen);
        mIsSwipeMenuOpen = isOpen;
        // Drag is disabled while a swipe menu is open and enabled again when it closes.
        setEnableDrag(!isOpen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Config getEmptyConfig() {
        // The home value of PersonalEmptyConfig is a function, and invoking it produces the Config
        // returned here.
        return (Config) new PersonalEmptyConfig(getContext()).getHomeValue().invoke();
    }

    @Override
    protected void onEmptyStateChange(EmptyStateSource.EmptyState state) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab becomes visible, an enter_explorer_module event is tracked with
            // the current module.
            reportTabSelect();
        }
    }

    private void reportTabSelect() {
        AnalyticService service = getService(AnalyticService.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("module", getCurrentModule());
        service.trackEventExt("enter_explorer_module", params);
    }

    @Override
    public void handleMenuMoreClick(View v, Document document, int position) {
        super.handleMenuMoreClick(v, document, position);

        showActionSheet(document, position, "folder_select_move");
    }

    @Override
    public void onDocDelete(Document document, int position, boolean isMenuClick) {
        super.onDocDelete(document, position, isMenuClick);
    }

    @Override
    protected ListAdapter createListAdapter() {
        return new PersonalListAdapter();
    }

    @Override
    protected PersonalListPresenter createPresenter() {
        HashMap<String, String> initParams = new HashMap<>();
        // The type is sent as the string "4" in the request parameters.
        initParams.put("type", String.valueOf(4));
        RequestInfoCreator infoCreator = new RequestInfoCreator(
                getService(NetService.class).getConfig().baseUrl,
                PERSONAL_LIST, initParams,
                1);
        ListParser parser = new DocumentListParser();
        AccountService accountService = getService(AccountService.class);
        PersonalCache listCache = new PersonalCache(accountService);
        return new PersonalListPresenter(this, parser, infoCreator, listCache);
    }

    @Override
    public void handleMenuShareClick(View v, Document document, int position) {
        super.handleMenuShareClick(v, document, position);
    }

    @Override
    public String getStatisticsName() {
        return TAG;
    }

    @Override
    protected HashMap<String, String> getModuleMap() {
        HashMap<String, String> params = super.getModuleMap();
        params.put("module", "personal");
        return params;
    }

    @Override
    public void onStateChange(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Leaving the idle state, when a refresh starts, disables drag. Returning to idle enables
        // it again, but only if no swipe menu is still open.
        if (oldState.equals(RefreshState.None)) {
            setEnableDrag(false);
        } else if (newState.equals(RefreshState.None)) {
            setEnableDrag(!mIsSwipeMenuOpen);
        }
    }

    @Override
    public void updateList(List<Document> data) {
        // Load end is reported after the list is updated. onLoadFailure reports it too, so the
        // listener sees an end after a failure as well.
        super.updateList(data);
        if (null != mLoadDataListener) {
            mLoadDataListener.loadDataEnd(0);
        }
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
        if (null != mLoadDataListener) {
            mLoadDataListener.loadDataEnd(0);
        }
    }

    @Override
    protected ViewGroup setCustomContentView() {
        // Inflated without a parent, so setContentView is what attaches the view.
        ViewGroup container = (ViewGroup) mInflater.inflate(R.layout.list_doc_list_v2, null, false);
        setContentView(container);
        return container;
    }

    @Override
    protected String getCurrentModule() {
        // Also supplies the module value sent by reportTabSelect.
        return "personal";
    }

}
